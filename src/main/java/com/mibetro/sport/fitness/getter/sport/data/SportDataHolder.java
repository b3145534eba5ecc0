package com.mibetro.sport.fitness.getter.sport.data;

import com.mibetro.sport.common.db.table.fitness.SportItemRM;

import org.joda.time.LocalDate;

/**
 * Wraps one day's items for a list. When stats exist they take position 0 and every item shifts
 * down by one.
 */
public class SportDataHolder {
    public DaySportItems data;
    public boolean ready;

    public SportDataHolder(DaySportItems data) {
        this.data = data;
    }

    /**
     * index is a list position. With stats it must be at least 1, because 0 is the stats row.
     */
    public SportItemRM getItem(int index) {
        return hasStats() ?
                data.items.get(index - 1) : data.items.get(index);
    }

    /**
     * Shows nothing until ready is set, then adds one row for stats when present; for example, 3
     * items plus stats give 4.
     */
    public int getCount() {
        if (!ready || data.items == null) {
            return 0;
        }
        return hasStats() ? data.items.size() + 1 : data.items.size();
    }

    public LocalDate getDate() {
        return data.date;
    }

    public DaySportItems.Stats getStats() {
        return data.stats;
    }

    public boolean hasStats() {
        return data.stats != null;
    }
}
