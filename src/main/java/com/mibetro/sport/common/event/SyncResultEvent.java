/*
 * An event reporting whether a sync for a device id succeeded.
 */
package com.mibetro.sport.common.event;

public class SyncResultEvent implements MessageEvent {

    private boolean isSuccess;
    private String did;

    /**
     * The flag comes first, unlike ConnectStatusChangeEvent where the id leads.
     */
    public SyncResultEvent(boolean isSuccess, String did) {
        this.did = did;
        this.isSuccess = isSuccess;
    }

    public String getDid() {
        return did;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
