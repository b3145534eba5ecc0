/*
 * Reads the current user's calendar day rows from the Realm fitness database. Every query filters
 * by user id, sorts by time and copies the rows out of Realm before use closes the instance, so
 * the returned objects remain usable. Callers pass milliseconds, which are divided by 1000 to
 * compare against the rows' time field in seconds.
 */
package com.mibetro.sport.data.curse.data

import app.secure.prefs.UserInfoStore
import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM
import com.mibetro.sport.core.api.model.CursePeriodRes
import com.mibetro.sport.fitness.utils.FitnessDbHelper
import com.xiaomi.common.util.DateUtil
import io.realm.Sort
import org.joda.time.LocalDate

class CurseCalendarRepository {
    /**
     * Returns the earliest period day strictly after the start of the given day, so a row at
     * exactly that day's start is not matched.
     */
    fun findPeriodByStart(startTimeMillis: Long): CursePeriodRes.Result.Period? {
        FitnessDbHelper.getRealm().use { db ->
            // The day rows are keyed by the start of the day in seconds; type 1 is a period day.
            val query = db.where(CurseCalendarRM::class.java).equalTo(CurseCalendarRM.FIELD_USER_ID, UserInfoStore.getInstance().userId)
            query.equalTo("type", 1).greaterThan("time", startOfDay(startTimeMillis) / 1000)
            query.sort("time", Sort.ASCENDING)
            val rm = query.findFirst()
            return if (rm == null) null else db.copyFromRealm(rm).toPeriod()
        }
    }

    /**
     * Returns the latest period day strictly before the start of the given day.
     */
    fun findPeriodByEnd(endTimeMillis: Long): CursePeriodRes.Result.Period? {
        FitnessDbHelper.getRealm().use { db ->
            val query = db.where(CurseCalendarRM::class.java).equalTo(CurseCalendarRM.FIELD_USER_ID, UserInfoStore.getInstance().userId)
            query.equalTo("type", 1).lessThan("time", startOfDay(endTimeMillis) / 1000)
            query.sort("time", Sort.DESCENDING)
            val rm = query.findFirst()
            return if (rm == null) null else db.copyFromRealm(rm).toPeriod()
        }
    }

    /**
     * The range is widened to whole months, from the first day of start's month up to the start of
     * the month after end's month.
     */
    fun getCalendarsBetween(start: Long, end: Long): List<CurseCalendarRM> {
        val startDate = DateUtil.toLocalDate(start / 1000)
        val endDate = DateUtil.toLocalDate(end / 1000)
        return queryRange(startDate, endDate)
    }

    private fun queryRange(start: LocalDate, end: LocalDate): List<CurseCalendarRM> {
        FitnessDbHelper.getRealm().use { db ->
            val query = db.where(CurseCalendarRM::class.java).equalTo(CurseCalendarRM.FIELD_USER_ID, UserInfoStore.getInstance().userId)
            query.greaterThanOrEqualTo("time", DateUtil.firstDayOfMonthSeconds(start))
                .lessThan("time", DateUtil.nextMonthStartSeconds(end))
            query.sort("time", Sort.ASCENDING)
            return db.copyFromRealm(query.findAll())
        }
    }

    fun getRecordsFrom(start: Long): List<CurseCalendarRM> {
        FitnessDbHelper.getRealm().use { db ->
            val query = db.where(CurseCalendarRM::class.java).equalTo(CurseCalendarRM.FIELD_USER_ID, UserInfoStore.getInstance().userId)
            query.greaterThanOrEqualTo("time", start / 1000)
            // The upper bound is today's start plus 86,400,000 ms, which is one day, so today's
            // row is included.
            query.lessThan("time", (startOfDay(System.currentTimeMillis()) + 86400000) / 1000)
            query.sort("time", Sort.ASCENDING)
            return db.copyFromRealm(query.findAll())
        }
    }
}
