/*
 * Keeps sleep reports in the fitness Realm, one row per start second, with the full
 * DailySleepReportResult stored as JSON. queryDailySleep takes the rows that touch a requested
 * window and drops those lying mostly outside it. Where reports overlap, the most recently updated
 * one wins, and the results come back sorted by start.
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
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DailySleepRM extends RealmObject {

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

    public static void updateDailySleep(DailyModel.DailySleepReportResult result) {
        // Rejects empty or reversed periods; a report with the same startTs overwrites the stored
        // row.
        if (result == null || result.startTs >= result.endTs) {
            return;
        }
        DailySleepRM realmBean = new DailySleepRM();
        realmBean.time = result.startTs;
        realmBean.endTime = result.endTs;
        realmBean.updateTime = System.currentTimeMillis() / 1000;
        String json = new Gson().toJson(result);
        realmBean.values = json;
        Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(realmBean);
        realm.commitTransaction();
        realm.close();
    }
   // 数据去重
    private static void add(List<DailyModel.DailySleepReportResult> list, DailyModel.DailySleepReportResult beanToAdd) {
        // Every earlier entry that overlaps the new one is removed before the new one is appended,
        // so adding in ascending updateTime order keeps the newest report; intervals that only
        // touch end to start are both kept.
        Iterator<DailyModel.DailySleepReportResult> it = list.iterator();
        while (it.hasNext()) {
            DailyModel.DailySleepReportResult next = it.next();
            // 判断时间戳有重复的情况
            if (next.startTs < beanToAdd.endTs && beanToAdd.startTs < next.endTs) {
                it.remove();
            }
        }
        list.add(beanToAdd);
    }

    public static List<DailyModel.DailySleepReportResult> queryDailySleep(long start, long end) {
        long requestDuration = Math.abs(end - start);
        List<DailyModel.DailySleepReportResult> results = new ArrayList<>();
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery<DailySleepRM> query = realm.where(DailySleepRM.class);
        // 所有记录中找有交集的
        // [start, end]请求时间段
        // time睡眠开始时间， endTime睡眠结束时间
        // 1、睡眠覆盖请求时间段 => time <= start && endTime > end
        // 2、time 或 endTime 落在 [start, end] 内
        query.beginGroup();
        query.lessThanOrEqualTo("time", start);
        query.greaterThan("endTime", end);
        query.endGroup();
        query.or();
        query.between("time", start, end);
        query.or();
        query.between("endTime", start, end);
        // Sorting by ascending updateTime makes later-updated rows arrive last, so add() lets them
        // replace older overlapping ones.
        RealmResults<DailySleepRM> realmResults = query.findAll().sort("updateTime", Sort.ASCENDING);
        if (realmResults != null && realmResults.size() > 0) {
            for (int i = 0; i < realmResults.size(); i++) {
                DailySleepRM realmBean = realmResults.get(i);
                long sleepDuration =  Math.abs(realmBean.endTime - realmBean.time);
                // Drops rows that only touch the window at an edge, which the inclusive between()
                // clauses also return.
                if ((realmBean.endTime > start && realmBean.time < end)) {
                    if (!(realmBean.time <= start && end <= realmBean.endTime)) {
                        if (realmBean.time < start) {
                            // This uses integer division: a row starting before start is kept only
                            // if the part before start is at most about half the sleep. For
                            // example, 8 hours starting 3 hours early gives 2 and is kept, while 5
                            // hours early gives 1 and is skipped; the next branch applies the same
                            // rule to the part after end.
                            if (sleepDuration / Math.abs(start - realmBean.time) < 2) {
                                continue;
                            }
                        } else if (end < realmBean.endTime) {
                            if (sleepDuration / Math.abs(realmBean.endTime - end) < 2) {
                                continue;
                            }
                        }
                    } else {
                        // A row covering the whole window is kept only if it is under twice the
                        // window's length; for example, 8 hours over a 6-hour window gives 1 and
                        // is kept, but over a 1-hour window it gives 8 and is skipped.
                        if (sleepDuration / requestDuration >= 2) {
                            continue;
                        }
                    }
                    try {
                        DailyModel.DailySleepReportResult item = new Gson().fromJson(realmBean.values, DailyModel.DailySleepReportResult.class);
                        add(results, item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        realm.close();
        // The final order is by startTs, not the updateTime order used while merging.
        Collections.sort(results, (o1, o2) -> o1.startTs - o2.startTs);
        return results;
    }
}
