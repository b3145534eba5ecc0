package com.mibetro.sport.core.bluetooth.ble.callback;

/**
 * Adds a pause signal and an integer result to the base hooks.
 */
public interface ExtendedCallback extends BaseCallback {

    void onPause();

    void onResult(int result);


}
