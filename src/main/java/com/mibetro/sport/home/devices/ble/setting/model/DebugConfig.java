package com.mibetro.sport.home.devices.ble.setting.model;

/**
 * Whether the hidden debug settings are shown. BleSettingFragment switches it on after five quick
 * taps on the title bar of a debug build; it stays on for the rest of the process.
 */
public class DebugConfig {

    public static boolean enabled = false;
}
