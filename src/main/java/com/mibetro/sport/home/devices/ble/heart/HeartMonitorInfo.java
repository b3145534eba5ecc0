/*
 * Holds a heart-rate monitoring setting, with its mode, frequency, warning switch and warning
 * value, and can copy it.
 */
package com.mibetro.sport.home.devices.ble.heart;

import java.io.Serializable;

public class HeartMonitorInfo implements Serializable {

    public int frequency;
    public int mode;
    public boolean warning;
    public int warningValue;

    @Override
    public String toString() {
        return "HeartMonitorInfo{" +
                "mode=" + mode +
                ", frequency=" + frequency +
                ", warning=" + warning +
                ", warningValue=" + warningValue +
                '}';
    }

    @Override
    public HeartMonitorInfo clone() {
        HeartMonitorInfo monitorInfo = new HeartMonitorInfo();
        monitorInfo.mode = this.mode;
        monitorInfo.frequency = this.frequency;
        monitorInfo.warningValue = this.warningValue;
        monitorInfo.warning = this.warning;
        return monitorInfo;
    }
}
