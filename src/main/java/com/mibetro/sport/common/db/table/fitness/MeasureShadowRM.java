/*
 * Keeps measurement samples in a Realm table, one row per sample kind, measure type and time in
 * seconds. updateMeasureShadow writes raw points from a DailyModel.MeasureShadowData as MANUAL
 * rows and half-hour averages as AUTO rows, all in one transaction. It computes the averages from
 * the raw points when none are supplied. Before each write it looks a row up by those three
 * fields: a match only gets its value replaced, otherwise a new row is built. Range reads return
 * detached copies sorted by time, so callers can use them after the Realm closes.
 */
package com.mibetro.sport.common.db.table.fitness;

import android.util.LongSparseArray;

import log.Logger;

import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.fitness.utils.FitnessDbHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmSchema;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * createTable declares no primary key, so within this class only the lookup before each write in
 * updateMeasureShadow keeps one row per sampleType, valueType and time.
 */
public class MeasureShadowRM extends RealmObject {
    /**
     * measure type
     */
    public static final int MEASURE_TYPE_RATE = 1;
    public static final int MEASURE_TYPE_SPO2 = 2;
    public static final int MEASURE_TYPE_PRESSURE = 3;

    /**
     * measure sample type
     */
    public static final int AUTO = 1;
    public static final int MANUAL = 2;

    public int sampleType; /* auto/manual */
    /**
     * Seconds, not milliseconds: getMeasureShadowRM divides the incoming millisecond timestamp by
     * 1000.
     */
    public long time;
    /**
     * For AUTO rows averaged in updateMeasureShadow this is an integer mean, truncated toward
     * zero.
     */
    public int values;
    public int valueType; /* Measure Type */

    /**
     * Migration step that runs only when upgrading from exactly schema version 7 and the table is
     * absent; upgrades from any other old version skip it.
     */
    public static void createTable(RealmSchema realmSchema, long oldVersion, long newVersion) {
        if (oldVersion == 7 && oldVersion < newVersion && !realmSchema.contains(MeasureShadowRM.class.getSimpleName())) {
            realmSchema.create(MeasureShadowRM.class.getSimpleName()).addField("time", long.class).addField("values", int.class)
                    .addField("valueType", int.class).addField("sampleType", int.class);
        }
    }

    /**
     * Uses the caller's open Realm and returns a managed row, or null if none matches; time must
     * be in seconds to match stored rows.
     */
    public static MeasureShadowRM queryMeasureShadow(Realm realm, int sampleType, int valueType, long time) {
        RealmQuery<MeasureShadowRM> query = realm.where(MeasureShadowRM.class);
        query.equalTo("sampleType", sampleType);
        query.equalTo("valueType", valueType);
        query.equalTo("time", time);
        return query.findFirst();
    }

    /**
     * Builds an unmanaged row in which each null source field becomes 0, and the millisecond
     * timestamp becomes seconds, so 1500000 turns into 1500.
     */
    public static MeasureShadowRM getMeasureShadowRM(DailyModel.Data d, int sampleType) {
        MeasureShadowRM shadowRM = new MeasureShadowRM();
        shadowRM.realmSet$sampleType(sampleType);
        shadowRM.realmSet$time(d.measureTs == null ? 0 : d.measureTs / 1000);
        shadowRM.realmSet$values(d.measureValue == null ? 0 : d.measureValue);
        shadowRM.realmSet$valueType(d.measureType == null ? 0 : d.measureType);
        return shadowRM;
    }

