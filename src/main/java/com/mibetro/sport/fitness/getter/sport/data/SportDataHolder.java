/*
 * Adapts a DaySportItems for a list. When stats exist, position 0 is the summary row and item
 * positions shift by one, so getCount adds one and getItem subtracts one.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import com.mibetro.sport.common.db.table.fitness.SportItemRM;

import org.joda.time.LocalDate;

public class SportDataHolder {
    public DaySportItems dayItems;
    public boolean ready;

    public SportDataHolder(DaySportItems data) {
        this.dayItems = data;
    }

    /**
     * With stats, index 1 returns sportItems[0] and index 0 is not an item; without stats, indexes
     * map directly.
     */
    public SportItemRM getItem(int index) {
        return hasStats() ?
                dayItems.sportItems.get(index - 1) : dayItems.sportItems.get(index);
    }

    public int getCount() {
        // Reports no rows until ready is set, even when items are already loaded.
        if (!ready || dayItems.sportItems == null) {
            return 0;
        }
        return hasStats() ? dayItems.sportItems.size() + 1 : dayItems.sportItems.size();
    }

    public LocalDate getDate() {
        return dayItems.date;
    }

    public DaySportItems.Stats getStats() {
        return dayItems.stats;
    }

    /** The list's name for getCount. */
    public int getChildCount() {
        return getCount();
    }

    /** The list's name for hasStats: the stats row is the summary row. */
    public boolean hasSummary() {
        return hasStats();
    }

    public boolean hasStats() {
        return dayItems.stats != null;
    }
}
