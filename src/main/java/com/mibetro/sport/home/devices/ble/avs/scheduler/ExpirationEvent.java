/*
 * Event carrying the device id, posted when the expiration job runs.
 */
package com.mibetro.sport.home.devices.ble.avs.scheduler;

public class ExpirationEvent {
    public String deviceId;

    public ExpirationEvent(String did) {
        deviceId = did;
    }
}
