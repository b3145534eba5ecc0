package com.mibetro.sport.common.device.helper.model;

/**
 * Event kinds passed to addEventListener and removeEventListener on a device model.
 */
public enum DeviceEvent {
    DEVICE_STATUS,
    DEVICE_BATTERY
}
