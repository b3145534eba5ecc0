/*
 * An event reporting a firmware update result and the version string it carries.
 */
package com.mibetro.sport.common.event;

public class UpdateFirmWareEvent implements MessageEvent {

    /**
     * Its default of false is always overwritten by the constructor.
     */
    private boolean isSuccess = false;
    private String newVersion;

    public UpdateFirmWareEvent(boolean isSuccess, String newVersion) {
        this.isSuccess = isSuccess;
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
