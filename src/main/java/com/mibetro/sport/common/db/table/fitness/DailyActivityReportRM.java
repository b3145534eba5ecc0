/*
 * Stores half-hour activity reports in the fitness Realm, one row per rounded report timestamp,
 * holding the report as Gson JSON and the second at which it was written.
 * updateDailyActivityHalfHourRecord builds every row first and saves them in one transaction.
 * queryDailyActivityHalfHourReport reads a range back and collapses neighbouring rows in the same
 * half-hour slot, keeping the most recently written one.
 */
package com.mibetro.sport.common.db.table.fitness;

import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.fitness.utils.FitnessDbHelper;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_mibetro_sport_common_db_table_fitness_DailyActivityReportRMRealmProxyInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * desc   : 每日活动报告 30分钟间隔
 */
public class DailyActivityReportRM extends RealmObject implements com_mibetro_sport_common_db_table_fitness_DailyActivityReportRMRealmProxyInterface{

    /**
     * Thirty minutes in seconds (1800), used to group stored times into slots measured from the
     * query start.
     */
    public static final int HALF_HOUR_SECONDS = (int) TimeUnit.MINUTES.toSeconds(30);

    //报告的时间 {@link com.mibetro.sport.core.api.model.fitness.DailyModel.ActivityReportData#ts }
    public long time;
    //上次更新的时间，在更新冲突的时候才会用到
    public long updateTime;
    //json:{@link com.mibetro.sport.core.api.model.fitness.DailyModel.ActivityReportData }
    public String values;

    public DailyActivityReportRM() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public long realmGet$updateTime() {
        return this.updateTime;
    }

    @Override
    public String realmGet$values() {
        return values;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void realmSet$values(String values) {
        this.values = values;
    }

    /**
     * Reads the range [start, end) after the same rounding used on write, in ascending time order,
     * and decodes each row's JSON into a plain ActivityReportData.
     */
    public static List<DailyModel.ActivityReportData> queryDailyActivityHalfHourReport(long start, long end) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery<DailyActivityReportRM> rq = realm.where(DailyActivityReportRM.class);
        rq.greaterThanOrEqualTo("time", FitnessDbHelper.roundToInterval(start));
        rq.lessThan("time", FitnessDbHelper.roundToInterval(end));
        rq.sort("time", Sort.ASCENDING);
        RealmResults<DailyActivityReportRM> min = rq.findAll();
        List<DailyModel.ActivityReportData> result = new ArrayList<DailyModel.ActivityReportData>();
        if (min != null && min.size() > 0) {
            // Each row is compared only with this predecessor in time order, not with every row
            // already kept.
            DailyActivityReportRM temp = null;//上一项
            for (int i = 0; i < min.size(); i++) {
                final DailyActivityReportRM rm = min.get(i);
                if (rm != null) {
                    DailyModel.ActivityReportData tempData = new Gson().fromJson(rm.realmGet$values(), DailyModel.ActivityReportData.class);
                    if (temp == null) {
                        result.add(tempData);
                    } else if (Math.abs(rm.realmGet$time() - start) / (HALF_HOUR_SECONDS) == ((temp.realmGet$time() - start) / (HALF_HOUR_SECONDS))) {//30分钟内的二个数据取最新数据
                        // On a tie or an older write, the earlier entry stays and temp is not
                        // moved forward.
                        if (rm.realmGet$updateTime() <= temp.realmGet$updateTime()) {
                            continue;
                        }
                        result.remove(result.size() - 1);
                        result.add(tempData);
                    } else {
                        result.add(tempData);
                    }
                    temp = rm;
                }
            }
        }
        realm.close();
        return result;
    }

    public static void updateDailyActivityHalfHourRecord(DailyModel.DailyActivityReportResult result) {
        if (result != null && result.halfHourSampleList != null && result.halfHourSampleList.size() > 0) {
            List<DailyActivityReportRM> rmList = new ArrayList<>();
            for (DailyModel.ActivityReportData record : result.halfHourSampleList) {
                // Overwrites each sample's ts with the rounded value before serializing, so the
                // JSON matches the row key. This also changes the caller's objects.
                record.ts = FitnessDbHelper.roundToInterval(record.ts);
                try {

                    DailyActivityReportRM rm = new DailyActivityReportRM();
                    rm.realmSet$time(record.ts);
                    rm.realmSet$values(new Gson().toJson(record));
                    // Write time in seconds; the query compares it to keep the newest row within a
                    // half-hour slot.
                    rm.realmSet$updateTime(System.currentTimeMillis() / 1000);
                    rmList.add(rm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // No Realm is opened when the list of built rows is empty.
            if (rmList.size() > 0) {
                Realm realm = FitnessDbHelper.getRealm();
                realm.beginTransaction();
                realm.insertOrUpdate(rmList);
                realm.commitTransaction();
                realm.close();
            }
        }
    }

}
