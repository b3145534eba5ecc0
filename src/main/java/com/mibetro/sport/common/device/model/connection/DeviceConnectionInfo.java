/*
 * Holds the state of one connected device, built from a BLE scan record and a watch record that
 * may each be null. Identity getters such as id, key and channel read the watch record, while
 * name, MAC and SSID prefer the BLE record. An activity timestamp decides when data should be
 * refreshed.
 */
package com.mibetro.sport.common.device.model.connection;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;

/**
 * Holds public device references and settable values, with no locking.
 */
public class DeviceConnectionInfo {

    //最近一次有效的时间
    private long lastActiveTime = 0;

    /**
     * A zero timestamp counts as never active, so the next needsRefresh call returns true.
     */
    public void resetActiveTime() {
        lastActiveTime = 0;
    }

    /**
     * Stays -1 until setSignalLevel is called, and both getSignalLevel and getBattery read it.
     */
    private int signalLevel = -1;

    public BleDevice bleDevice;

    public String getAesKey() {
        return watchDevice != null ? watchDevice.aesKey : null;
    }

    /**
     * Returns -1 when no watch record is attached.
     */
    public long getChannel() {
        return watchDevice != null ? watchDevice.channel : -1;
    }

    public String getDeviceChannel() {
        return deviceChannel;
    }

    public int getModule() {
        // Without a watch record this falls back to the BLE device type, then to -1.
        return watchDevice != null ? watchDevice.module : bleDevice != null ? bleDevice.deviceType : -1;
    }

    public int getType() {
        // Without a watch record this falls back to the BLE RSSI value, then to -1.
        return watchDevice != null ? watchDevice.type : bleDevice != null ? bleDevice.rssi : -1;
    }

    public String getDeviceId() {
        return watchDevice != null ? watchDevice.deviceId : null;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    /** The battery level of the watch's last battery reply (stored with setSignalLevel), or -1. */
    public int getBattery() {
        return signalLevel;
    }

    public int getFitnessHeadVersion() {
        return fitnessHeadVersion;
    }

    public String getMac() {
        // The BLE MAC takes priority, and the watch record's btmac is used only when no BLE device
        // is set.
        return bleDevice != null ? bleDevice.getMacAddress() : (watchDevice != null ? watchDevice.btmac : null);
    }

    public String getDeviceName() {
        // Returns an empty string, not null, when neither record is present.
        return bleDevice != null ? bleDevice.getDisplayName() :
                watchDevice != null ? watchDevice.getDeviceName() : "";
    }

    public String getSsid() {
        // Reads the Bluetooth device name only when the BLE record wraps an actual
        // BluetoothDevice. Otherwise it uses the watch SSID or an empty string.
        return bleDevice != null && bleDevice.getBluetoothDevice() != null ? bleDevice.getBluetoothDevice().getName() :
                watchDevice != null ? watchDevice.getSSID() : "";
    }


    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }
    public void setDeviceChannel(String deviceChannel) {
        this.deviceChannel = deviceChannel;
    }
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void ignoreSerialNumber(String serialNumber) {
        // intentionally does nothing
    }

    public void setFitnessHeadVersion(int fitnessHeadVersion) {
        this.fitnessHeadVersion = fitnessHeadVersion;
    }

    public MaiWatchModel.WatchDevice watchDevice;

    private String deviceChannel;
    private String firmwareVersion;
    private int fitnessHeadVersion;

    // 3600000毫秒
    public boolean needsRefresh() {
        // Uses elapsedRealtime, which keeps counting through sleep and ignores wall-clock changes.
        // For example, marked at 10000 ms, it returns true from 3610000 ms on.
        return lastActiveTime == 0 || SystemClock.elapsedRealtime() - lastActiveTime >= 3600000L;
    }

    public void markActive() {
        // Also call this after resetActiveTime to start a new one-hour window.
        lastActiveTime = SystemClock.elapsedRealtime();
    }
    @Override
    @NonNull
    public String toString() {
        // Returns an empty string without a watch record, even when a BLE device is set.
        if(watchDevice == null) {
            return "";
        }
        // The name may come from the BLE record while did and mac always come from the watch
        // record.
        return "name:" + getDeviceName() + "\ndid:" + watchDevice.deviceId + "\nmac:" + watchDevice.btmac;
    }
}
