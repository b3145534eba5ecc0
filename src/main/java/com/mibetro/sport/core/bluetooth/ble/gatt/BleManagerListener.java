/*
 * Receives connection and bonding events keyed by device MAC address; BaseBleManager calls it on
 * the main thread.
 */
package com.mibetro.sport.core.bluetooth.ble.gatt;

public interface BleManagerListener {

    void onDeviceConnected(String macAddress);

    void onDeviceDisconnected(String macAddress);

    void onBonded(String macAddress);

    void onBondingFailed(String macAddress);

    void onBondingRequired(String macAddress);
}
