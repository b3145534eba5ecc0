/*
 * Caches daily inspection data in the fitness Realm, one row per period keyed by its start in
 * seconds, with the whole DailyInspectionData serialized to JSON in values. updateDailyInspection
 * writes or replaces a row. queryInspectionRecord returns the parsed records whose period overlaps
 * a window, ordered by start. updateTable creates the table when migrating from schema version 6.
 */
package com.mibetro.sport.common.db.table.fitness;

import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.fitness.utils.FitnessDbHelper;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.Sort;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class DailyInspectionRM extends RealmObject {

    /** 开始时间戳（秒） **/
    @PrimaryKey
    public long time;
    /** 结束时间戳（秒） **/
    @Index
    public long endTime;
    /** 记录更新时间戳（秒） **/
    public long updateTime;
    /** 记录内容的json字符串 **/
    public String values;

    public static void updateDailyInspection(DailyModel.DailyInspectionData result) {
        // Rejects null results, empty data lists and periods whose start comes after their end; a
        // zero-length period is still stored.
        if (result == null || result.dataList == null || result.dataList.size() <= 0 || result.startHourTs > result.endHourTs) {
            return;
        }
        DailyInspectionRM realmBean = new DailyInspectionRM();
        // The hour timestamps are divided by 1000 to give the seconds the fields hold, and a later
        // result with the same start replaces the earlier row through the primary key.
        realmBean.time = result.startHourTs / 1000;
        realmBean.endTime = result.endHourTs / 1000;
        realmBean.updateTime = System.currentTimeMillis() / 1000;
        String json = new Gson().toJson(result);
        realmBean.values = json;
        Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(realmBean);
        realm.commitTransaction();
        realm.close();
    }

    public static List<DailyModel.DailyInspectionData> queryInspectionRecord(long start, long end) {
        List<DailyModel.DailyInspectionData> results = new ArrayList<>();
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery<DailyInspectionRM> query = realm.where(DailyInspectionRM.class);
        // Both comparisons are strict, so a record ending exactly at the rounded start, or
        // starting exactly at the rounded end, is left out.
        query.lessThan("time", FitnessDbHelper.roundToInterval(end));
        query.greaterThan("endTime", FitnessDbHelper.roundToInterval(start));
        query.sort("time", Sort.ASCENDING);
        RealmResults<DailyInspectionRM> realmResults = query.findAll();
        if (realmResults != null && realmResults.size() > 0) {
            for (int i = 0; i < realmResults.size(); i++) {
                DailyInspectionRM realmBean = realmResults.get(i);
                if (realmBean == null) {
                    continue;
                }
                // A row whose JSON fails to parse is skipped, so the list can be shorter than the
                // match count; with no matches the list is empty rather than null.
                try {
                    DailyModel.DailyInspectionData item = new Gson().fromJson(realmBean.values, DailyModel.DailyInspectionData.class);
                    results.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        realm.close();
        return results;
    }

    public static void updateTable(RealmSchema realmSchema, long oldVersion, long newVersion) {
        if (oldVersion == 6 && oldVersion < newVersion) {
            if (!realmSchema.contains("DailyInspectionRM")) {
                final RealmObjectSchema schema = realmSchema.create("DailyInspectionRM");
                schema.addField("time", long.class).addPrimaryKey("time");
                // This index matches the @Index on endTime, the field the query filters on.
                schema.addField("endTime", long.class).addIndex("endTime");
                schema.addField("updateTime", long.class);
                schema.addField("values", String.class);
            }
        }
    }
}
