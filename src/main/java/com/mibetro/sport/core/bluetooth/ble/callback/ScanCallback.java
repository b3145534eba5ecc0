/*
 * Receives scan progress values, each found BleDevice, and the end of the scan.
 */
package com.mibetro.sport.core.bluetooth.ble.callback;

import com.mibetro.sport.core.bluetooth.ble.BleDevice;

public interface ScanCallback {

    void onProgress(int progress);

    void onDeviceFound(BleDevice device);

    void onStop();

}
