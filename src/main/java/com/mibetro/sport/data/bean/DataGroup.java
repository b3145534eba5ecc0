package com.mibetro.sport.data.bean;

import fitness.report.dto.TimedEntity;

import java.util.List;

/**
 * Groups timed entries under one timestamp, with an enabled flag that starts true. setItems keeps
 * the passed list itself, so later changes the caller makes to that list show here.
 */
public class DataGroup {
    private boolean enabled = true;
    private List<TimedEntity> items;
    private long timestamp;

    /**
     * Counts a null list as empty, so this returns 0 before setItems runs or after it is given
     * null.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<TimedEntity> getItems() {
        return this.items;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItems(List<TimedEntity> list) {
        this.items = list;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
