/*
 * Gson data model for health chart views: each Watch*View class holds summary figures for a period
 * plus a list of per-slot items for stress, heart rate, blood oxygen, energy, water intake,
 * activity and sleep. Every item class carries a startTs and an int valid flag, so each slot
 * brings its own position and validity. The stress and blood oxygen views reuse DailyModel.Data
 * for their latest manual readings. Boxed fields stay null when absent, while int and long fields
 * read as 0, which cannot be told apart from a sent 0.
 */
package com.mibetro.sport.core.api.model.fitness;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Serves only as a namespace: it has no fields of its own and every nested class is static.
 */
public class HealthViewModel {
    /**
     * highCount, lowCount, moderateCount and relaxCount are separate boxed counts; nothing here
     * checks that they add up to any total.
     */
    public static class WatchDataPressureView {
        @SerializedName("summaryMax")
        public Integer summaryMax;
        @SerializedName("summaryMin")
        public Integer summaryMin;
        @SerializedName("summaryAvg")
        public Integer summaryAvg;

        @SerializedName("highCount")
        public Integer highCount;
        @SerializedName("lowCount")
        public Integer lowCount;
        @SerializedName("moderateCount")
        public Integer moderateCount;
        @SerializedName("relaxCount")
        public Integer relaxCount;

        @SerializedName("pressureDataList")
        public List<PressureViewItem> pressureDataList;

        /**
         * A list of DailyModel.Data rather than one value; null, not empty, when the key is
         * absent.
         */
        @SerializedName("latestManualValue")
        public List<DailyModel.Data> latestManualValue;
    }
    /**
     * min, max and avg are boxed and may be null even where valid is set; startTs and valid are
     * primitive and read as 0 if missing.
     */
    public static class PressureViewItem {
        @SerializedName("min")
        public Integer min;
        @SerializedName("max")
        public Integer max;
        @SerializedName("avg")
        public Integer avg;
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("valid")
        public int valid;
    }

    /**
     * Resting-rate figures (maxRhr, minRhr, avgRhr) sit beside a separate overall avg; all are
     * boxed.
     */
    public static class WatchDataHeartrateView {
        @SerializedName("maxRhr")
        public Integer maxRhr;
        @SerializedName("minRhr")
        public Integer minRhr;
        @SerializedName("avgRhr")
        public Integer avgRhr;
        @SerializedName("avg")
        public Integer avg;
        @SerializedName("heartrateDataList")
        public List<HeartrateViewItem> heartrateDataList;

    }
    public static class HeartrateViewItem {
        @SerializedName("min")
        public Integer min;
        @SerializedName("max")
        public Integer max;
        @SerializedName("avg")
        public Integer avg;
        @SerializedName("avgRhr")
        public Integer avgRhr;
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("valid")
        public int valid;
    }

    /**
     * Its summary fields are primitive int, unlike the boxed ones of the other views, so a missing
     * max, min or avg reads as 0.
     */
    public static class WatchDataSpo2View {

        @SerializedName("max")
        public int max;

        @SerializedName("min")
        public int min;

        @SerializedName("avg")
        public int avg;

        /**
         * The field name differs from its JSON key; Gson matches on the annotation, so only the
         * key string has to match the payload.
         */
        @SerializedName("bloodOxygenDataList")
        public List<Spo2Data> spo2List;

        public static class Spo2Data {

            @SerializedName("valid")
            public int valid;

            @SerializedName("avg")
            public int avg;

            @SerializedName("startTs")
            public long startTs;

            @SerializedName("max")
            public int max;

            @SerializedName("min")
            public int min;
        }

        @SerializedName("latestManualValue")
        public List<DailyModel.Data> latestManualValue;
    }

    /**
     * Both hour figures are boxed Float and stay null when absent.
     */
    public static class WatchDataEnergyView {
        @SerializedName("consumingHours")
        public Float consumingHours;

        @SerializedName("recoveringHours")
        public Float recoveringHours;

        @SerializedName("energyDataList")
        public List<EnergyViewItem> energyDataList;
    }
    public static class WatchDataDrinkView {
        @SerializedName("avg")
        public Integer avg;

        @SerializedName("total")
        public Integer total;

        /**
         * Bound to the "dataList" key despite its field name; renaming the field is harmless,
         * changing the key is not.
         */
        @SerializedName("dataList")
        public List<DrinkViewItem> drinkDataList;
    }
    public static class DrinkViewItem {
        @SerializedName("startTs")
        public long startTs;

        @SerializedName("valid")
        public int valid;

        @SerializedName("target")
        public Integer target;

        @SerializedName("current")
        public Integer current;
    }
    /**
     * Holds only min and max; unlike the stress and heart rate items it has no avg.
     */
    public static class EnergyViewItem {
        @SerializedName("startTs")
        public long startTs;

        @SerializedName("valid")
        public int valid;

