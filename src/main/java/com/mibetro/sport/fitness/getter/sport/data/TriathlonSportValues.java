/*
 * Gson and Serializable model of a triathlon summary. The top-level totals reuse SportValues' key
 * names, and the swimming, cycling and running reports each nest a full SportValues. Every field
 * except the time span and duration is boxed and stays null when absent.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TriathlonSportValues implements Serializable {
    @SerializedName("startTs")
    public long startTime;
    @SerializedName("endTs")
    public long endTime;
    @SerializedName("duringSec")
    public int duration;
    @SerializedName("miles")
    public Integer distance;

    @SerializedName("recoverHour")
    public Integer recoveryTime;
    @SerializedName("activeCalorie")
    public Integer calories;
    /**
     * The calorie key goes to totalCalories here but to totalCal in SportValues.
     */
    @SerializedName("calorie")
    public Integer totalCalories;

    @SerializedName("deviceType")
    public Integer deviceType;
    @SerializedName("deviceModule")
    public Integer deviceModule;
    @SerializedName("deviceChannel")
    public Long deviceChannel;


    @SerializedName("maxOxygen")
    public Integer v02max;
    @SerializedName("avgHeartRate")
    public Integer avgHrm;

    @SerializedName("swimmingReport")
    public SportValues swimmingReport;
    @SerializedName("cyclingReport")
    public SportValues cyclingReport;
    @SerializedName("runningReport")
    public SportValues runningReport;

    /**
     * The item order and the two transition-second values are plain Integers; nothing here ties
     * them to the three reports.
     */
    @SerializedName("firstItem")
    public Integer firstItem;
    @SerializedName("secondItem")
    public Integer secondItem;
    @SerializedName("thirdItem")
    public Integer thirdItem;
    @SerializedName("changeItemSec1")
    public Integer changeItemSec1;
    @SerializedName("changeItemSec2")
    public Integer changeItemSec2;
}
