/*
 * Keeps GpsValues in one shared instance, keyed by each holder's timeStamp. A put with an existing
 * timestamp replaces the earlier entry, remove drops whatever is stored under the holder's
 * timestamp, and get returns null for a timestamp with no entry.
 */
package com.mibetro.sport.data.sportmodel;

import android.util.LongSparseArray;

import com.mibetro.sport.fitness.parser.sport.gps.data.GpsValues;

public class GpsValuesCache {
    private static final GpsValuesCache instance = new GpsValuesCache();
    public static GpsValuesCache getInstance() { return instance; }
    private LongSparseArray<GpsValues> values = new LongSparseArray<>();

    public void clear() {
        values.clear();
    }

    public GpsValues get(long wantStartTs) {
        return values.get(wantStartTs);
    }

    public void put(GpsValues holder) {
        values.put(holder.timeStamp, holder);
    }

    public void remove(GpsValues holder) {
        values.remove(holder.timeStamp);
    }
}
