/*
 * Caches page view data as JSON per key, device tag and date in the fitness Realm. The table has
 * no primary key, so both methods find a row by matching all three fields. updateHealthPageView
 * finds or creates that row inside one transaction and refreshes its content, while
 * queryHealthPageView returns a detached copy or null.
 */
package com.mibetro.sport.common.db.table.fitness;

import android.text.TextUtils;

import log.Logger;

import com.mibetro.sport.fitness.utils.FitnessDbHelper;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import org.joda.time.LocalDate;

public class HealthPageViewRM extends RealmObject {

    public String key;
    public String tag;
    /** 日期 **/
    public String date;
    /** 更新标记 **/
    public boolean valid;
    /** 记录更新时间戳（秒） **/
    public long updateTime;
    /** 记录内容的json字符串 **/
    public String values;

    public static HealthPageViewRM queryHealthPageView(String key, String deviceTag, LocalDate localDate) {
        HealthPageViewRM realmBean = null;
        Realm realm = FitnessDbHelper.getRealm();
        RealmQuery<HealthPageViewRM> query = realm.where(HealthPageViewRM.class);
        query.equalTo("key", key);
        query.equalTo("tag", deviceTag);
        // Dates are matched as LocalDate.toString() in ISO yyyy-MM-dd form, the same form the
        // writer stores.
        query.equalTo("date", localDate.toString());
        realmBean = query.findFirst();
        if (realmBean != null) {
            realmBean =  realm.copyFromRealm(realmBean);
        }
        realm.close();
        return realmBean;
    }

    public static boolean updateHealthPageView(String key, String deviceTag, LocalDate localDate, Object object) {
        if (TextUtils.isEmpty(key) || localDate == null || object == null) {
            return false;
        }
        // The object is serialized before the Realm opens, so the transaction holds only the
        // lookup and the write.
        String json = new Gson().toJson(object);
        try (Realm realm = FitnessDbHelper.getRealm()) {
            // Starting the transaction before the lookup holds Realm's write lock across the find
            // and the create, so no other writer can add the same triple in between.
            realm.beginTransaction();
            RealmQuery<HealthPageViewRM> query = realm.where(HealthPageViewRM.class);
            query.equalTo("key", key);
            query.equalTo("tag", deviceTag);
            query.equalTo("date", localDate.toString());
            HealthPageViewRM realmBean = query.findFirst();
            if (realmBean == null) {
                // createObject works without a key argument because the class declares no primary
                // key.
                realmBean = realm.createObject(HealthPageViewRM.class);
                realmBean.key = key;
                realmBean.tag = deviceTag;
                realmBean.date = localDate.toString();
                realmBean.values = json;
                realmBean.updateTime = System.currentTimeMillis() / 1000;
                realmBean.valid = true;
            } else {
                // values is only reassigned when it changes, while updateTime and valid are
                // refreshed on every call.
                if (realmBean.values == null || !TextUtils.equals(realmBean.values, json)) {
                    realmBean.values = json;
                }
                realmBean.updateTime = System.currentTimeMillis() / 1000;
                realmBean.valid = true;
            }
            realm.commitTransaction();
        } catch (Exception e) {
            // Errors are logged and reported as false, and try-with-resources still closes the
            // Realm.
            Logger.error("HealthPageViewRM", e);
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "key: " + key
                + " tag: " + tag
                + " date: " + date
                + " values: " + values
                + " updateTime: " + updateTime
                + " valid: " + valid;
    }

    public String realmGet$tag() {
        return tag;
    }

    public String realmGet$date() {
        return date;
    }

    public long realmGet$updateTime() {
        return updateTime;
    }

    public String realmGet$values() {
        return values;
    }
}
