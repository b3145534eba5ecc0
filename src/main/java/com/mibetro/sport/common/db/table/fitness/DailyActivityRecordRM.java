/*
 * Caches per-minute activity samples in the fitness Realm, one row per timestamp in seconds, with
 * each sample serialized to JSON by Gson. Both updateDailyActivityRecord overloads pass hour-sized
 * lists to updateOneHourDataList, which spreads each hour's samples over consecutive minutes and
 * writes only changed JSON. queryDailyActivityRecord decodes a time range back into a
 * LongSparseArray keyed by timestamp.
 */
package com.mibetro.sport.common.db.table.fitness;

import android.text.TextUtils;
import android.util.LongSparseArray;

import log.Logger;

import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.fitness.utils.FitnessDbHelper;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_mibetro_sport_common_db_table_fitness_DailyActivityRecordRMRealmProxyInterface;

import java.util.List;

/**
 * desc   : 每日活动的详细数据
 */
public class DailyActivityRecordRM extends RealmObject implements com_mibetro_sport_common_db_table_fitness_DailyActivityRecordRMRealmProxyInterface {

    public long time;
    public String values;      //json:{@link com.mibetro.sport.core.api.model.fitness.DailyModel.ActivityRecordData }

    public DailyActivityRecordRM() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$time() {
        return time;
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
    public void realmSet$values(String values) {
        this.values = values;
    }

    /**
     * 查询某时间区间内的Activity数据
     */
    public static LongSparseArray<DailyModel.ActivityRecordData> queryDailyActivityRecord(long start, long end) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery<DailyActivityRecordRM> rq = realm.where(DailyActivityRecordRM.class);
        rq.greaterThanOrEqualTo("time", FitnessDbHelper.roundToInterval(start));
        rq.lessThan("time", FitnessDbHelper.roundToInterval(end));
        rq.sort("time", Sort.ASCENDING);
        RealmResults<DailyActivityRecordRM> min = rq.findAll();
        LongSparseArray<DailyModel.ActivityRecordData> result = new LongSparseArray<>();
        if (min != null) {
            for (int i = 0; i < min.size(); i++) {
                final DailyActivityRecordRM rm = min.get(i);
                if (rm != null) {
                    result.put(rm.realmGet$time(), new Gson().fromJson(rm.realmGet$values(), DailyModel.ActivityRecordData.class));
                }
            }
        }
        realm.close();
        return result;
    }

    /**
     * A null result or a null or empty hour list writes nothing.
     */
    public static void updateDailyActivityRecord(DailyModel.DailyActivityRecordResult result) {
        if (result != null && result.hourDataList != null && result.hourDataList.size() > 0) {
            updateOneHourDataList(result.hourDataList);
        }
    }

    /**
     * 更新每个小时的数据
     */
    private static void updateOneHourDataList(List<DailyModel.OneHourData> hourDataList) {
        // Every hour is written in a single transaction. An exception outside the per-sample try
        // stops the remaining writes and is only logged.
        try (Realm realm = FitnessDbHelper.getRealm()) {
            realm.beginTransaction();
            for (DailyModel.OneHourData hour : hourDataList) {
                // An hour's first sample goes to its rounded start time, and the key moves one
                // minute per sample, e.g. the third sample lands at start + 2 *
                // ONE_MINUTE_SECONDS.
                long hourTime = FitnessDbHelper.roundToInterval(hour.startTs);
                // Hours with no samples are skipped before any query runs.
                if (null == hour.dataList || hour.dataList.size() <= 0) {
                    continue;
                }

                for (DailyModel.ActivityRecordData data : hour.dataList) {
                    try {
                        RealmQuery<DailyActivityRecordRM> rq = realm.where(DailyActivityRecordRM.class);
                        rq.equalTo("time", hourTime);
                        DailyActivityRecordRM rm = rq.findFirst();
                        if (rm == null) {
                            rm = new DailyActivityRecordRM();
                            rm.realmSet$time(hourTime);
                        }
                        String json = new Gson().toJson(data);
                        // When the new JSON equals the stored JSON, the write is skipped.
                        if (!TextUtils.equals(json, rm.realmGet$values())) {//发生了改变
                            rm.realmSet$values(json);
                            realm.insertOrUpdate(rm);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hourTime += FitnessDbHelper.ONE_MINUTE_SECONDS;
                }
            }
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error("DailyActivityRecordRM", e);
        }
    }

    /**
     * The sample list here is also a list of OneHourData, so it goes through the same per-hour
     * writer.
     */
    public static void updateDailyActivityRecord(DailyModel.HrmMeasureShadowData data) {
        if (data != null && data.sampleDataList != null && data.sampleDataList.size() > 0) {
            updateOneHourDataList(data.sampleDataList);
        }
    }
}
