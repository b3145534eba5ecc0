/*
 * Keeps one user goal per start timestamp in Realm: steps, calories, stand count and
 * high-intensity target. getUserGoalIn opens its own Realm, selects rows whose timestamp falls in
 * a half-open range sorted ascending, and returns detached copies. getUserGoalInDay narrows that
 * to a one-day window and takes the first row. setTimestamp keeps year, month and day in step with
 * the timestamp. upgradeTable moves the stored schema through the versions in which the table was
 * created, rekeyed and extended.
 */
package com.mibetro.sport.common.db.table;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.xiaomi.common.util.DateUtil;

import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmSchema;
import io.realm.Sort;
import io.realm.com_mibetro_sport_common_db_table_UserGoalRealmProxyInterface;

import java.util.List;

import org.joda.time.LocalDate;

public class UserGoal extends RealmObject implements com_mibetro_sport_common_db_table_UserGoalRealmProxyInterface {
    private long timestamp;     //开始的时间时间戳
    private int day;            //记录哪一天的数据 时区相关，秒级时间戳转本地日期，再转日，月，年
    private int month;          //记录哪一个月的数据
    private int year;           //记录哪一年的数据
    private int targetSteps;            //步数达成目标
    private int targetCalories;         //热量达成目标
    private int targetValidStandTimes;  //站立达成目标
    private long targetHighIntensity;      //高强度运动目标

    /**
     * The start bound is inclusive and the end bound exclusive, so adjacent windows never return
     * the same row. Both bounds are compared in the unit of the stored timestamp.
     */
    public static List<UserGoal> getUserGoalIn(long startTimeStamp, long endTimeStamp){
        Realm realm = RealmDbHelper.createRealm();
        RealmQuery<UserGoal> query = realm.where(UserGoal.class);

        query.greaterThanOrEqualTo("timestamp", startTimeStamp);
        query.lessThan("timestamp", endTimeStamp);
        //基于时间戳升序排序
        query.sort("timestamp", Sort.ASCENDING);
        // copyFromRealm detaches the results, which lets the list be used after realm.close() on
        // the next line. Returning the live results would leave them tied to a closed Realm.
        List<UserGoal> userGoals = realm.copyFromRealm(query.findAll());
        realm.close();
        return userGoals;
    }

    /**
     * 查询当前日期内 的用户目标
     */
    public static UserGoal getUserGoalInDay(long startTimeStamp){
        // Adds 86400 seconds, so a start of 1000 gives the window [1000, 87400). Timestamps are
        // treated as seconds, as in setTimestamp's conversion.
        long endTimeStamp = 24 * 60 * 60 + startTimeStamp;
        List<UserGoal> userGoals = getUserGoalIn(startTimeStamp, endTimeStamp);
        if(userGoals == null || userGoals.size() <= 0){
            return null;
        }
        // The ascending sort makes this the earliest goal in the day; null means no row falls in
        // the window.
        return userGoals.get(0);
    }

    /**
     * Each block runs only when oldVersion equals that block's exact version and newVersion is
     * higher. Since oldVersion holds one value, one call applies at most one of the three steps.
     */
    public static void upgradeTable(RealmSchema schema, long oldVersion, long newVersion) {
        //版本号4时创建的类
        if (oldVersion == 4 && oldVersion < newVersion) {
            //如果本地磁盘没有以前的版本的类，进行新建表
            if (!schema.contains("UserGoal")) {
                // Field names here must match the Java field names, since Realm maps fields by
                // name. At this version id is the primary key.
                schema.create("UserGoal")
                        .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                        .addField("timestamp", long.class)
                        .addField("day", int.class)
                        .addField("month", int.class)
                        .addField("year", int.class)
                        .addField("targetSteps", int.class)
                        .addField("targetCalories", int.class)
                        .addField("targetValidStandTimes", int.class);
            }
        }
        //版本号6时修改的类
        if (oldVersion == 6 && oldVersion < newVersion) {
            if (schema.contains("UserGoal")) {
                RealmObjectSchema userGoalSchema = schema.get("UserGoal");
                if (userGoalSchema != null) {
                    if (userGoalSchema.hasField("id")) {
                        userGoalSchema.removeField("id");
                    }
                    // From this step on timestamp is the primary key, so each row is identified by
                    // its start timestamp.
                    userGoalSchema.addPrimaryKey("timestamp");
                }
            }
        }
        // 版本号9时新增了高强度运动目标字段
        if (oldVersion == 9 && oldVersion < newVersion) {
            if (schema.contains("UserGoal")) {
                RealmObjectSchema userGoalSchema = schema.get("UserGoal");
                if (userGoalSchema != null) {
                    // Added as long to match the targetHighIntensity field type.
                    userGoalSchema.addField("targetHighIntensity", long.class);
                }
            }
        }
    }

