/*
 * The contract ScanPresenter drives: the host activity for Bluetooth prompts, each found device,
 * and both ways a scan ends.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.app.Activity;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;

public interface ScanView extends MvpView {
    Activity getHostActivity();

    void showResultList();

    void onDeviceFound(BleDevice d);

    /** The scan ended with the given code. */
    void onScanStopped(int resultCode);
}
