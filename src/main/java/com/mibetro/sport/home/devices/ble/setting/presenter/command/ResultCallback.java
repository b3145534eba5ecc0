package com.mibetro.sport.home.devices.ble.setting.presenter.command;

/**
 * Carries either one request's value or its integer error code.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(int errorCode);
}