    /**
     * Getters and setters go through realmGet$/realmSet$ rather than the fields so a Realm-managed
     * proxy can supply and store the values.
     */
    public int getDay() {
        return realmGet$day();
    }

    public int getMonth() {
        return realmGet$month();
    }

    public int getTargetCalories() {
        return realmGet$targetCalories();
    }

    public long getTargetHighIntensity() {
        return realmGet$targetHighIntensity();
    }

    public int getTargetSteps() {
        return realmGet$targetSteps();
    }

    public int getTargetValidStandTimes() {
        return realmGet$targetValidStandTimes();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public int getYear() {
        return realmGet$year();
    }

    public void setDay(int day) {
        realmSet$day(day);
    }

    public void setMonth(int month) {
        realmSet$month(month);
    }

    public void setTargetCalories(int targetCalories) {
        realmSet$targetCalories(targetCalories);
    }

    public void setTargetHighIntensity(long targetHighIntensity) {
        realmSet$targetHighIntensity(targetHighIntensity);
    }

    public void setTargetSteps(int targetSteps) {
        realmSet$targetSteps(targetSteps);
    }

    public void setTargetValidStandTimes(int targetValidStandTimes) {
        realmSet$targetValidStandTimes(targetValidStandTimes);
    }

    /**
     * Also rewrites year, month and day from the timestamp in local time. Those three match
     * timestamp only when callers use this method; calling realmSet$timestamp alone leaves them
     * unchanged.
     */
    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);

        LocalDate localDate = DateUtil.toLocalDateFromSeconds(timestamp);
        setYear(localDate.getYear());
        // Joda months run from 1 to 12, so January is stored as 1, not 0.
        setMonth(localDate.getMonthOfYear());
        setDay(localDate.getDayOfMonth());
    }

    public void setYear(int year) {
        realmSet$year(year);
    }

    @Override
    public int realmGet$day() {
        return day;
    }

    @Override
    public int realmGet$month() {
        return month;
    }

    @Override
    public int realmGet$targetCalories() {
        return targetCalories;
    }

    @Override
    public long realmGet$targetHighIntensity() {
        return targetHighIntensity;
    }

    @Override
    public int realmGet$targetSteps() {
        return targetSteps;
    }

    @Override
    public int realmGet$targetValidStandTimes() {
        return targetValidStandTimes;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$day(int day) {
        this.day = day;
    }

    @Override
    public void realmSet$month(int month) {
        this.month = month;
    }

    @Override
    public void realmSet$targetCalories(int targetCalories) {
        this.targetCalories = targetCalories;
    }

    @Override
    public void realmSet$targetHighIntensity(long targetHighIntensity) {
        this.targetHighIntensity = targetHighIntensity;
    }

    @Override
    public void realmSet$targetSteps(int targetSteps) {
        this.targetSteps = targetSteps;
    }

    @Override
    public void realmSet$targetValidStandTimes(int targetValidStandTimes) {
        this.targetValidStandTimes = targetValidStandTimes;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }
}
