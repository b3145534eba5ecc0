/*
 * Collects int ids in two insertion-ordered lists without duplicates: every id added, and the
 * subset added as forced. For example, addId(true,5), addId(false,5), addId(false,7) gives forced
 * [5] and all [5,7].
 */
package com.mibetro.sport.common.device.model.connection;

import java.util.ArrayList;

/**
 * The lists are created on first use, so either getter returns null until an id reaches that list.
 */
public class ValueTracker {

    private ArrayList<Integer> forcedIds;
    private ArrayList<Integer> allIds;

    private void addForcedId(int id) {
        if (this.forcedIds == null) {
            this.forcedIds = new ArrayList<>();
        }
        // contains is a linear scan, so each add costs time proportional to the list size.
        if (!this.forcedIds.contains(id)) {
            this.forcedIds.add(id);
        }
    }

    private void addToAllIds(int id) {
        if (this.allIds == null) {
            this.allIds = new ArrayList<>();
        }
        if (!this.allIds.contains(id)) {
            this.allIds.add(id);
        }
    }

    public void addId(boolean forced, int id) {
        if (forced) {
            addForcedId(id);
        }
        addToAllIds(id);
    }

    public ArrayList<Integer> getForcedIds() {
        // Returns the live list, so callers' changes affect this tracker.
        return this.forcedIds;
    }

    public ArrayList<Integer> getAllIds() {
        return this.allIds;
    }
}