        @SerializedName("min")
        public Integer min;

        @SerializedName("max")
        public Integer max;
    }

    /**
     * Averages and totals use different types: averageSteps and averageCalories are Integer while
     * the totals are Long, and averageHighIntensity is already Long.
     */
    public static class WatchDataActivityView {

        @SerializedName("averageSteps")
        public Integer averageSteps;

        @SerializedName("averageCalories")
        public Integer averageCalories;

        @SerializedName("averageHighIntensity")
        public Long averageHighIntensity;

        @SerializedName("averageValidStandTimes")
        public Integer averageValidStandTimes;

        @SerializedName("totalSteps")
        public Long totalSteps;


        @SerializedName("totalHighIntensity")
        public Long totalHighIntensity;


        @SerializedName("totalCalories")
        public Long totalCalories;

        @SerializedName("totalValidStandTimes")
        public Long totalValidStandTimes;

        @SerializedName("activityDataList")
        public List<ActivityViewItem> activityDataList;

        @SerializedName("monthlyCompleteList")
        public List<ActivityMonthComplete> monthlyCompleteList;

        @SerializedName("yearlyBetterThan")
        public Integer yearlyBetterThan;

        @SerializedName("yearlyValidDays")
        public Integer yearlyValidDays;

        @SerializedName("yearlyCompleteDays")
        public Integer yearlyCompleteDays;
    }

    /**
     * Unlike the other items its fields are private behind getters and setters; Gson sets private
     * fields by reflection, so the accessors serve other code only. The complete-days key is
     * spelled montlyCompleteDays and must stay so to match the payload.
     */
    public static class ActivityMonthComplete{
        @SerializedName("startTs")
        private long startTs;
        @SerializedName("monthlyValidDays")
        private int monthlyValidDays;
        @SerializedName("montlyCompleteDays")
        private int montlyCompleteDays;
        @SerializedName("valid")
        private int valid;

        public int getMonthlyValidDays() {
            return monthlyValidDays;
        }

        public int getMontlyCompleteDays() {
            return montlyCompleteDays;
        }

        public long getStartTs() {
            return startTs;
        }

        public int getValid() {
            return valid;
        }

        public void setMonthlyValidDays(int monthlyValidDays) {
            this.monthlyValidDays = monthlyValidDays;
        }

        public void setMontlyCompleteDays(int montlyCompleteDays) {
            this.montlyCompleteDays = montlyCompleteDays;
        }

        public void setStartTs(long startTs) {
            this.startTs = startTs;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }
    }

    /**
     * Pairs each measured value with a target of the same item, e.g. steps with targetSteps; all
     * are boxed and may be null, so guard both before dividing one by the other.
     */
    public static class ActivityViewItem {
        @SerializedName("startTs")
        public long startTs;

        @SerializedName("valid")
        public int valid;

        @SerializedName("steps")
        public Integer steps;

        @SerializedName("calories")
        public Integer calories;

        @SerializedName("highIntensity")
        public Integer highIntensity;

        @SerializedName("validStandTimes")
        public Integer validStandTimes;

        @SerializedName("targetSteps")
        public Integer targetSteps;

        @SerializedName("targetCalories")
        public Integer targetCalories;

        @SerializedName("targetHighIntensity")
        public Integer targetHighIntensity;

        @SerializedName("targetValidStandTimes")
        public Integer targetValidStandTimes;


    }

    /**
     * totalSleep and averageSleep are primitive ints, while averageSleepBp and both regularity
     * scores are boxed Float.
     */
    public static class WatchDataSleepView {
        @SerializedName("totalSleep")
        public int totalSleep;

        @SerializedName("averageSleep")
        public int averageSleep;

        @SerializedName("averageSleepBp")
        public Float averageSleepBp;

        @SerializedName("sleepRegularScore")
        public Float sleepRegularScore;

        @SerializedName("sleepRegularScoreBp")
        public Float sleepRegularScoreBp;

        @SerializedName("sleepDataList")
        public List<SleepViewItem> sleepDataList;
    }

    /**
     * Every field is primitive, so a missing key reads as 0; the start time is given both as
     * startTs and as startHour, startMinute and startSecond, which Gson fills independently
     * without checking they agree.
     */
    public static class SleepViewItem {
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("sleepDuration")
        public int sleepDuration;
        @SerializedName("deepDuration")
        public int deepDuration;
        @SerializedName("lightDuration")
        public int lightDuration;
        @SerializedName("remDuration")
        public int remDuration;
        @SerializedName("awakeDuration")
        public int awakeDuration;
        @SerializedName("startHour")
        public int startHour;
        @SerializedName("startMinute")
        public int startMinute;
        @SerializedName("startSecond")
        public int startSecond;
        @SerializedName("startHourFlag")
        public int startHourFlag;
        @SerializedName("valid")
        public int valid;
    }
}
