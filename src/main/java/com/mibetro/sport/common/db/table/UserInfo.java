/*
 * Holds the user's profile in Realm: device ids as a string list, body measures, heart-rate
 * limits, birth date, display fields and daily goals. The realmGet$/realmSet$ pairs read and write
 * the public fields directly. birthToInt and sexToInt turn the stored birth and sex strings into
 * ints, and each returns 0 when its string is null or empty.
 */
package com.mibetro.sport.common.db.table;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_mibetro_sport_common_db_table_UserInfoRealmProxyInterface;

public class UserInfo extends RealmObject implements com_mibetro_sport_common_db_table_UserInfoRealmProxyInterface {
    /**
     * Starts as null on a new instance; nothing in this class creates the list.
     */
    public RealmList<String> dids;

    public String sex; // 男:1;女:2
    public int height; // cm
    public float weight; // kg
    public int max_hrm; // 最大心率
    public int record_max_hrm; // 峰值心率
    public int min_hrm; // 最小心率
    public long initial_timestamp; // 换手机前的的特殊时间戳
    public float initial_weight; // 换手机前的的特殊体重
    public String birth; // yyyy-MM-dd
    public String icon;
    public String name;
    public String region;
    public String source;
    public String extra1;
    public String extra2;
    /**
     * maximal_met, vo2_max and the daily goals are plain primitives with no range checks here. A
     * new instance holds 0 in each until one is set.
     */
    public float maximal_met;
    public int vo2_max;
    public int daily_step_goal;
    public int daily_cal_goal;
    public int special_mark;

    /**
     * Joins the three parts of a yyyy-MM-dd birth string into one number, so 1990-05-17 becomes
     * 19900517; null or empty gives 0.
     */
    public int birthToInt() {
        if (TextUtils.isEmpty(realmGet$birth())) return 0;
        // Needs at least three dash-separated parts made of digits: fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException. The parts
        // must be zero-padded, since 1990-5-17 yields the seven-digit 1990517.
        String birth[] = realmGet$birth().split("-");
        return Integer.parseInt(birth[0] + birth[1] + birth[2]);
    }

    /**
     * Maps the stored sex string to an int. Null or empty gives 0, exactly "2" gives 2, and any
     * other value, such as "1" or "0", gives 1.
     */
    public int sexToInt() {
        if (TextUtils.isEmpty(realmGet$sex())) return 0;
        // The isEmpty check above has already returned for null, so equals is never reached with a
        // null string.
        return realmGet$sex().equals("2") ? 2 : 1;
    }

    /**
     * Returns the list itself, so adding to it changes this object's ids.
     */
    @Override
    public RealmList<String> realmGet$dids() {
        return dids;
    }

    /**
     * Replaces the whole list reference; the old list is not merged in.
     */
    @Override
    public void realmSet$dids(RealmList<String> dids) {
        this.dids = dids;
    }

    @Override
    public String realmGet$sex() {
        return sex;
    }

    @Override
    public void realmSet$sex(String sex) {
        this.sex = sex;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public float realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$weight(float weight) {
        this.weight = weight;
    }

    @Override
    public int realmGet$max_hrm() {
        return max_hrm;
    }

    @Override
    public void realmSet$max_hrm(int max_hrm) {
        this.max_hrm = max_hrm;
    }

    @Override
    public int realmGet$record_max_hrm() {
        return record_max_hrm;
    }

    @Override
    public void realmSet$record_max_hrm(int record_max_hrm) {
        this.record_max_hrm = record_max_hrm;
    }

    @Override
    public int realmGet$min_hrm() {
        return min_hrm;
    }

    @Override
    public void realmSet$min_hrm(int min_hrm) {
        this.min_hrm = min_hrm;
    }

    @Override
    public long realmGet$initial_timestamp() {
        return initial_timestamp;
    }

    @Override
    public void realmSet$initial_timestamp(long initial_timestamp) {
        this.initial_timestamp = initial_timestamp;
    }

    @Override
    public String realmGet$birth() {
        return birth;
    }

    @Override
    public void realmSet$birth(String birth) {
        this.birth = birth;
    }

    @Override
    public float realmGet$initial_weight() {
        return initial_weight;
    }

    @Override
    public void realmSet$initial_weight(float initial_weight) {
        this.initial_weight = initial_weight;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$region() {
        return region;
    }

    @Override
    public void realmSet$region(String region) {
        this.region = region;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public String realmGet$extra1() {
        return extra1;
    }

    @Override
    public void realmSet$extra1(String extra1) {
        this.extra1 = extra1;
    }

    @Override
    public String realmGet$extra2() {
        return extra2;
    }

    @Override
    public void realmSet$extra2(String extra2) {
        this.extra2 = extra2;
    }

    @Override
    public float realmGet$maximal_met() {
        return maximal_met;
    }

    @Override
    public void realmSet$maximal_met(float maximal_met) {
        this.maximal_met = maximal_met;
    }

    @Override
    public int realmGet$vo2_max() {
        return vo2_max;
    }

    @Override
    public void realmSet$vo2_max(int vo2_max) {
        this.vo2_max = vo2_max;
    }

    @Override
    public int realmGet$daily_step_goal() {
        return daily_step_goal;
    }

    @Override
    public void realmSet$daily_step_goal(int daily_step_goal) {
        this.daily_step_goal = daily_step_goal;
    }

    @Override
    public int realmGet$daily_cal_goal() {
        return daily_cal_goal;
    }

    @Override
    public void realmSet$daily_cal_goal(int daily_cal_goal) {
        this.daily_cal_goal = daily_cal_goal;
    }

    @Override
    public int realmGet$special_mark() {
        return special_mark;
    }

    @Override
    public void realmSet$special_mark(int special_mark) {
        this.special_mark = special_mark;
    }
}
