/*
 * Keeps a per-user calendar of menstrual-day statuses in the fitness Realm, one row per user and
 * day, with the day stored as its start in seconds. updateCurseCalendarRM expands a server
 * calendar of months into daily rows. The two queryCurseCalendarRM overloads read one day or a day
 * range back as detached copies. toPeriod turns a row into a one-day period in milliseconds.
 */
package com.mibetro.sport.common.db.table.fitness;

import app.secure.prefs.UserInfoStore;
import log.Logger;

import com.mibetro.sport.core.api.model.CursePeriodRes;
import com.mibetro.sport.core.api.model.CurseRecordCalendar;
import com.mibetro.sport.fitness.utils.FitnessDbHelper;
import com.xiaomi.common.util.DateUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_mibetro_sport_common_db_table_fitness_CurseCalendarRMRealmProxyInterface;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * desc   : 每月经期日历
 */
public class CurseCalendarRM extends RealmObject implements com_mibetro_sport_common_db_table_fitness_CurseCalendarRMRealmProxyInterface {
    /**
     * Column name shared by schema creation and by every query on the user id.
     */
    public static final String FIELD_USER_ID = "userId";
    public static final String TAG = "CurseCalendarRM";

    //user id
    public long userId;
    public long time;
    /**
     * Status code for the day, copied from the month's dayStatus list.
     */
    public int type;

    /**
     * Creates the table only on migration from version 7. No primary key is declared, so each user
     * and day keeps a single row only because updateCurseCalendarRM looks up and reuses the
     * existing row before writing.
     */
    public static void createTable(RealmSchema realm, long oldVersion, long newVersion) {
        if (oldVersion == 7 && oldVersion < newVersion) {
            if (!realm.contains("CurseCalendarRM")) {
                RealmObjectSchema watchFaceTemplateRMSchema = realm.create("CurseCalendarRM");
                watchFaceTemplateRMSchema.addField(FIELD_USER_ID, Long.TYPE);
                watchFaceTemplateRMSchema.addField("time", Long.TYPE);
                watchFaceTemplateRMSchema.addField("type", Integer.TYPE);
            }
        }
    }

    /**
     * 创建对象
     */
    public static CurseCalendarRM getObj(long userId, Integer type, LocalDate date) {
        CurseCalendarRM rm = new CurseCalendarRM();
        rm.realmSet$userId(userId);
        rm.realmSet$time(DateUtil.toSeconds(date));
        rm.realmSet$type(type);
        return rm;
    }

    /**
     * 查询某一天的经期数据
     */
    public static CurseCalendarRM queryCurseCalendarRM(long userId, long time) {
        // Truncates the lookup time with startOfDaySeconds, so any timestamp within a day is
        // matched against that day's stored key.
        time = DateUtil.startOfDaySeconds(time);
        try (Realm realm = FitnessDbHelper.getRealm()) {
            RealmQuery<CurseCalendarRM> e = realm.where(CurseCalendarRM.class);
            e.equalTo(FIELD_USER_ID, userId);
            e.equalTo("time", time);
            CurseCalendarRM res = e.findFirst();
            return res != null ? realm.copyFromRealm(res) : null;
        } catch (Exception ex) {
            Logger.error("queryCurseCalendarRM", ex);
            return null;
        }
    }

    /**
     * 查询时间区间内的数据
     */
    public static List<CurseCalendarRM> queryCurseCalendarRM(long userId, long start, long end) {
        start = DateUtil.startOfDaySeconds(start);
        end = DateUtil.startOfDaySeconds(end);
        try (Realm realm = FitnessDbHelper.getRealm()) {
            RealmQuery<CurseCalendarRM> e = realm.where(CurseCalendarRM.class);
            e.equalTo(FIELD_USER_ID, userId);
            e.greaterThanOrEqualTo("time", start);
            e.lessThanOrEqualTo("time", end);
            e.sort("time", Sort.ASCENDING);
            RealmResults<CurseCalendarRM> min = e.findAll();
            return min != null ? realm.copyFromRealm(min) : null;
        } catch (Exception ex) {
            Logger.error("queryCurseCalendarRM", ex);
            return null;
        }
    }

    /**
     * Writes every day of every month in one transaction. Returns false for a null calendar or
     * month list, or after logging an exception.
     */
    public static boolean updateCurseCalendarRM(CurseRecordCalendar calendar) {
        try (Realm realm = FitnessDbHelper.getRealm()) {
            if (calendar == null || calendar.monthList == null) {
                return false;
            }
            realm.beginTransaction();
            for (CurseRecordCalendar.Month month : calendar.monthList) {
                for (int i = 0; i < month.dayStatus.size(); i++) {
                    // Index i of dayStatus is day i + 1 of the month, e.g. index 4 maps to day 5.
                    long time = DateUtil.localDateStartSeconds(new LocalDate(month.year, month.month, i + 1));
                    // The user id comes from the stored login, not from the calendar, and it is
                    // read again for each day.
                    long userId = UserInfoStore.getInstance().getUserId();
                    RealmQuery<CurseCalendarRM> rq = realm.where(CurseCalendarRM.class);
                    rq.equalTo("time", time);
                    rq.equalTo(FIELD_USER_ID, userId);
                    CurseCalendarRM c = rq.findFirst();
                    // Reusing the found row makes repeated syncs overwrite that day's status
                    // instead of adding rows.
                    if (c == null) {
                        c = new CurseCalendarRM();
                    }
                    c.realmSet$time(time);
                    c.realmSet$userId(userId);
                    c.realmSet$type(month.dayStatus.get(i));
                    realm.insertOrUpdate(c);
                }
            }
            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    /**
     * Returns whatever Period.getInDays reports for a period whose start and end are the same day.
     */
    public int getInDays() {
        return toPeriod().getInDays();
    }

    /**
     * A row is one day, so the period starts and ends on that day, in milliseconds.
     */
    public CursePeriodRes.Result.Period toPeriod() {
        CursePeriodRes.Result.Period period = new CursePeriodRes.Result.Period();
        // Seconds times 1000, e.g. a stored 86400 becomes 86400000.
        period.menstrualPeriod = realmGet$time() * 1000L;
        period.menstrualEndTime = period.menstrualPeriod;
        period.userId = String.valueOf(realmGet$userId());
        return period;
    }

    @Override
    public String toString() {
        return "CurseCalendarRM{" +
                "userId=" + realmGet$userId() +
                ", time=" + realmGet$time() +
                ", type=" + realmGet$type() +
                '}';
    }

    public CurseCalendarRM() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$userId() {
        return this.userId;
    }

    @Override
    public long realmGet$time() {
        return this.time;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
