/*
 * A bond-change event that also carries a MAC address.
 */
package com.mibetro.sport.common.event;

public class BleBoundChangeEvent extends DeviceBoundChangeEvent {

    public String getMac() {
        return mac;
    }

    private String mac;

    /**
     * The device id is left null here, so only the MAC identifies the device.
     */
    public BleBoundChangeEvent(boolean isBonded, String mac) {
        this(isBonded, null, mac);
    }

    public BleBoundChangeEvent(boolean isBonded, String did, String mac) {
        super(did, isBonded);
        this.mac = mac;
    }
}
