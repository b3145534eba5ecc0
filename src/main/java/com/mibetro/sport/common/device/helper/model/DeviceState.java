/*
 * Wraps a raw integer device state and answers questions about it by comparing the value with
 * fixed codes. setState replaces the value in place.
 */
package com.mibetro.sport.common.device.helper.model;

/** @noinspection WeakerAccess*/
public class DeviceState {
    private int state;

    public DeviceState(int deviceState) {
        this.state = deviceState;
    }

    public int getState() {
        return state;
    }

    /**
     * States 0, 1, 2 and 4 count as not connected. Any other value, including 5, 6 and 7, counts
     * as connected.
     */
    public boolean isConnected() {
        return state != 0
                && state != 1
                && state != 4
                && state != 2;
    }

    /**
     * State 2 counts as connecting, and isConnected returns false for it.
     */
    public boolean isConnecting() {
        return state == 2;
    }

    /**
     * State 0 counts as both idle and not bound, because isNotBound runs the same test.
     */
    public boolean isIdle() {
        return state == 0;
    }

    public boolean isNotBound() {
        return state == 0;
    }

    public boolean isUpgrading() {
        return state == 5;
    }

    public boolean isSynced() {
        return state == 7;
    }

    public boolean isSyncRunning() {
        return state == 6;
    }

    public void setState(int state) {
        this.state = state;
    }
}