    /**
     * Any exception, including unboxing a null measureTs or measureType, is logged and not
     * rethrown, and the commit is never reached. The caller's data.sampleDataList is replaced when
     * averages are computed here.
     */
    public static void updateMeasureShadow(DailyModel.MeasureShadowData data) {
        try (Realm realm = FitnessDbHelper.getRealm()) {
            realm.beginTransaction();
            // build half-hour averaged samples from the raw data when none were supplied
            if ((data.sampleDataList == null || data.sampleDataList.size() == 0) && data.dataList != null && data.dataList.size() != 0) {
                data.sampleDataList = new ArrayList<>();
                LongSparseArray<List<DailyModel.Data>> map = new LongSparseArray<>();
                for (DailyModel.Data dPoint : data.dataList) {
                    // Rounds down to a multiple of 1800000 ms: 3700000 becomes 3600000 and 5399000
                    // becomes 3600000, so both land in the same bucket.
                    long stamp = (dPoint.measureTs / TimeUnit.MINUTES.toMillis(30)) * TimeUnit.MINUTES.toMillis(30);
                    List<DailyModel.Data> ds = map.get(stamp);
                    if (ds == null) {
                        ds = new ArrayList<>();
                    }
                    ds.add(dPoint);
                    map.put(stamp, ds);
                }
                // LongSparseArray keeps its keys sorted, so buckets are visited in ascending time
                // and sampleDataList comes out in time order.
                for (int i = 0; i < map.size(); i++) {
                    DailyModel.Data dd = new DailyModel.Data();
                    dd.measureTs = map.keyAt(i);
                    List<DailyModel.Data> ddd = map.valueAt(i);
                    int va = 0;
                    for (DailyModel.Data tt : ddd) {
                        va += tt.measureValue;
                    }
                    if (ddd.size() != 0) {
                        // Integer division: readings 70 and 75 in one bucket give 145 / 2 = 72.
                        // The bucket takes the measure type of its first point.
                        va /= ddd.size();
                        dd.measureType = ddd.get(0).measureType;
                    }
                    dd.measureValue = va;
                    data.sampleDataList.add(dd);
                }
            }
            if (data.dataList != null) {
                for (DailyModel.Data da : data.dataList) {
                    // Raw points become MANUAL rows keyed by their own timestamp in seconds.
                    MeasureShadowRM shadowRM = queryMeasureShadow(realm, MANUAL, da.measureType, da.measureTs / 1000);
                    if (shadowRM == null) {
                        shadowRM = getMeasureShadowRM(da, MANUAL);
                    } else {
                        shadowRM.realmSet$values(da.measureValue == null ? 0 : da.measureValue);
                    }
                    realm.insertOrUpdate(shadowRM);
                }
            }

            if (data.sampleDataList != null) {
                for (DailyModel.Data da : data.sampleDataList) {
                    // Averaged points use the bucket start, so a bucket at 3600000 ms is stored
                    // with time 3600.
                    MeasureShadowRM shadowRM = queryMeasureShadow(realm,AUTO, da.measureType, da.measureTs / 1000);
                    if (shadowRM == null) {
                        shadowRM = getMeasureShadowRM(da, AUTO);
                    } else {
                        shadowRM.realmSet$values(da.measureValue == null ? 0 : da.measureValue);
                    }
                    realm.insertOrUpdate(shadowRM);
                }
            }

            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error("DailyShadowDataRM", e);
        }
    }

    /**
     * Matches time in the half-open range from roundToInterval(startTime), inclusive, to
     * roundToInterval(endTime), exclusive. Copies are detached before the Realm closes. On any
     * exception it logs and returns null rather than an empty list.
     */
    public static List<MeasureShadowRM> queryMeasureShadow(int sampleType, int valueType, long startTime, long endTime) {
        try (Realm realm = FitnessDbHelper.getRealm()) {
            RealmQuery<MeasureShadowRM> query = realm.where(MeasureShadowRM.class);
            query.greaterThanOrEqualTo("time", FitnessDbHelper.roundToInterval(startTime));
            query.lessThan("time", FitnessDbHelper.roundToInterval(endTime));
            query.equalTo("sampleType", sampleType);
            query.equalTo("valueType", valueType);
            query.sort("time", Sort.ASCENDING);
            return realm.copyFromRealm(query.findAll());
        } catch (Exception e) {
            Logger.error("DailyShadowDataRM", e);
        }
        return null;
    }

    public int realmGet$sampleType() {
        return sampleType;
    }

    public void realmSet$sampleType(int sampleType) {
        this.sampleType = sampleType;
    }

    public long realmGet$time() {
        return time;
    }

    public void realmSet$time(long time) {
        this.time = time;
    }

    public int realmGet$values() {
        return values;
    }

    public void realmSet$values(int values) {
        this.values = values;
    }

    public int realmGet$valueType() {
        return valueType;
    }

    public void realmSet$valueType(int valueType) {
        this.valueType = valueType;
    }
}
