/*
 * Stores one drinking-water progress row per day in the fitness Realm, holding the current and
 * target amounts and keyed by the value DateUtil.startOfDaySeconds returns. updateDailyDrinkReport
 * writes rows from an activity report result, queryDailyDrinkReport reads one back as a detached
 * copy, and createTable adds the table during a schema migration.
 */
package com.mibetro.sport.common.db.table.fitness;

import log.Logger;

import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.fitness.utils.FitnessDbHelper;
import com.xiaomi.common.util.DateUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmSchema;
import io.realm.annotations.PrimaryKey;

public class DailyDrinkReportRM extends RealmObject {
    /**
     * Both the writer and the reader pass their timestamp through DateUtil.startOfDaySeconds, so
     * any timestamps it maps to the same value share one row and a later write replaces an earlier
     * one.
     */
    @PrimaryKey
    public long time;
    public Integer current;
    public Integer target;

    public static DailyDrinkReportRM queryDailyDrinkReport(long timestamp) {
        // The writer passes startHourTs / 1000 into this same call, so a lookup only matches when
        // timestamp is in that same unit.
        long startTime = DateUtil.startOfDaySeconds(timestamp);
        try (Realm realm = FitnessDbHelper.getRealm()) {
            RealmQuery<DailyDrinkReportRM> query = realm.where(DailyDrinkReportRM.class);
            query.equalTo("time", startTime);
            DailyDrinkReportRM rampReport = query.findFirst();
            if (rampReport == null) {
                return null;
            }
            // The object is copied out because the try block closes the Realm, and a managed
            // object could not be read after that.
            return realm.copyFromRealm(rampReport);
        } catch (Exception e) {
            Logger.error("queryDailyDrinkReport", e);
        }
        return null;
    }

    public static void updateDailyDrinkReport(DailyModel.DailyActivityReportResult result) {
        // current may still be null; only a missing target skips the write.
        if (result == null || result.drinkWaterTarget == null) {
            return;
        }
        DailyDrinkReportRM realmBean = new DailyDrinkReportRM();
        realmBean.time = DateUtil.startOfDaySeconds(result.startHourTs / 1000);
        realmBean.current = result.drinkWaterCurrent;
        realmBean.target = result.drinkWaterTarget;
        Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(realmBean);
        realm.commitTransaction();
        realm.close();
    }

    // Creates the table when migrating from schema version 7
    public static void createTable(RealmSchema realmSchema, long oldVersion, long newVersion) {
        if (oldVersion == 7 && oldVersion < newVersion && !realmSchema.contains("DailyDrinkReportRM")) {
            RealmObjectSchema schema = realmSchema.create("DailyDrinkReportRM");
            schema.addField("time", long.class).addPrimaryKey("time");
            schema.addField("current", Integer.class);
            schema.addField("target", Integer.class);
        }
    }

    public DailyDrinkReportRM() {
    }
}
