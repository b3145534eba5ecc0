/*
 * Caches one Gson-serialized result per combination of summaryType, tag and calendar date in the
 * fitness Realm database. updateSportPageView stores any object as JSON and creates or updates the
 * row matching those three keys, stamping it with the current time in seconds and setting valid.
 * querySportPageView looks up the same keys and returns a detached copy. Both methods turn the
 * date into its key with LocalDate.toString(), so rows written here are found by the same
 * conversion on read.
 */
package com.mibetro.sport.common.db.table.fitness;

import android.text.TextUtils;

import log.Logger;

import com.mibetro.sport.fitness.utils.FitnessDbHelper;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_mibetro_sport_common_db_table_fitness_SportPageViewRMRealmProxyInterface;

import org.joda.time.LocalDate;

/**
 * The fields are public, but every access in this class goes through the realmGet$/realmSet$ pairs
 * required by the Realm proxy interface.
 */
public class SportPageViewRM extends RealmObject implements com_mibetro_sport_common_db_table_fitness_SportPageViewRMRealmProxyInterface {
    public int summaryType;
    public String tag;
    /**
     * 日期
     */
    public String date;
    /**
     * 数据
     */
    public String values;
    /**
     * 更新时间
     */
    public long updateTime;
    /**
     * Set to true on every write by updateSportPageView; within this class only toString reads it.
     */
    public boolean valid;

    /**
     * Realm builds managed objects as a generated proxy subclass, and the instanceof check lets
     * that proxy attach its database context; a plain new SportPageViewRM() stays an unmanaged
     * object.
     */
    public SportPageViewRM() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String toString() {
        return "summaryType: " + realmGet$summaryType() + " tag: " + realmGet$tag() + " date: " + realmGet$date() + " values: " + realmGet$values() + " updateTime: " + realmGet$updateTime() + " valid: " + realmGet$valid();
    }

    public static SportPageViewRM querySportPageView(int summaryType, String tag, LocalDate date) {
        SportPageViewRM result = null;
        // Try-with-resources closes the Realm on exit, so a match is copied with copyFromRealm
        // first, and the copy stays readable after the close. Any exception, including a
        // NullPointerException from a null date, is logged, and null is returned.
        try (Realm realm = FitnessDbHelper.getRealm()) {
            RealmQuery<SportPageViewRM> query = realm.where(SportPageViewRM.class);
            query.equalTo("summaryType", summaryType);
            query.equalTo("tag", tag);
            // Dates match as text in the ISO year-month-day form that LocalDate.toString() gives,
            // the same form updateSportPageView writes.
            query.equalTo("date", date.toString());
            SportPageViewRM realmObj = query.findFirst();
            if (null != realmObj) {
                result = realm.copyFromRealm(realmObj);
            }
        } catch (Exception e) {
            Logger.logException("SportPageViewRM", e);
        }
        return result;
    }

    public static void updateSportPageView(int summaryType, String tag, LocalDate date, Object result) {
        if (null == date) {
            return;
        }
        // Gson turns a null result into the text "null", not a null column.
        String value = new Gson().toJson(result);
        Realm realm = FitnessDbHelper.getRealm();
        realm.beginTransaction();
        RealmQuery<SportPageViewRM> query = realm.where(SportPageViewRM.class);
        query.equalTo("summaryType", summaryType);
        query.equalTo("tag", tag);
        query.equalTo("date", date.toString());
        SportPageViewRM realmObj = query.findFirst();
        // With no row for the three keys, a new managed row is created inside the open transaction
        // and every column is filled. Otherwise only values, updateTime and valid change.
        if (null == realmObj) {
            realmObj = realm.createObject(SportPageViewRM.class);
            realmObj.realmSet$summaryType(summaryType);
            realmObj.realmSet$tag(tag);
            realmObj.realmSet$date(date.toString());
            realmObj.realmSet$values(value);
            // Stored in whole seconds: 12,345 ms since the epoch becomes 12.
            realmObj.realmSet$updateTime(System.currentTimeMillis() / 1000);
            realmObj.realmSet$valid(true);
        } else {
            // TextUtils.equals counts two nulls as equal, so the null check makes a stored null
            // always get replaced. An identical JSON string is left as it is.
            if (null == realmObj.realmGet$values() || !TextUtils.equals(realmObj.realmGet$values(), value)) {
                realmObj.realmSet$values(value);
            }
            realmObj.realmSet$updateTime(System.currentTimeMillis() / 1000);
            realmObj.realmSet$valid(true);
        }
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public String realmGet$date() {
        return this.date;
    }

    @Override
    public int realmGet$summaryType() {
        return this.summaryType;
    }

    @Override
    public String realmGet$tag() {
        return this.tag;
    }

    @Override
    public long realmGet$updateTime() {
        return this.updateTime;
    }

    @Override
    public boolean realmGet$valid() {
        return this.valid;
    }

    @Override
    public String realmGet$values() {
        return this.values;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$summaryType(int summaryType) {
        this.summaryType = summaryType;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void realmSet$valid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void realmSet$values(String values) {
        this.values = values;
    }
}
