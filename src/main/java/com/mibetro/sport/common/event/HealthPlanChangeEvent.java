/*
 * An event recording whether a health plan was added, with false for other changes.
 */
package com.mibetro.sport.common.event;

public class HealthPlanChangeEvent implements MessageEvent {

    private boolean isAdd;

    public HealthPlanChangeEvent(boolean add) {
        isAdd = add;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
