/*
 * Carries the user profile and related records exchanged with the server. UserProfile holds body
 * data, heart-rate and goal values, and getRequestObject turns it into a JSON string of only its
 * set fields. Its equals relies on a null-safe helper and on the equals of InitialWeight and
 * RecordMaxHrm, each of which compares only some fields. CountryMinAgeRequest and
 * CountryMinAgeResult hold the minimum-age query and its answer under snake-case JSON keys.
 */
package com.mibetro.sport.core.api.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UserModel {

    public static class UserProfile {

        /**
         * 昵称
         */

        public String name;
        /**
         * 头像URL
         */

        public String icon;
        /***
         * 性别
         */

        public String sex;
        /***
         * 生日
         */

        public String birth;
        /***
         * 身高
         */

        public float height;
        /***
         * 体重
         */
        public float weight;

        /***
         * 最大摄氧量
         */
        public int vo2_max;
        /***
         * 最大心率
         */
        public int max_hrm;

        /***
         * 记录最大心率
         */
        public RecordMaxHrm record_max_hrm;

        /***
         * 最小心率
         */
        public int min_hrm;


        /***
         * MET值(Metabolic Equivalent of Task, MET; 代谢当量), 1 MET约等于安静状况下身体每公斤每分钟消耗3.5 mL O2
         */
        public float maximal_met;

        /***
         * 每日卡路里目标
         */
        public int daily_cal_goal;

        /***
         * 每日步数目标
         */
        public int daily_step_goal;

        /**
         * 所属区域
         */
        public String region;

        /**
         * 特殊标记
         */
        public int special_mark;


        /**
         * Compared in equals, but neither sent by getRequestObject nor printed by toString.
         */
        public InitialWeight initial_weight;


        /**
         * Adds a property only when a string is non-empty or a number is non-zero, so zero and
         * empty act as unset, and this body cannot set a field to zero or "". For example name
         * "runner" and height 170 with everything else empty gives
         * {"name":"runner","height":170.0}. initial_weight is never written, and key order follows
         * the addProperty calls.
         */
        public String getRequestObject() {
            JsonObject object = new JsonObject();

            if (!TextUtils.isEmpty(name)) {
                object.addProperty("name", name);
            }
            if (!TextUtils.isEmpty(icon)) {
                object.addProperty("icon", icon);
            }
            if (!TextUtils.isEmpty(sex)) {
                object.addProperty("sex", sex);
            }
            if (!TextUtils.isEmpty(birth)) {
                object.addProperty("birth", birth);
            }
            if (!TextUtils.isEmpty(region)) {
                object.addProperty("region", region);
            }
            if (height != 0) {
                object.addProperty("height", height);
            }
            if (weight != 0) {
                object.addProperty("weight", weight);
            }
            if (vo2_max != 0) {
                object.addProperty("vo2_max", vo2_max);
            }
            if (max_hrm != 0) {
                object.addProperty("max_hrm", max_hrm);
            }
            if (min_hrm != 0) {
                object.addProperty("min_hrm", min_hrm);
            }
            if (daily_cal_goal != 0) {
                object.addProperty("daily_cal_goal", daily_cal_goal);
            }
            if (daily_step_goal != 0) {
                object.addProperty("daily_step_goal", daily_step_goal);
            }
            if (special_mark != 0) {
                object.addProperty("special_mark", special_mark);
            }
            // Nested object with only hrm and source; auto_hrm is not sent.
            if (null != record_max_hrm) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("hrm", record_max_hrm.hrm);
                jsonObject.addProperty("source", record_max_hrm.source);
                object.add("record_max_hrm", jsonObject);
            }
            if (maximal_met != 0) {
                object.addProperty("maximal_met", maximal_met);
            }
            return object.toString();
        }

        /**
         * Compares every field except name, icon and special_mark, so two profiles that differ
         * only in those count as equal. Numbers are compared with == on primitive values; strings
         * and nested objects go through compareObject.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this) {
                return true;
            } else if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            UserProfile other = ((UserProfile) obj);
            if (!compareObject(sex, other.sex)) {
                return false;
            }
            if (!compareObject(birth, other.birth)) {
                return false;
            }
            if (weight != other.weight) {
                return false;
            }
            if (height != other.height) {
                return false;
            }
            if (!compareObject(region, other.region)) {
                return false;
            }
            if (vo2_max != other.vo2_max) {
                return false;
            }
            if (max_hrm != other.max_hrm) {
                return false;
            }
            if (min_hrm != other.min_hrm) {
                return false;
            }
            if (daily_cal_goal != other.daily_cal_goal) {
                return false;
            }
            if (daily_step_goal != other.daily_step_goal) {
                return false;
            }
            if (maximal_met != other.maximal_met) {
                return false;
            }
            // Same result as compareObject: a null initial_weight matches only another null,
            // otherwise InitialWeight.equals decides on weight and timestamp.
            if (initial_weight == null) {
                if (other.initial_weight != null) {
                    return false;
                }
            } else {
                if (!compareObject(initial_weight, other.initial_weight)) {
                    return false;
                }
            }

            // Delegates to RecordMaxHrm.equals, which looks only at hrm, so a differing source or
            // auto_hrm does not make two profiles unequal.
            if (!compareObject(record_max_hrm, other.record_max_hrm)) {
                return false;
            }
            return true;
        }

        /**
         * Null-safe equality: two nulls are equal, a null and a non-null are not, otherwise
         * obj1.equals decides.
         */
        private boolean compareObject(Object obj1, Object obj2) {
            if (obj1 == null) {
                return obj2 == null;
            } else {
                return obj1.equals(obj2);
            }
        }

        @NonNull
        @Override
        public String toString() {
            // initial_weight is left out, and record_max_hrm prints through Object.toString
            // because RecordMaxHrm does not override it.
            return "UserProfile{" +
                    "name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", sex='" + sex + '\'' +
                    ", birth='" + birth + '\'' +
                    ", height=" + height +
                    ", weight=" + weight +
                    ", region='" + region + '\'' +
                    ", vo2_max=" + vo2_max +
                    ", max_hrm=" + max_hrm +
                    ", min_hrm=" + min_hrm +
                    ", record_max_hrm=" + record_max_hrm +
                    ", daily_cal_goal=" + daily_cal_goal +
                    ", daily_step_goal=" + daily_step_goal +
                    ", special_mark=" + special_mark +
                    ", maximal_met=" + maximal_met +
                    '}';
        }
    }

    /**
     * Starting weight with its timestamp; equals requires both to match exactly.
     */
    public static class InitialWeight {

        public float weight;

        public long timestamp;

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this) {
                return true;
            } else if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            InitialWeight other = ((InitialWeight) obj);
            if (other.weight != weight) {
                return false;
            }
            if (other.timestamp != timestamp) {
                return false;
            }

            return true;
        }
    }


    /**
     * Recorded maximum heart rate and where it came from; source defaults to MODE_AUTO, and
     * MODE_PHONE is the other named value, though any string can be assigned.
     */
    public static class RecordMaxHrm {

        public static final String MODE_PHONE = "phone";
        public static final String MODE_AUTO = "auto";

        public int hrm;

        public String source = MODE_AUTO;

        public int auto_hrm;

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this) {
                return true;
            } else if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            RecordMaxHrm other = ((RecordMaxHrm) obj);
            // Only hrm decides equality; source and auto_hrm are ignored.
            return other.hrm == hrm;
        }
    }

    public static class CountryMinAgeRequest {

        /**
         * Always asks for the access age by setting get_access_age to true; country is the only
         * input.
         */
        public CountryMinAgeRequest(String country) {
            this.country = country;
            this.getAccessAge = true;
        }

        private String country;

        @SerializedName("get_access_age")
        private boolean getAccessAge;

    }

    /**
     * Non-static inner class whose access_age key maps to accessAge; creating it needs an
     * enclosing UserModel instance.
     */
    public class CountryMinAgeResult {

        @SerializedName("access_age")
        public int accessAge;

    }
}
