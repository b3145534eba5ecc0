/*
 * Progress contract: start, numbered steps, integer error codes, then finish.
 */
package com.mibetro.sport.core.bluetooth.ble.callback;

public interface BaseCallback {

    void onStart();

    void onStep(int step);

    void onError(int errorCode);

    void onFinish();

}
