package com.mibetro.sport.common.device.model.connection;

import java.util.ArrayList;

/**
 * Collects ids without duplicates. Lists are created lazily, and contains() is a linear scan.
 */
public class ValueTracker {

    private ArrayList<Integer> disabledIds;
    private ArrayList<Integer> enabledIds;

    private void addEnabledId(int id) {
        if (this.disabledIds == null) {
            this.disabledIds = new ArrayList<>();
        }
        if (!this.disabledIds.contains(id)) {
            this.disabledIds.add(id);
        }
    }

    private void addDisabledId(int id) {
        if (this.enabledIds == null) {
            this.enabledIds = new ArrayList<>();
        }
        if (!this.enabledIds.contains(id)) {
            this.enabledIds.add(id);
        }
    }

    public void addId(boolean enabled, int id) {
        if (enabled) {
            addEnabledId(id);
        }
        addDisabledId(id);
    }

    /**
     * Returns the live list, not a copy. It is null before any id is added.
     */
    public ArrayList<Integer> getEnabledIds() {
        return this.disabledIds;
    }

    public ArrayList<Integer> getDisabledIds() {
        return this.enabledIds;
    }
}
