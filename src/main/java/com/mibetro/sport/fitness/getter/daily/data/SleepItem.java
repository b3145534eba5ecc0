/*
 * Holds one sleep segment read from the JSON keys "start", "end" and "state". Segments are
 * compared through their start times.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SleepItem implements Comparable<SleepItem>, Serializable {
    /*开始时间*/
    @SerializedName("start")
    public long startTime;
    /*结束时间*/
    @SerializedName("end")
    public long endTime;
    /*睡眠状态*/
    @SerializedName("state")
    public int sleepState;


    @Override
    public int compareTo(@NonNull SleepItem o) {
        return (int) (this.startTime - o.startTime);
    }
}
