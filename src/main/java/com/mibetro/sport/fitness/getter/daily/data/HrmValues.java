/*
 * Gson-mapped heart-rate summary for a day: maximum and minimum readings as HrmItem, averages, hrv
 * and a list of abnormal readings.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HrmValues implements Serializable {


    @SerializedName("max_hrm")
    public HrmItem maxHrm;

    /**
     * Boxed, so it stays null when absent.
     */
    @SerializedName("rhr_avg")
    public Integer rhrAvg;

    @SerializedName("min_hrm")
    public HrmItem minHrm;

    @SerializedName("avg_hrm")
    public int avgHrm;

    public int hrv;
    @SerializedName("abnormal_hrm")
    public List<HrmItem> abnormalHrm;

}
