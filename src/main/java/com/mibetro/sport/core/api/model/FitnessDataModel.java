/*
 * Builds fitness-data query parameters and holds the rows that come back. GetFitnessDataParam is
 * made through its Builder, which collects values with chained setters and passes itself to the
 * constructor in build(). copy() goes the other way, returning a Builder pre-filled from an
 * existing param so a variant can be made without touching the original. Key and Tag are
 * source-only string constant sets that let lint check which report keys and period tags are
 * passed. LastKeyInfo groups a key, time and device id that the param sends under
 * "last_fitness_key".
 */
package com.mibetro.sport.core.api.model;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class FitnessDataModel {
    /**
     * Request parameters serialized by Gson. JSON keys come from the annotations where present and
     * otherwise from field names such as key, did, tag and limit. Every field is final except
     * dstOffset, which can be reassigned after build.
     */
    public static class GetFitnessDataParam {
        public final String key;
        public final String did;

        @SerializedName("start_time")
        public final long startTime;
        @SerializedName("end_time")
        public final long endTime;
        @SerializedName("zone_offset")
        public final int zoneOffset;
        @SerializedName("dst_Offset")
        public int dstOffset;
        public final String tag;

        public final int limit;

        @SerializedName("get_daily_goal")
        public final boolean getDailyGoal;

        /**
         * lastMinTime goes out as "last_time" and lastGetTime as "last_modify", so these field
         * names do not match their wire keys.
         */
        @SerializedName("last_time")
        public final long lastMinTime;
        @SerializedName("last_modify")
        public final long lastGetTime;
        @SerializedName("last_fitness_key")
        public final LastKeyInfo lastKeyData;


        /**
         * Copies every builder value. Unset builder fields arrive as null, 0 or false, so a
         * missing limit or time range is serialized as 0.
         */
        public GetFitnessDataParam(Builder builder) {
            this.tag = builder.tag;
            this.key = builder.key;
            this.did = builder.did;
            this.startTime = builder.startTime;
            this.endTime = builder.endTime;
            this.limit = builder.limit;
            this.zoneOffset = builder.zoneOffset;
            this.dstOffset = builder.dstOffset;
            this.getDailyGoal = builder.getDailyGoal;
            this.lastMinTime = builder.lastMinTime;
            this.lastGetTime = builder.lastGetTime;
            this.lastKeyData = builder.lastKeyData;
        }

        /**
         * Rebuilds a Builder with all twelve values. For example, param.copy().limit(50).build()
         * gives a new param identical except for limit. lastKeyData is passed by reference, so
         * both params share the same LastKeyInfo object.
         */
        public Builder copy() {
            return new Builder()
                    .tag(tag)
                    .key(key)
                    .did(did)
                    .timeIntervalInSeconds(startTime, endTime)
                    .timeZoneOffsetInSecond(zoneOffset)
                    .dstOffsetInSecond(dstOffset)
                    .limit(limit)
                    .getDailyGoal(getDailyGoal)
                    .lastMinTimeInSeconds(lastMinTime)
                    .lastGetTimeInSeconds(lastGetTime)
                    .lastKeyInfo(lastKeyData);
        }

        @NonNull
        @Override
        public String toString() {
            // Prints only the time range, the offsets, the tag and the key; did, limit,
            // getDailyGoal and the paging fields are left out.
            return
                    " startTime = " + startTime + ", endTime = " + endTime + ", zoneOffset = " + zoneOffset + ", dstOffset = " + dstOffset + ", tag = " + tag + ", key = " + key;
        }

        /**
         * Each build() copies the current values into a new param. Setters called afterwards
         * change only later builds, so one builder can produce several params.
         */
        public static class Builder {
            private String did;

            private String key;
            private int limit;
            private String tag;
            private long startTime;
            private long endTime;
            private int zoneOffset;
            private int dstOffset;
            private boolean getDailyGoal;
            private long lastMinTime;
            private long lastGetTime;
            private LastKeyInfo lastKeyData;

            public GetFitnessDataParam build() {
                return new GetFitnessDataParam(this);
            }


            public Builder did(String did) {
                this.did = did;
                return this;
            }

            public Builder dstOffsetInSecond(int dstOffset) {
                this.dstOffset = dstOffset;
                return this;
            }

            public Builder getDailyGoal(boolean getDailyGoal) {
                this.getDailyGoal = getDailyGoal;
                return this;
            }

            public Builder key(String key) {
                this.key = key;
                return this;
            }

            public Builder lastGetTimeInSeconds(long lastGetTime) {
                this.lastGetTime = lastGetTime;
                return this;
            }

            public Builder lastKeyInfo(LastKeyInfo lastKeyData) {
                this.lastKeyData = lastKeyData;
                return this;
            }

            public Builder lastMinTimeInSeconds(long lastMinTime) {
                this.lastMinTime = lastMinTime;
                return this;
            }

            public Builder limit(int limit) {
                this.limit = limit;
                return this;
            }

            public Builder tag(String tag) {
                this.tag = tag;
                return this;
            }

            /**
             * Stores both bounds as given, in seconds per the method name. No ordering between
             * them is enforced here.
             */
            public Builder timeIntervalInSeconds(long startTime, long endTime) {
                this.startTime = startTime;
                this.endTime = endTime;
                return this;
            }

            public Builder timeZoneOffsetInSecond(int zoneOffset) {
                this.zoneOffset = zoneOffset;
                return this;
            }
        }
    }

    /**
     * One data row in a reply. values is kept as a raw string and is not parsed here.
     */
    public static class Result {
        public String key;
        public long time;
        public int metric;
        public String did;
        public String values;


        @Override
        public String toString() {
            return "key: " + key +
                    " time: " + time +
                    " did: " + did +
                    " values: " + values +
                    " metric: " + metric;
        }
    }

    public static class LastKeyInfo {
        public String key;
        public long time;
        public String did;

        public LastKeyInfo(String key, long time, String did) {
            this.key = key;
            this.time = time;
            this.did = did;
        }
    }

    @StringDef({
            Key.HomeReport,
            Key.SleepReport,
            Key.ActivityReport,
            Key.HrmReport,
            Key.CurseReport,
            Key.SPO2Report,
            Key.DrinkReport,
            Key.PressureReport,
            Key.EnergyReport,
            Key.WeightRecord,
            Key.LastKeyInfo
    })
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        // Same string as the JSON key of GetFitnessDataParam.lastKeyData.
        String LastKeyInfo = "last_fitness_key";
        String HomeReport = "watch_all";
        String SleepReport = "watch_sleep_report";
        String ActivityReport = "watch_activity_report";
        String HrmReport = "watch_hrm_report";
        String CurseReport = "curse";
        String SPO2Report = "watch_spo2_report";
        String DrinkReport = "drink";
        String PressureReport = "watch_pressure_report";
        String EnergyReport = "watch_energy_report";
        String WeightRecord = "watch_weight_record";
    }

    /**
     * Same lint-only check for period tags; every listed constant is declared below.
     */
    @StringDef({
            Tag.days,
            Tag.weeks,
            Tag.months,
            Tag.years,
            Tag.all,
            Tag.dynamic,
            Tag.sports,
            Tag.last30days,
            Tag.times,
    })
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {
        /**
         * 分天报表
         */
        String days = "days";

        /**
         * 分周报表
         */
        String weeks = "weeks";

        /**
         * 分月报表
         */
        String months = "months";

        /**
         * 分年报表
         */
        String years = "years";

        String last30days = "last30days";

        /**
         * 所有数据都下行
         */
        String all = "all";

        /**
         * 动态数据
         */
        String dynamic = "dynamic";

        /**
         * 运动
         */
        String sports = "sports";

        String times = "times";
    }
}
