/*
 * Event carrying the device id, posted when the refresh job runs.
 */
package com.mibetro.sport.home.devices.ble.avs.scheduler;

public class RefreshEvent {
    public String deviceId;

    public RefreshEvent(String did) {
        deviceId = did;
    }
}
