/*
 * Gson model of a swimming record whose segments hold bodies carrying pace, distance, start and
 * end times, stroke counts per style, stroke rate, swolf, turn counts and calories. It has no
 * conversion logic, and SportRecordBundle also uses its segment type for the swimming part of a
 * multisport record.
 */
package com.mibetro.sport.fitness.getter.sport.data.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwimmingSportRecord {

    @SerializedName("sportDataList")
    public List<SwimSegment> sportDataList;

    /**
     * Like the other segment types, it pairs a resumingSportTs with a list of bodies, but its
     * bodies carry their own start and end times.
     */
    public static class SwimSegment {
        @SerializedName("count")
        public Integer count;
        @SerializedName("resumingSportTs")
        public Integer resumingSportTs;
        @SerializedName("version")
        public Integer version;
        @SerializedName("bodys")
        public List<SwimBody> bodys;
    }

    public static class SwimBody {
        @SerializedName("pace")
        public Integer pace;
        @SerializedName("miles")
        public Integer miles;
        /**
         * startTs and endTs are primitive longs, so missing values read as 0, while the boxed
         * fields stay null.
         */
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("endTs")
        public long endTs;
        @SerializedName("dataType")
        public Integer dataType;
        @SerializedName("armPullTimes")
        public Integer armPullTimes;
        @SerializedName("armPullRate")
        public Integer armPullRate;
        @SerializedName("swolf")
        public Integer swolf;
        @SerializedName("calories")
        public Integer calories;
        @SerializedName("totalCalories")
        public Integer totalCalories;
        @SerializedName("swimType")
        public Integer swimType;
        @SerializedName("armPullTimesWithFreestyle")
        public Integer armPullTimesWithFreestyle;
        @SerializedName("armPullTimesWithBreaststroke")
        public Integer armPullTimesWithBreaststroke;
        @SerializedName("armPullTimesWithBackstroke")
        public Integer armPullTimesWithBackstroke;
        @SerializedName("armPullTimesWithButterflystroke")
        public Integer armPullTimesWithButterflystroke;
        @SerializedName("armPullTimesUnknownStyle")
        public Integer armPullTimesUnknownStyle;
        @SerializedName("turnRoundTimes")
        public Integer turnRoundTimes;
    }
}
