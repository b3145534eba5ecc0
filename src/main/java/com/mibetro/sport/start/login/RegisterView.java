/*
 * Callbacks for registration, password reset, code sending and the countdown, which ends with -1.
 */
package com.mibetro.sport.start.login;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface RegisterView extends MvpView {
    void showCountdown(int countdown);

    void onCodeSent();

    void onRegisterSuccess();

    void onResetPasswordSuccess();
}
