/*
 * Holds one summary row per start time for sport activity: the total duration, plus the type,
 * calories, duration and miles of the last sport. updateDailySportReport fills the row from a
 * HomeSprotResponse, and queryDailySportReport reads it back as a detached copy.
 */
package com.mibetro.sport.common.db.table.fitness;

import android.text.TextUtils;

import com.mibetro.sport.core.api.model.fitness.SportModel;
import com.mibetro.sport.fitness.utils.FitnessDbHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

public class DailySportReportRM extends RealmObject {
    @PrimaryKey
    public long time;
    public int durationSeconds;
    public int lastSportType;
    public int lastSportCalories;
    public int lastSportDurationSeconds;
    public Integer lastSportMiles;

    public static DailySportReportRM queryDailySportReport(long timestamp) {
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery<DailySportReportRM> query = realm.where(DailySportReportRM.class);
        // This is an exact match with no rounding, so timestamp must equal the startTime given to
        // updateDailySportReport.
        query.equalTo("time", timestamp);
        DailySportReportRM stepReport = query.findFirst();
        DailySportReportRM result = stepReport != null ? realm.copyFromRealm(stepReport) : null;
        realm.close();
        return result;
    }

    public static void updateDailySportReport(long startTime, SportModel.HomeSprotResponse response) {
        DailySportReportRM realmBean = new DailySportReportRM();
        realmBean.time = startTime;
        // A missing duration becomes 0; when sportData is null, the last-sport fields stay at 0
        // and lastSportMiles stays null.
        realmBean.durationSeconds = response.durationSeconds != null ? response.durationSeconds : 0;
        if (response.sportData != null) {
            realmBean.lastSportType = response.sportData.type;
            // The timestamp difference is divided by 1000 with integer division; for example, ends
            // 1800000 apart give 1800.
            realmBean.lastSportDurationSeconds = (int) Math.abs(response.sportData.endTs - response.sportData.startTs) / 1000;
            realmBean.lastSportCalories = response.sportData.activeCalorie;
            if (!TextUtils.isEmpty(response.sportData.keyDataItem) ) {
                try {
                    // keyDataItem must be a JSON object; bad JSON, a non-object, or a miles value
                    // that cannot be read as an int is caught silently and leaves lastSportMiles
                    // null.
                    JsonObject object = JsonParser.parseString(response.sportData.keyDataItem).getAsJsonObject();
                    if (object.has("miles")) {
                        realmBean.lastSportMiles = object.get("miles").getAsInt();
                    }
                } catch (Exception e) {
                }
            }
        }
        Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        realm.insertOrUpdate(realmBean);
        realm.commitTransaction();
        realm.close();
    }

    public DailySportReportRM() {
    }

    /**
     * These are plain accessors that return the fields without opening a Realm.
     */
    public int realmGet$durationSeconds() {
        return durationSeconds;
    }

    public int realmGet$lastSportType() {
        return lastSportType;
    }

    public int realmGet$lastSportCalories() {
        return lastSportCalories;
    }

    public int realmGet$lastSportDurationSeconds() {
        return lastSportDurationSeconds;
    }

    public Integer realmGet$lastSportMiles() {
        return lastSportMiles;
    }
}
