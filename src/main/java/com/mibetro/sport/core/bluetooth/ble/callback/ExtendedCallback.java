package com.mibetro.sport.core.bluetooth.ble.callback;

/**
 * The bind progress that BleDeviceBinder.bind reports. A listener overrides either the bind
 * screen's names (onPairing ... onBindFailed) or the plain ones they fall back to (onStart,
 * onFinish, onPause for success, onStep and onResult for failures); onError is any other failure.
 */
public interface ExtendedCallback extends BaseCallback {

    default void onPause() {
    }

    default void onResult(int result) {
    }

    @Override
    default void onStart() {
    }

    @Override
    default void onStep(int step) {
    }

    @Override
    default void onFinish() {
    }

    default void onPairing() {
        onStart();
    }

    default void onBinding() {
        onFinish();
    }

    default void onBindSuccess() {
        onPause();
    }

    default void onConnectFailed(int what) {
        onStep(what);
    }

    default void onBindFailed(int what) {
        onResult(what);
    }
}
