/*
 * Declares Gson data holders for a sport overview answer. SportOverViewResponse groups the period
 * totals in SportData, the aggregate counters in Statistics and the record values in PersonalBest,
 * and SportData also carries a dataList of SportItemData entries. Field names sometimes differ
 * from the JSON keys, so the SerializedName annotation is what links each field to its key. The
 * SportData class here is separate from SportModel.SportData in the same package, so code using
 * both must qualify one of them.
 */
package com.mibetro.sport.core.api.model.fitness;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SportViewModel {

    public static class SportOverViewResponse {
        /**
         * The keys sportStatisticsDto and sportPersonalbestDto feed the shorter fields statistics
         * and personalbest. Each part is null when its key is absent.
         */
        @SerializedName("sportData")
        public SportData sportData;
        @SerializedName("sportStatisticsDto")
        public Statistics statistics;
        @SerializedName("sportPersonalbestDto")
        public PersonalBest personalbest;
    }

    /**
     * Totals such as steps, distances, duration and calories are Long, while averages and counts
     * are Integer or Float. All are boxed, so a total the JSON leaves out stays null rather than
     * 0.
     */
    public static class SportData {
        @SerializedName("summarySteps")
        public Long summarySteps;
        @SerializedName("summaryTimes")
        public Integer summaryTimes;
        @SerializedName("summaryDays")
        public Integer summaryDays;
        @SerializedName("summarySwimmingMiles")
        public Long summarySwimmingMiles;
        @SerializedName("summaryRunningMiles")
        public Long summaryRunningMiles;
        @SerializedName("summaryCyclingMiles")
        public Long summaryCyclingMiles;
        @SerializedName("summaryDuration")
        public Long summaryDuration;
        @SerializedName("summaryDistance")
        public Long summaryDistance;
        @SerializedName("summaryAvgHeartRate")
        public Integer summaryAvgHeartRate;
        @SerializedName("summaryTotalHeartRate")
        public Long summaryTotalHeartRate;
        @SerializedName("summaryAvgPace")
        public Integer summaryAvgPace;
        @SerializedName("summaryAvgSpeed")
        public Float summaryAvgSpeed;
        @SerializedName("summaryActiveCalorie")
        public Long summaryActiveCalorie;
        @SerializedName("summaryAvgElevation")
        public Float summaryAvgElevation;
        @SerializedName("summaryJumpTimes")
        public Long summaryJumpTimes;
        @SerializedName("dataList")
        public List<SportItemData> dataList;
    }

    /**
     * One entry of dataList. startTs and valid are primitive and read as 0 when absent, while
     * times, duration, distance and activeCalorie are boxed and stay null.
     */
    public static class SportItemData {
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("times")
        public Integer times;
        @SerializedName("duration")
        public Integer duration;
        @SerializedName("distance")
        public Integer distance;
        @SerializedName("activeCalorie")
        public Integer activeCalorie;
        @SerializedName("valid")
        public int valid;
    }

    public static class Statistics {
        /**
         * userId is Long here but a primitive long in PersonalBest, so a missing id is null in
         * Statistics and 0 in PersonalBest.
         */
        @SerializedName("userId")
        public Long userId;
        @SerializedName("sportType")
        public Integer sportType;
        @SerializedName("days")
        public Long days;
        /**
         * The JSON key maximum is read into the field named times.
         */
        @SerializedName("maximum")
        public Long times;
        @SerializedName("duration")
        public Long duration;
        @SerializedName("distance")
        public Long distance;
        @SerializedName("swimmingDistance")
        public Long swimmingDistance;
        @SerializedName("runningDistance")
        public Long runningDistance;
        @SerializedName("cyclingDistance")
        public Long cyclingDistance;
        @SerializedName("calorie")
        public Long calorie;
        @SerializedName("activeCalorie")
        public Long activeCalorie;
        @SerializedName("heartRateSum")
        public Long heartRateSum;
    }

    /**
     * Personal records. Most numeric bests have a String field with the same name plus Ext, which
     * is read as raw text. maxJumpTimes and maxJumpTimes1min are declared after the Ext block,
     * while their Ext strings appear earlier.
     */
    public static class PersonalBest {
        @SerializedName("userId")
        public long userId;
        @SerializedName("sportType")
        public Integer sportType;
        @SerializedName("maxDistance")
        public Integer maxDistance;
        @SerializedName("maxDuration")
        public Integer maxDuration;
        @SerializedName("maxCalorie")
        public Integer maxCalorie;
        @SerializedName("maxElevation")
        public Integer maxElevation;
        /**
         * fastestSpeedKm is the only Float best, and the other numeric bests are Integer.
         */
        @SerializedName("fastestSpeedKm")
        public Float fastestSpeedKm;
        @SerializedName("bestPace100m")
        public Integer bestPace100m;
        @SerializedName("bestPaceKm")
        public Integer bestPaceKm;
        @SerializedName("duration100Km")
        public Integer duration100Km;
        @SerializedName("duration10Km")
        public Integer duration10Km;
        @SerializedName("duration50Km")
        public Integer duration50Km;
        @SerializedName("duration5Km")
        public Integer duration5Km;
        @SerializedName("maxJumpTimesExt")
        public String maxJumpTimesExt;
        @SerializedName("maxJumpTimes1minExt")
        public String maxJumpTimes1minExt;
        @SerializedName("swolf100m")
        public Integer swolf100m;
        @SerializedName("fullMarathon")
        public Integer fullMarathon;
        @SerializedName("halfMarathon")
        public Integer halfMarathon;
        //ext
        @SerializedName("maxDistanceExt")
        public String maxDistanceExt;
        @SerializedName("maxDurationExt")
        public String maxDurationExt;
        @SerializedName("maxCalorieExt")
        public String maxCalorieExt;

        @SerializedName("maxElevationExt")
        public String maxElevationExt;

        @SerializedName("fullMarathonExt")
        public String fullMarathonExt;
        @SerializedName("halfMarathonExt")
        public String halfMarathonExt;

        @SerializedName("fastestSpeedKmExt")
        public String fastestSpeedKmExt;
        @SerializedName("bestPace100mExt")
        public String bestPace100mExt;

        @SerializedName("bestPaceKmExt")
        public String bestPaceKmExt;
        @SerializedName("duration100KmExt")
        public String duration100KmExt;

        @SerializedName("duration10KmExt")
        public String duration10KmExt;

        @SerializedName("duration50KmExt")
        public String duration50KmExt;

        @SerializedName("duration5KmExt")
        public String duration5KmExt;

        @SerializedName("maxJumpTimes")
        public Integer maxJumpTimes;

        @SerializedName("maxJumpTimes1min")
        public Integer maxJumpTimes1min;

        @SerializedName("swolf100mExt")
        public String swolf100mExt;

        /**
         * A nested Gson holder with boxed type, deviceId and startTs, so each stays null when its
         * key is absent.
         */
        public static class Ext {
            @SerializedName("type")
            public Integer type;
            @SerializedName("deviceId")
            public String deviceId;
            @SerializedName("startTs")
            public Long startTs;

        }

    }


}
