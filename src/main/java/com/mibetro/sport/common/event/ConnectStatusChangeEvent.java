/*
 * An event pairing a device id with whether it is now connected.
 */
package com.mibetro.sport.common.event;

public class ConnectStatusChangeEvent implements MessageEvent {
    private boolean isConnected;
    private String did;

    /**
     * The id comes first, the reverse of SyncResultEvent's argument order.
     */
    public ConnectStatusChangeEvent(String did, boolean isConnected) {
        this.isConnected = isConnected;
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
