/*
 * Builds MenstruationDay lists, either from stored rows or as empty days of a month, with each
 * day's Calendar set through toCalendar.
 */
package com.mibetro.sport.data.curse.data

import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM
import java.util.Calendar
import java.util.TimeZone

private val timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())

fun List<CurseCalendarRM>.toMenstruationRecords(time: Long): ArrayList<MenstruationDay> {
    val list = ArrayList<MenstruationDay>()
    // One day per row, in the rows' order; type 1 is a period day.
    forEach {
        val state = if (it.type == 1) MenstruationState.IN_PERIOD else MenstruationState.NOT_IN_PERIOD
        // Row times are in seconds; time is passed on as given.
        list.add(MenstruationDay((it.time * 1000).toCalendar(), state, time))
    }
    return list
}

fun startOfDay(epochMillis: Long): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = epochMillis
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.timeInMillis
}

fun createRecords(monthEpoch: Long, dayCount: Int, time: Long): ArrayList<MenstruationDay> {
    val list = ArrayList<MenstruationDay>()
    val monthStart = startOfDay(monthEpoch)
    for (i in 0 until dayCount) {
        // Fixed 24-hour steps from the first day's local midnight; time is divided by 1000 here,
        // unlike in toMenstruationRecords.
        val date = monthStart + i * (24 * 60 * 60 * 1000L)
        val data = MenstruationDay(date.toCalendar(), MenstruationState.NO_RECORD, time / 1000)
        list.add(data)
    }
    return list
}

fun Long.toCalendar() = Calendar.getInstance().apply {
    // Local midnight plus the zone offset read once at load: at UTC+8, local midnight of a date
    // plus 8 hours is 00:00 UTC of that date.
    timeInMillis = startOfDay(this@toCalendar) + timeZoneOffset
}

fun CurseConfig.setFirst(flag: Boolean) {
    // Inverted: true stores 0 and false stores 1.
    firstTime = if (flag) 0 else 1
}
