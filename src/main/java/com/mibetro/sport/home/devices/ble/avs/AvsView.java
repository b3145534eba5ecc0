/*
 * View contract for showing the auth code and authorization state.
 */
package com.mibetro.sport.home.devices.ble.avs;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface AvsView extends MvpView {
    void showAuthCode(String code);

    void showAuthState(boolean isAuthorized);
}
