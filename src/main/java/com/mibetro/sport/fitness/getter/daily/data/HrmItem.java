/*
 * Holds one heart-rate reading with its time and the value read from the JSON key "prev_hrm".
 * HrmValues uses it for its maximum, minimum and abnormal readings.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HrmItem implements Comparable<HrmItem>, Serializable {
    /*时间戳*/
    public long time;
    /*心率*/
    public int hrm;

    @SerializedName("prev_hrm")
    public int prevHrm;

    public HrmItem() {
    }

    public HrmItem(long time, int hrm) {
        this.time = time;
        this.hrm = hrm;
    }

    @Override
    public int compareTo(@NonNull HrmItem o) {
        return (int) (this.time - o.time);
    }

}
