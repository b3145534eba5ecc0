/*
 * Gson data model for records decoded from a watch: monthly validity masks, sleep and activity
 * reports, measurement lists and hourly activity records. Six report classes extend
 * WatchDataDecodeResult, so each also carries startHourTs and endHourTs, which Gson reads from the
 * superclass together with the subclass fields. Boxed Integer fields stay null when a key is
 * missing, while int, long and boolean fields fall back to 0 or false, so a primitive 0 cannot be
 * told apart from an absent key. Lists with an ArrayList initializer start empty rather than null,
 * but an explicit JSON null still replaces them with null.
 */
package com.mibetro.sport.core.api.model.fitness;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as a namespace: it has no fields of its own and every nested class is static.
 */
public class DailyModel {

    /**
     * Wraps a validResultList array; each ValidResult pairs a summaryType with a dailyMask broken
     * down by month.
     */
    public static class ValidResultList {
        @SerializedName("validResultList")
        public List<ValidResult> validResultList;
        public static class ValidResult {
            @SerializedName("dailyMask")
            public DailyMaskBean dailyMask;
            @SerializedName("summaryType")
            public Integer summaryType;
            public static class DailyMaskBean {
                @SerializedName("monthlyList")
                public List<MonthlyList> monthlyList;
                /**
                 * month and year are primitive ints, so a missing key reads as 0 and cannot be
                 * told apart from a sent 0; validList is kept exactly as sent.
                 */
                public static class MonthlyList {
                    @SerializedName("month")
                    public int month;
                    @SerializedName("validList")
                    public List<Integer> validList;
                    @SerializedName("year")
                    public int year;
                }
            }
        }
    }

    /**
     * startTs and endTs are int here, while the inherited startHourTs and endHourTs are long; the
     * two pairs are separate keys and are filled independently.
     */
    public static class DailySleepReportResult extends WatchDataDecodeResult {
        @SerializedName("startTs")
        public int startTs;
        @SerializedName("endTs")
        public int endTs;
        @SerializedName("duration")
        public Integer duration;
        @SerializedName("deepDuration")
        public Integer deepDuration;
        @SerializedName("lightDuration")
        public Integer lightDuration;
        @SerializedName("remDuration")
        public Integer remDuration;
        @SerializedName("awakeDuration")
        public Integer awakeDuration;
        @SerializedName("awakeTimes")
        public Integer awakeTimes;
        @SerializedName("scoreDuration")
        public Integer scoreDuration;
        @SerializedName("scoreRecover")
        public Integer scoreRecover;
        @SerializedName("scoreQuality")
        public Integer scoreQuality;
        @SerializedName("scoreFridenly")
        public Integer scoreFridenly;
        @SerializedName("scoreUnstable")
        public Integer scoreUnstable;
        @SerializedName("suggestion")
        public Integer suggestion;
        @SerializedName("summary")
        public Integer summary;
        @SerializedName("sleepBloodOxygenAvg")
        public Integer sleepBloodOxygenAvg;
        /**
         * Starts as an empty list, so iterating is fine when the key is absent; segments keep
         * their JSON order, each giving a startTs and a status.
         */
        @SerializedName("segmentList")
        public List<SleepSegment> segmentList = new ArrayList<>();
        @SerializedName("scoreFridenly2")
        public Integer scoreFridenly2;
    }

    public static class SleepSegment {
        @SerializedName("startTs")
        public Integer startTs;
        @SerializedName("status")
        public Integer status;
    }

    public static class DailyActivityReportResult extends WatchDataDecodeResult {
        @SerializedName("stepsGoal")
        public Integer stepsGoal;
        @SerializedName("standGoal")
        public Integer standGoal;
        @SerializedName("calorieGoal")
        public Integer calorieGoal;
        /**
         * Empty rather than null when the key is absent; elements keep their JSON order.
         */
        @SerializedName("halfHourSampleList")
        public List<ActivityReportData> halfHourSampleList = new ArrayList<>();
        @SerializedName("drinkWaterCurrent")
        public Integer drinkWaterCurrent;
        @SerializedName("drinkWaterTarget")
        public Integer drinkWaterTarget;
    }

    public static class DailyInspectionData extends WatchDataDecodeResult {
        @SerializedName("dataList")
        public List<Data> dataList = new ArrayList<>();
    }

    /**
     * Both lists lack initializers, so either is null when its key is absent.
     */
    public static class MeasureShadowData extends WatchDataDecodeResult {
        @SerializedName("dataList")
        public List<Data> dataList;
        @SerializedName("sampleDataList")
        public List<Data> sampleDataList;
    }

