/*
 * Callback that reports success with no value, or failure with an integer error code.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter.command;

public interface ActionCallback {
    void onSuccess();

    void onError(int errorCode);
}
