/*
 * An event carrying a single battery value fixed at construction, with -1 available as a shared
 * error value.
 */
package com.mibetro.sport.common.event;

public class BatteryEvent implements MessageEvent {
    public static final int BATTERY_ERROR_CODE = -1;
    private int battry;

    public BatteryEvent(int battry) {
        this.battry = battry;
    }

    public int getBattry() {
        return battry;
    }
}
