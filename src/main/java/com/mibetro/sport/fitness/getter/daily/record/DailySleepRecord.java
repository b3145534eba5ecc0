/*
 * Holds one day's sleep items and orders records by time with the newest first.
 */
package com.mibetro.sport.fitness.getter.daily.record;

import androidx.annotation.NonNull;

import com.mibetro.sport.fitness.getter.daily.data.SleepItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DailySleepRecord extends BaseFitnessRecord implements Serializable, Comparable<DailySleepRecord> {
    public List<SleepItem> sleepItems = new ArrayList<>();

    public DailySleepRecord(long time) {
        super(time);
    }

    public DailySleepRecord(long time, List<SleepItem> items) {
        super(time);
        // Stores the caller's list reference, so later changes to that list show up here.
        this.sleepItems = items;
    }

    @Override
    public int compareTo(@NonNull DailySleepRecord dailySleepRecord) {
        // Subtracting this record's time from the other's puts larger times first; the long
        // difference is cast to int.
        return (int) (dailySleepRecord.time - time);
    }
}
