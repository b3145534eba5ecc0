/*
 * Holds one step-count reading with its timestamp and an offset read from the JSON key "time".
 * Items sort by that offset, which the constructor leaves at 0.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StepsItem implements Comparable<StepsItem>, Serializable {

    public int steps;
    public long timestamp;

    @SerializedName("time")
    public int timeOffset;

    public StepsItem(long timestamp, int steps) {
        this.timestamp = timestamp;
        this.steps = steps;
    }

    @Override
    public int compareTo(@NonNull StepsItem o) {
        return this.timeOffset - o.timeOffset;
    }

}
