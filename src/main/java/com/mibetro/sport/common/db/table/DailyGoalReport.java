/*
 * Realm model of a device's daily goal streak: how many consecutive days the goal was met, as of a
 * time value. It is built from a FitnessDataRealmModel whose values string holds the day count,
 * saved as a single upserted record by updateDailyGoalReport, and read back by
 * queryDailyGoalReport. All three database paths open a Realm through FitnessDbHelper and close it
 * before returning.
 */
package com.mibetro.sport.common.db.table;

import android.text.TextUtils;

import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.mibetro.sport.fitness.utils.FitnessDbHelper;
import com.xiaomi.common.util.DateUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.com_mibetro_sport_common_db_table_DailyGoalReportRealmProxyInterface;

import org.joda.time.LocalDate;

public class DailyGoalReport extends RealmObject implements DeviceTimedQuery,
        com_mibetro_sport_common_db_table_DailyGoalReportRealmProxyInterface {

    public String did;
    public int lastDays;//连续多少天达标
    public long time;
    public long updateTimeStamp;//Realm 副本更新时间 单位毫秒

    public DailyGoalReport() {
    }

    /**
     * Returns null for a null model or empty values, so callers never get a report without a
     * count.
     */
    public static DailyGoalReport convert(FitnessDataRealmModel fitnessDataRealmModel) {
        if (fitnessDataRealmModel == null || TextUtils.isEmpty(fitnessDataRealmModel.realmGet$values())) {
            return null;
        } else {
            return new DailyGoalReport(fitnessDataRealmModel);
        }
    }

    /**
     * Deletes every report, whatever its device.
     */
    private static void deleteAllDailyGoalReport() {
        final Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        RealmQuery query = realm.where(DailyGoalReport.class);
        query.findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 根据时间戳查询数据
     */
    public static DailyGoalReport queryDailyGoalReport(long startTime, long endTime) {
        // A request that starts before yesterday's day start gets null without touching the
        // database.
        long dailyGoalYesterdayStartSeconds = DateUtil.startOfDaySeconds(LocalDate.now().minusDays(1));
        if (startTime < dailyGoalYesterdayStartSeconds) {
            return null;
        }
        DailyGoalReport data = null;
        final Realm realm = FitnessDbHelper.getRealm();
        // The query has no device filter, so a report from any device in the window can match, and
        // findFirst returns only one.
        RealmQuery<DailyGoalReport> query = realm.where(DailyGoalReport.class);
        query.greaterThanOrEqualTo("time", dailyGoalYesterdayStartSeconds);
        query.lessThan("time", DateUtil.dayStartSeconds(endTime));
        DailyGoalReport result = query.findFirst();
        if (result != null) {
            // Copied so the result stays usable after the Realm is closed.
            data = realm.copyFromRealm(result);
        }
        realm.close();
        return data;
    }


    /**
     * 根据分片数据更新副本数据
     *
     * @return 是否有数据更新
     */
    public static boolean updateDailyGoalReport(DailyGoalReport model) {
        if (model == null) return false;
        // A streak of 0 clears the whole table and reports no change.
        if (model.realmGet$lastDays() == 0) {
            // 没有意义的数据 删除所有数据
            deleteAllDailyGoalReport();
            return false;
        }
        boolean changed = false;
        final Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        // Looks up the first row of the whole table and creates one only when the table is empty,
        // so this path keeps at most one report row.
        DailyGoalReport data = realm.where(DailyGoalReport.class).findFirst();
        if (data == null) {
            DailyGoalReport record = realm.createObject(DailyGoalReport.class);
            record.realmSet$did(model.realmGet$did());
            record.realmSet$time(model.realmGet$time());
            record.realmSet$lastDays(model.realmGet$lastDays());
            record.realmSet$updateTimeStamp(System.currentTimeMillis());
            changed = true;
        } else {
            // 比较逻辑 只要时间或者天数不相同就算
            if (data.realmGet$time() != model.realmGet$time() || model.realmGet$lastDays() != data.realmGet$lastDays()) {
                data.realmSet$did(model.realmGet$did());
                data.realmSet$time(model.realmGet$time());
                data.realmSet$lastDays(model.realmGet$lastDays());
                data.realmSet$updateTimeStamp(System.currentTimeMillis());
                changed = true;
            } else {
                changed = false;
            }
        }
        realm.commitTransaction();
        realm.close();
        return changed;
    }

    @Override
    public String getDid() {
        return realmGet$did();
    }

    @Override
    public long getTime() {
        return realmGet$time();
    }

    DailyGoalReport(FitnessDataRealmModel fitnessDataRealmModel) {
        realmSet$time(fitnessDataRealmModel.realmGet$time());
        realmSet$did(fitnessDataRealmModel.realmGet$did());
        String values = fitnessDataRealmModel.realmGet$values();

        // Integer.valueOf throws NumberFormatException for a non-numeric values string; the empty
        // case is handled before the call.
        realmSet$lastDays(TextUtils.isEmpty(values) ? 0 : Integer.valueOf(values));
    }

    @Override
    public String realmGet$did() {
        return did;
    }

    @Override
    public int realmGet$lastDays() {
        return lastDays;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public long realmGet$updateTimeStamp() {
        return updateTimeStamp;
    }

    @Override
    public void realmSet$did(String did) {
        this.did = did;
    }

    @Override
    public void realmSet$lastDays(int lastDays) {
        this.lastDays = lastDays;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$updateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }
}
