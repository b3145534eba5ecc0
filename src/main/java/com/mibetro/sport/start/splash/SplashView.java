/*
 * Callbacks SplashPresenter uses to route the splash screen, plus the hook for returning from
 * settings.
 */
package com.mibetro.sport.start.splash;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface SplashView extends MvpView {

    void goToGuide();
    void showFreezeAccount(long deleteDate);
    void goToMain();
    void goToLogin();

    void onSettingResult();
}
