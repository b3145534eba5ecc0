/*
 * A base event pairing a device id with a bonded flag.
 */
package com.mibetro.sport.common.event;

public class DeviceBoundChangeEvent implements MessageEvent {

    /**
     * Protected so subclasses can read or change it directly.
     */
    protected boolean isBonded;
    private String did;

    public DeviceBoundChangeEvent(String did, boolean isBonded) {
        this.isBonded = isBonded;
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public boolean isBonded() {
        return isBonded;
    }
}
