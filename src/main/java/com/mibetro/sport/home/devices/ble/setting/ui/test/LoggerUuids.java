/*
 * Holds the three fixed UUIDs the watch log screen passes to the Bluetooth bridge: one control
 * service and two characteristics.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.test;

import java.util.UUID;

/**
 * 日志服务的特征UUID定义
 */
public class LoggerUuids {

    /**
     * All three share one template and differ only in the four lowercase hex digits that %04x
     * inserts after the 1314 prefix.
     */
    public static final UUID CONTROL_UUID = UUID.fromString(String.format("1314%04x-1000-9000-7000-301291e21220", 0xFF00));

    public static final UUID LOG_UUID = UUID.fromString(String.format("1314%04x-1000-9000-7000-301291e21220", 0xFF02));

    public static final UUID DATA_UUID = UUID.fromString(String.format("1314%04x-1000-9000-7000-301291e21220", 0xFF01));
}
