/*
 * An event telling whether a sport is still ongoing on the wearable, in a public field.
 */
package com.mibetro.sport.common.event;

public class SyncWearSportStatusEvent implements MessageEvent {

    public boolean hasOngoingSport;

    public SyncWearSportStatusEvent(boolean hasOngoingSport) {
        this.hasOngoingSport = hasOngoingSport;
    }
}
