/*
 * Holds one calories reading with its timestamp and a separate offset read from the JSON key
 * "time". Items sort by that offset, not by the timestamp.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaloriesItem implements Comparable<CaloriesItem>, Serializable {

    public int calories;

    public long timestamp;

    @SerializedName("time")
    public int timeOffset;

    /**
     * timeOffset is left at 0 here.
     */
    public CaloriesItem(long timestamp, int calories) {
        this.timestamp = timestamp;
        this.calories = calories;
    }

    @Override
    public int compareTo(@NonNull CaloriesItem o) {
        return this.timeOffset - o.timeOffset;
    }
}
