/*
 * Pairs a float value with a list of entries; copyFrom replaces this group's value and list
 * contents with another group's.
 */
package com.xiaomi.viewlib.chart.entrys;

import java.util.ArrayList;
import java.util.List;

public class RecyclerEntryGroup<T extends RecyclerBarEntry> {

    public float value;

    public List<T> entries;

    public RecyclerEntryGroup() {
    }

    public void copyFrom(RecyclerEntryGroup other) {
        this.value = other.value;

        // An existing list is cleared and refilled in place, so other holders of it see the new
        // contents. A null other.entries makes addAll throw NullPointerException.
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        } else {
            this.entries.clear();
        }
        this.entries.addAll(other.entries);
    }

    public RecyclerEntryGroup(float value, List<T> entries) {
        this.value = value;
        this.entries = entries;
    }

    public RecyclerEntryGroup(float value, float value2, List<T> entries) {
        this.value = value;
        this.entries = entries;
    }
}
