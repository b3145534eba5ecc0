/*
 * Gson model of pace statistics: a list of PaceData samples plus record values, device identifiers
 * and a start-to-end span. The record fields are primitive ints, so a key absent from the JSON
 * reads as 0 and cannot be told apart from a real zero. The device fields are boxed and stay null
 * instead.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaceStats {
    @SerializedName("paceDataList")
    public List<PaceData> paceDataList;

    @SerializedName("firstHalfMarathonSeconds")
    public int firstHalfMarathonSeconds;
    @SerializedName("firstFullMarathonSeconds")
    public int firstFullMarathonSeconds;
    @SerializedName("bestSecondsFiveKm")
    public int bestSecondsFiveKm;
    @SerializedName("bestSecondsTenKm")
    public int bestSecondsTenKm;
    @SerializedName("fastestSpeedHundredKm")
    public int fastestSpeedHundredKm;
    @SerializedName("fastestSpeedFiftyKm")
    public int fastestSpeedFiftyKm;
    @SerializedName("fastestSpeedOneKm")
    public int fastestSpeedOneKm;
    @SerializedName("bestPaceHundredMeters")
    public int bestPaceHundredMeters;
    @SerializedName("bestPaceOneKm")
    public int bestPaceOneKm;
    @SerializedName("maxJumpingsOneMins")
    public int maxJumpingsOneMins;
    @SerializedName("topPaceCount")
    public int topPaceCount;
    @SerializedName("deviceType")
    public Integer deviceType;
    @SerializedName("deviceModule")
    public Integer deviceModule;
    @SerializedName("deviceChannel")
    public Long deviceChannel;
    /**
     * startTs and endTs are ints here, while SportValues maps the same keys to long.
     */
    @SerializedName("startTs")
    public int startTs;
    @SerializedName("endTs")
    public int endTs;

    /**
     * One pace sample. topPace and wholeKmFlag default to 0 when absent, while ts is a boxed Long
     * that stays null.
     */
    public static class PaceData {
        @SerializedName("topPace")
        public int topPace;
        @SerializedName("ts")
        public Long ts;
        @SerializedName("wholeKmFlag")
        public int wholeKmFlag;
    }
}
