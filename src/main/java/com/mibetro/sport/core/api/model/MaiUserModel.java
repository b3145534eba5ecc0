/*
 * Gson-mapped data classes describing a user account: MaiUserAccount bundles an AccountUser, an
 * AccountUserInfo and a UserProfile, and its long constructor gives all three the same user id.
 * Each class defines value equality over its fields, and MaiUserAccount's equality compares the
 * nested objects through their own equals. UserProfile turns its fields into a sparse request map
 * that leaves out fields still at their unset values, while MaiUserAccount derives an age from the
 * profile's birthday string and offers null-safe access to the avatar and nickname.
 */
package com.mibetro.sport.core.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public class MaiUserModel {
    /**
     * Returns true when the two values differ, the opposite of Objects.equals: null and null gives
     * false, null and non-null gives true, otherwise it is the negation of first.equals(second).
     */
    private static boolean compareObject(Object first, Object second) {
        return first == null ? second != null : !first.equals(second);
    }

    public static class UserProfile {
        /**
         * Defaults to -1 so that getRequestObject, which sends userId only when it is at least 0,
         * leaves an unset id out of the request while still sending 0.
         */
        @SerializedName("userId")
        public long userId = -1;

        @SerializedName("id")
        public long id;

        @SerializedName("nickName")
        public String nickName;

        @SerializedName("height")
        public float height;

        @SerializedName("heightUnit")
        public String heightUnit;

        @SerializedName("weight")
        public float weight;

        @SerializedName("weightUnit")
        public String weightUnit;

        @SerializedName("gender")
        public int gender;

        @SerializedName("birthday")
        public String birthday;

        @SerializedName("createTimeStamp")
        public long createTimeStamp;

        @SerializedName("updateTimeStamp")
        public long updateTimeStamp;

        @SerializedName("activeCalories")
        public int activeCalories;

        @SerializedName("steps")
        public long steps;

        @SerializedName("validStand")
        public int validStand;

        /**
         * The JSON key is "sleepTime" while the field is named sleep; getRequestObject uses the
         * same "sleepTime" key, so parsed and sent data stay aligned.
         */
        @SerializedName("sleepTime")
        public int sleep;

        @SerializedName("maxHeartRate")
        public int maxHeartRate;

        /**
         * Defaults to -1 rather than 0 because 0 is a value getRequestObject still sends (it
         * checks >= 0); only -1 and other negatives mean the value is absent.
         */
        @SerializedName("autoEstimated")
        public int autoEstimated = -1;

        /**
         * Left out of equals, hashCode and toString, so two profiles that differ only here compare
         * equal, yet getRequestObject still sends it when positive.
         */
        @SerializedName("highIntensity")
        public long highIntensity;

        @SerializedName("publicLengthUnit")
        public String publicLengthUnit;

        @SerializedName("publicTemperatureUnit")
        public String publicTemperatureUnit;

        @SerializedName("publicWeightUnit")
        public String publicWeightUnit;

        public UserProfile() {
        }

        /**
         * Primitive fields are compared with == (floats included) and strings with the null-safe
         * Objects.equals, so two null nicknames count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UserProfile that = (UserProfile) o;
            return userId == that.userId
                    && id == that.id
                    && height == that.height
                    && weight == that.weight
                    && gender == that.gender
                    && createTimeStamp == that.createTimeStamp
                    && updateTimeStamp == that.updateTimeStamp
                    && activeCalories == that.activeCalories
                    && steps == that.steps
                    && validStand == that.validStand
                    && sleep == that.sleep
                    && maxHeartRate == that.maxHeartRate
                    && autoEstimated == that.autoEstimated
                    && Objects.equals(nickName, that.nickName)
                    && Objects.equals(heightUnit, that.heightUnit)
                    && Objects.equals(weightUnit, that.weightUnit)
                    && Objects.equals(birthday, that.birthday)
                    && Objects.equals(publicLengthUnit, that.publicLengthUnit)
                    && Objects.equals(publicTemperatureUnit, that.publicTemperatureUnit)
                    && Objects.equals(publicWeightUnit, that.publicWeightUnit);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, boxing each primitive, so equal
            // profiles produce equal hashes.
            return Objects.hash(userId, id, nickName, height, heightUnit, weight, weightUnit, gender, birthday
                    , createTimeStamp, updateTimeStamp, activeCalories, steps, validStand, sleep, maxHeartRate
                    , autoEstimated, publicLengthUnit, publicTemperatureUnit, publicWeightUnit);
        }

        @Override
        public String toString() {
            return "UserProfile{" +
                    "userId=" + userId +
                    ", id=" + id +
                    ", nickName='" + nickName + '\'' +
                    ", height=" + height +
                    ", heightUnit='" + heightUnit + '\'' +
                    ", weight=" + weight +
                    ", weightUnit='" + weightUnit + '\'' +
                    ", gender=" + gender +
                    ", birthday='" + birthday + '\'' +
                    ", createTimeStamp=" + createTimeStamp +
                    ", updateTimeStamp=" + updateTimeStamp +
                    ", activeCalories=" + activeCalories +
                    ", steps=" + steps +
                    ", validStand=" + validStand +
                    ", sleep=" + sleep +
                    ", maxHeartRate=" + maxHeartRate +
                    ", autoEstimated=" + autoEstimated +
                    ", publicLengthUnit='" + publicLengthUnit + '\'' +
                    ", publicTemperatureUnit='" + publicTemperatureUnit + '\'' +
                    ", publicWeightUnit='" + publicWeightUnit + '\'' +
                    '}';
        }

        /**
         * Builds a map of only the fields that hold a meaningful value, keyed by the same names as
         * the JSON annotations; numbers must be positive and strings non-empty (TextUtils treats
         * null as empty), with the exceptions noted below. For example, a fresh profile with
         * userId 42 and everything else unset yields just {userId=42}. Values are boxed as Long,
         * Integer or Float, and a new map is returned on each call.
         */
        public HashMap<String, Object> getRequestObject() {
            HashMap<String, Object> hashMap = new HashMap<>();
            if (userId >= 0) hashMap.put("userId", userId);
            // id is tested with != 0 rather than > 0, so a negative id is still sent.
            if (id != 0) hashMap.put("id", id);
            if (!TextUtils.isEmpty(nickName)) hashMap.put("nickName", nickName);
            // A gender of 0 or below is treated as unset, so 0 can never be sent through this map.
            if (gender > 0) hashMap.put("gender", gender);
            if (height > 0) hashMap.put("height", height);
            if (weight > 0) hashMap.put("weight", weight);
            if (!TextUtils.isEmpty(birthday)) hashMap.put("birthday", birthday);
            if (activeCalories > 0) hashMap.put("activeCalories", activeCalories);
            if (steps > 0) hashMap.put("steps", steps);
            if (highIntensity > 0) hashMap.put("highIntensity", highIntensity);
            if (validStand > 0) hashMap.put("validStand", validStand);
            if (maxHeartRate > 0) hashMap.put("maxHeartRate", maxHeartRate);
            if (autoEstimated >= 0) hashMap.put("autoEstimated", autoEstimated);
            if (sleep > 0) hashMap.put("sleepTime", sleep);
            if (!TextUtils.isEmpty(publicWeightUnit))
                hashMap.put("publicWeightUnit", publicWeightUnit);
            if (!TextUtils.isEmpty(publicLengthUnit))
                hashMap.put("publicLengthUnit", publicLengthUnit);
            if (!TextUtils.isEmpty(publicTemperatureUnit))
                hashMap.put("publicTemperatureUnit", publicTemperatureUnit);
            if (!TextUtils.isEmpty(heightUnit)) hashMap.put("heightUnit", heightUnit);
            if (!TextUtils.isEmpty(weightUnit)) hashMap.put("weightUnit", weightUnit);
            return hashMap;
        }
    }

    /**
     * Its JSON key is "userID" with a capital D, unlike the "userId" key used by UserProfile.
     */
    public static class AccountUserInfo {
        @SerializedName("userID")
        public long userID;

        @SerializedName("faceImageUrl")
        public String faceImageUrl;

        public AccountUserInfo() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AccountUserInfo that = (AccountUserInfo) o;
            return userID == that.userID
                    && Objects.equals(faceImageUrl, that.faceImageUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hash(userID, faceImageUrl);
        }

        @Override
        public String toString() {
            return "AccountUserInfo{" +
                    "userID=" + userID +
                    ", faceImageUrl='" + faceImageUrl + '\'' +
                    '}';
        }
    }

    /**
     * Holds the account's numeric id and email; equality and hashing cover both fields.
     */
    public static class AccountUser {
        @SerializedName("id")
        public long id;

        @SerializedName("email")
        public String email;

        public AccountUser() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AccountUser that = (AccountUser) o;
            return id == that.id
                    && Objects.equals(email, that.email);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, email);
        }

        @Override
        public String toString() {
            return "AccountUser{" +
                    "id=" + id +
                    ", email='" + email + '\'' +
                    '}';
        }
    }

    /**
     * Groups the three parts of an account that arrive together under the keys "accountUser",
     * "accountUserInfo" and "userinfo"; any of them may be null after parsing.
     */
    public static class MaiUserAccount {
        @SerializedName("accountUser")
        public AccountUser accountUser;

        @SerializedName("accountUserInfo")
        public AccountUserInfo accountUserInfo;

        @SerializedName("userinfo")
        public UserProfile userinfo;

        public MaiUserAccount() {
        }

        /**
         * Creates all three parts with the given id and everything else at defaults; for a
         * non-negative id, the profile's userId then passes the >= 0 check in getRequestObject.
         */
        public MaiUserAccount(long userId) {
            this.accountUser = new AccountUser();
            this.accountUser.id = userId;
            this.accountUserInfo = new AccountUserInfo();
            this.accountUserInfo.userID = userId;
            this.userinfo = new UserProfile();
            this.userinfo.userId = userId;
        }

        /**
         * Compares the three nested objects null-safely through their own equals, so equality
         * depends on every field that those classes compare.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MaiUserAccount that = (MaiUserAccount) o;
            return Objects.equals(accountUser, that.accountUser)
                    && Objects.equals(accountUserInfo, that.accountUserInfo)
                    && Objects.equals(userinfo, that.userinfo);
        }

        @Override
        public int hashCode() {
            return Objects.hash(accountUser, accountUserInfo, userinfo);
        }

        /**
         * Returns the age in whole years from userinfo.birthday, and never less than 1.
         */
        public int getUserAge() {
            Calendar cal = Calendar.getInstance();
            int yearNow = cal.get(Calendar.YEAR);  //获取年份
            int monthNow = cal.get(Calendar.MONTH) + 1;  //获取月份,月份是从0开始算起的
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);  //获取日期
            int birthday = 0;

            try {
                // Expects "yyyy-MM-dd": the three parts are joined and read as one number, so
                // 2001-02-03 becomes 20010203. A null userinfo or birthday, fewer than three parts
                // or non-digit text throws, the exception is caught, and birthday stays 0.
                String[] date = userinfo.birthday.split("-");
                birthday = Integer.parseInt(date[0] + date[1] + date[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A birthday that could not be read yields 1 instead of an age.
            if (birthday == 0) return 1;
            // Splits the yyyyMMdd number back up: 20010203 / 10000 = 2001, (20010203 % 10000) /
            // 100 = 2, 20010203 % 100 = 3.
            int yearBirth = birthday / 10000;
            int monthBirth = (birthday % 10000) / 100;
            int dayOfMonthBirth = (birthday % 100);

            int age = 0;
            // If the birth year equals or follows the current year, age stays 0 and the floor
            // below turns it into 1.
            if (yearNow > yearBirth) {
                age = (yearNow - yearBirth);   //得到年龄整数

                // Takes one year off when this year's birthday has not come yet, that is, when the
                // current month is earlier than the birth month, or when it is the same month and
                // the current day is earlier than the birth day.
                if (monthNow <= monthBirth) {
                    if (monthNow == monthBirth) {
                        //monthNow==monthBirth 若当前日期小于出生日期，年龄减一
                        if (dayOfMonthNow < dayOfMonthBirth) age--;
                    } else {
                        //monthNow<monthBirth 若当前月份小于出生月份，年龄减一
                        age--;
                    }
                }
            }
            // Any result of 0 or below is reported as 1, matching the fallback for an unreadable
            // birthday.
            return age > 0 ? age : 1;
        }

        /**
         * Null-safe: returns null when the account info part is absent.
         */
        public String getUserAvatar() {
            return accountUserInfo != null ? accountUserInfo.faceImageUrl : null;
        }

        /**
         * Null-safe: returns null when the profile is absent, and otherwise the nickname, which
         * may itself be null.
         */
        public String getUserName() {
            return userinfo != null ? userinfo.nickName : null;
        }

        /**
         * Relies on the nested classes' toString, so the whole profile, including the nickname and
         * birthday, ends up in the output.
         */
        @Override
        public String toString() {
            return "MaiUserAccount{" +
                    "accountUser=" + accountUser +
                    ", accountUserInfo=" + accountUserInfo +
                    ", userinfo=" + userinfo +
                    '}';
        }
    }
}
