package com.mibetro.sport.data.curse.data

import com.mibetro.sport.common.db.RealmDbHelper
import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM
import com.mibetro.sport.core.api.model.CursePeriodRes
import com.xiaomi.common.util.DateUtil
import io.realm.Sort
import org.joda.time.LocalDate

class CurseCalendarRepository {
    fun findPeriodByStart(startTimeMillis: Long): CursePeriodRes.Result.Period? {
        // Each call opens its own Realm and closes it on return. copyFromRealm detaches the row,
        // so the result stays usable after the close.
        RealmDbHelper.createRealm().use { db ->
            val query = db.where(CurseCalendarRM::class.java)
            query.greaterThan("menstrualPeriod", startOfDay(startTimeMillis))
            query.sort("menstrualPeriod", Sort.ASCENDING)
            val rm = query.findFirst()
            // Null when no row matches.
            return if (rm == null) null else db.copyFromRealm(rm).toPeriod()
        }
    }

    fun findPeriodByEnd(endTimeMillis: Long): CursePeriodRes.Result.Period? {
        RealmDbHelper.createRealm().use { db ->
            val query = db.where(CurseCalendarRM::class.java)
            query.lessThan("menstrualEndTime", startOfDay(endTimeMillis))
            query.sort("menstrualEndTime", Sort.DESCENDING)
            val rm = query.findFirst()
            return if (rm == null) null else db.copyFromRealm(rm).toPeriod()
        }
    }

    /**
     * Millisecond bounds become dates, and only their year and month are passed on, so the day of
     * the month does not narrow the result.
     */
    fun getCalendarsBetween(start: Long, end: Long): List<CurseCalendarRM> {
        val startDate = DateUtil.toLocalDate(start)
        val endDate = DateUtil.toLocalDate(end)
        return queryRange(startDate, endDate)
    }

    private fun queryRange(start: LocalDate, end: LocalDate): List<CurseCalendarRM> {
        RealmDbHelper.createRealm().use { db ->
            val query = db.where(CurseCalendarRM::class.java)
            query.greaterThanOrEqualTo("year", start.year)
                .greaterThanOrEqualTo("month", start.monthOfYear)
                .lessThanOrEqualTo("year", end.year)
                .lessThanOrEqualTo("month", end.monthOfYear)
            query.sort("year", Sort.ASCENDING, "month", Sort.ASCENDING)
            // Copied so the list outlives the closed Realm.
            return db.copyFromRealm(query.findAll())
        }
    }

    fun getRecordsFrom(start: Long): List<CurseCalendarRM> {
        RealmDbHelper.createRealm().use { db ->
            val query = db.where(CurseCalendarRM::class.java)
            query.greaterThanOrEqualTo("menstrualPeriod", start)
            // The bound is one day (86400000 ms) past startOfDay of the current time.
            query.lessThan("menstrualPeriod", startOfDay(System.currentTimeMillis()) + 86400000)
            return db.copyFromRealm(query.findAll())
        }
    }
}