    /**
     * Same keys as MeasureShadowData, but sampleDataList holds OneHourData records here, so that
     * JSON key has a different element type depending on which class is used for parsing.
     */
    public static class HrmMeasureShadowData extends WatchDataDecodeResult {
        @SerializedName("dataList")
        public List<Data> dataList;
        @SerializedName("sampleDataList")
        public List<OneHourData> sampleDataList;
    }

    /**
     * Shared by DailyInspectionData, both measure shadow classes and the latestManualValue lists
     * in HealthViewModel.
     */
    public static class Data {
        /**
         * Static, so Gson neither reads nor writes these; they name integer measureType values,
         * but nothing here checks that a parsed measureType is one of them.
         */
        public final static int MEASURE_TYPE_RATE = 1;
        public final static int MEASURE_TYPE_SPO2 = 2;
        public final static int MEASURE_TYPE_PRESSURE = 3;
        @SerializedName("measureType")
        public Integer measureType;
        @SerializedName("measureValue")
        public Integer measureValue;
        @SerializedName("measureTs")
        public Long measureTs;
    }

    public static class DailyActivityRecordResult extends WatchDataDecodeResult {
        @SerializedName("hourDataList")
        public List<OneHourData> hourDataList = new ArrayList<>();
    }


    /**
     * Base of the six report classes; it is a plain class, not abstract, so it can also be parsed
     * on its own to read only the hour range.
     */
    public static class WatchDataDecodeResult {
        @SerializedName("startHourTs")
        public long startHourTs;
        @SerializedName("endHourTs")
        public long endHourTs;
    }

    /**
     * Shared by DailyActivityRecordResult and HrmMeasureShadowData; dataList starts empty.
     */
    public static class OneHourData {
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("dataList")
        public List<ActivityRecordData> dataList = new ArrayList<>();
    }

    /**
     * The explicit null initializers equal the default for boxed fields, so every reading stays
     * null unless its key is sent; containsHeartrateRising is primitive and defaults to false.
     */
    public static class ActivityRecordData {
        @SerializedName("stepsIncrease")
        public Integer stepsIncrease = null;
        @SerializedName("milesIncrease")
        public Integer milesIncrease = null;
        @SerializedName("calorieIncreaseTotal")
        public Integer calorieIncreaseTotal = null;
        @SerializedName("calorieIncreaseActivity")
        public Integer calorieIncreaseActivity = null;
        @SerializedName("energyLeft")
        public Integer energyLeft = null;
        @SerializedName("energyStatus")
        public Integer energyStatus = null;
        @SerializedName("energyStatusValue")
        public Integer energyStatusValue = null;
        @SerializedName("activityType")
        public Integer activityType = null;
        @SerializedName("activityLevel")
        public Integer activityLevel = null;
        @SerializedName("sportType")
        public Integer sportType = null;
        @SerializedName("heartrate")
        public Integer heartrate = null;
        @SerializedName("heartrateBeforeException")
        public Integer heartrateBeforeException = null;
        @SerializedName("containsHeartrateRising")
        public boolean containsHeartrateRising;
    }

    public static class ActivityReportData {
        @SerializedName("ts")
        public long ts;

        @SerializedName("steps")
        public Integer steps;
        @SerializedName("calorie")
        public Integer calorie;
        /**
         * The field name differs from the JSON key it is bound to; Gson matches on the annotation,
         * so the field can be renamed but the key string must stay exactly as it is.
         */
        @SerializedName("actvieCalorie")
        public Integer activeCalorie;
        @SerializedName("energyLeft")
        public Integer energyLeft;
        @SerializedName("heartRateExt")
        public Integer heartRateExt;
        @SerializedName("highIntensity")
        public Integer highIntensity;
        @SerializedName("energyStatus")
        public Integer energyStatus;
        @SerializedName("energyStatusValue")
        public Integer energyStatusValue;
        @SerializedName("validStand")
        public Integer validStand;

        @SerializedName("heartRateRhr")
        public Integer heartRateRhr;
        @SerializedName("heartRateMax")
        public Integer heartRateMax;
        @SerializedName("heartRateMin")
        public Integer heartRateMin;
        @SerializedName("heartRateAvg")
        public Integer heartRateAvg;
        @SerializedName("heartRateOxygen")
        public Integer heartRateOxygen;
        @SerializedName("heartRateNoOxygen")
        public Integer heartRateNoOxygen;
        @SerializedName("heartRateWarm")
        public Integer heartRateWarm;
        @SerializedName("heartRateHiit")
        public Integer heartRateHiit;
        @SerializedName("pressureAvg")
        public Integer pressureAvg;
    }
}
