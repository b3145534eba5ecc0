/*
 * Holds one high-intensity reading with its timestamp and an offset read from the JSON key "time".
 * Items sort by that offset.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HighIntensityItem implements Comparable<HighIntensityItem>, Serializable {
    public int highIntensity;
    public long timestamp;

    @SerializedName("time")
    public int timeOffset;

    /**
     * The constructor leaves timeOffset at 0, so items built this way compare as equal until it is
     * set.
     */
    public HighIntensityItem(long timestamp, int highIntensity) {
        this.timestamp = timestamp;
        this.highIntensity = highIntensity;
    }

    @Override
    public int compareTo(@NonNull HighIntensityItem o) {
        return this.timeOffset - o.timeOffset;
    }

}
