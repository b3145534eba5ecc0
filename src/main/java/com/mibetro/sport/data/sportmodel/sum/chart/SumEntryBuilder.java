/*
 * Builds the per-period bar entries for the sport summary chart, plus unit helpers. Each builder
 * walks back from toDay to fromDay one day, month or year at a time, so index 0 is always the
 * newest period and a fromDay after toDay gives an empty list. For each period it looks up the
 * counter under the start-of-day seconds of the period's first day and picks a bucket from
 * RecyclerBarEntry. buildEntry then turns both into a SportSumEntry.
 */
package com.mibetro.sport.data.sportmodel.sum.chart;

import app.chart.model.AxisStyle;

import com.mibetro.sport.fitness.getter.sport.report.TimedSportCounter;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.SportSumEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class SumEntryBuilder {

    /**
     * Bar height is duration taken as seconds and shown in hours. The secondary value uses the
     * first non-null of times, distance and activeCalorie, giving count (the chart's kind) and
     * sumType 1, 2 or 3. With a null counter, they and value keep the entry's defaults.
     */
    private static SportSumEntry buildEntry(TimedSportCounter counter, LocalDate day, long ts, int index, int bucket, int showType) {
        // future days always show zero duration
        float durationInHour = toHours(counter == null || DateUtil.isFutureDay(day) ? 0 : counter.duration.intValue());
        // E.g. 5400 seconds gives 1.5 hours, while 100 seconds gives 0.02777... before roundFloat
        // keeps three places.
        float durationInHour3 = ChartUtils.roundFloat(3, durationInHour);
        SportSumEntry entry = new SportSumEntry(index, durationInHour3, ts, bucket);
        entry.date = day;
        // Because of this fixed order, a counter with both times and distance shows times only.
        if (counter != null) {
            if (counter.times != null) {
                entry.count = entry.sumType = 1;
                entry.value = entry.leftValue = entry.sumValue = counter.times;
            } else if (counter.distance != null) {
                entry.count = entry.sumType = 2;
                // distance is divided by 1000 and kept to one decimal, e.g. 12345 becomes 12.3.
                entry.value = entry.leftValue = entry.sumValue = ChartUtils.roundFloat(1, counter.distance / 1000f);
            } else if (counter.activeCalorie != null) {
                entry.count = entry.sumType = 3;
                entry.value = entry.leftValue = entry.sumValue = counter.activeCalorie;
            }
        }
        return entry;
    }

    /**
     * h holds whole minutes. From 3600 seconds on, the result is the minute count plus an
     * apostrophe, e.g. 4000 seconds gives "66'"; shorter spans go to DateUtil.formatMinutes with
     * the raw seconds.
     */
    public static String formatDuration(int seconds) {
        int h = seconds / 60;
        if (h >= 60) {
            return h + "'";
        }
        return DateUtil.formatMinutes(seconds);
    }

    /**
     * Float division, e.g. 900 seconds gives 0.25; long values from callers widen to float.
     */
    public static float toHours(float seconds) {
        return seconds * 1f / 3600;
    }

    /**
     * Both ends are inclusive: a seven-day range gives seven entries, with index 0 for toDay and 6
     * for fromDay.
     */
    public static List<SportSumEntry> buildDailyEntries(
            LocalDate fromDay,
            LocalDate toDay,
            Map<Long, TimedSportCounter> counterMap, int showType) {
        List<SportSumEntry> entries = new LinkedList<>();
        int index = 0;
        LocalDate day = toDay;
        while (!day.isBefore(fromDay)) {
            // Counters must be keyed by exactly this start-of-day second. The entry's date is
            // rebuilt from it so that date and key agree.
            long ts = DateUtil.startOfDaySeconds(day);
            LocalDate localDay = DateUtil.toLocalDateFromSeconds(ts);
            TimedSportCounter timedCounter = null;
            // A null or empty map leaves the counter null, and buildEntry then gives a zero-height
            // bar.
            if (counterMap != null && counterMap.size() > 0) {
                timedCounter = counterMap.get(ts);
            }
            int bucket = RecyclerBarEntry.weekBucket(localDay);
            SportSumEntry entry = buildEntry(timedCounter, localDay, ts, index, bucket, showType);
            entries.add(entry);
            day = day.minusDays(1);
            index++;
        }
        return entries;
    }

    /**
     * Entries are keyed and dated by each month's first day, but the loop compares the stepped day
     * with fromDay. With toDay March 10 and fromDay February 15, February 10 already falls before
     * fromDay, so only March is produced. Joda's minusMonths clamps to month end, so March 31
     * steps to February's last day.
     */
    public static List<SportSumEntry> buildMonthlyEntries(
            LocalDate fromDay,
            LocalDate toDay,
            Map<Long, TimedSportCounter> counterMap, int showType) {
        List<SportSumEntry> entries = new LinkedList<>();
        int index = 0;
        LocalDate day = toDay;
        while (!day.isBefore(fromDay)) {
            LocalDate firstDayOfMonth = DateUtil.firstDayOfMonth(day);
            long ts = DateUtil.startOfDaySeconds(firstDayOfMonth);
            TimedSportCounter timedCounter = null;
            if (counterMap != null && counterMap.size() > 0) {
                timedCounter = counterMap.get(ts);
            }
            // The bucket uses the stepped day, not the first of the month.
            int bucket = RecyclerBarEntry.monthBucket(day);
            SportSumEntry entry = buildEntry(timedCounter, firstDayOfMonth, ts, index, bucket, showType);
            entries.add(entry);
            day = day.minusMonths(1);
            index++;
        }
        return entries;
    }

    /**
     * Works like buildMonthlyEntries but with whole years: key and date are the year's first day,
     * and the stepped day is compared with fromDay. toYear stays fixed for every yearBucket call.
     */
    public static List<SportSumEntry> buildYearlyEntries(
            AxisStyle style,
            LocalDate fromDay,
            LocalDate toDay,
            Map<Long, TimedSportCounter> counterMap,
            int showType) {
        List<SportSumEntry> entries = new LinkedList<>();
        int toYear = toDay.getYear();
        int index = 0;
        LocalDate day = toDay;
        while (!day.isBefore(fromDay)) {
            LocalDate firstDayOfYear = DateUtil.firstDayOfYear(day);
            long ts = DateUtil.startOfDaySeconds(firstDayOfYear);
            TimedSportCounter timedCounter = null;
            if (counterMap != null && counterMap.size() > 0) {
                timedCounter = counterMap.get(ts);
            }
            int bucket = RecyclerBarEntry.yearBucket(style, day, toYear);
            SportSumEntry entry = buildEntry(timedCounter, firstDayOfYear, ts, index, bucket, showType);
            entries.add(entry);
            day = day.minusYears(1);
            index++;
        }
        return entries;
    }

    /**
     * Same walk, key and date as buildDailyEntries; only the bucket differs, coming from dayBucket
     * with the axis style.
     */
    public static List<SportSumEntry> buildDailyEntriesByLabel(
            AxisStyle style,
            LocalDate fromDay,
            LocalDate toDay,
            Map<Long, TimedSportCounter> counterMap,
            int showType) {
        List<SportSumEntry> entries = new LinkedList<>();
        int index = 0;
        LocalDate day = toDay;
        while (!day.isBefore(fromDay)) {
            long ts = DateUtil.startOfDaySeconds(day);
            LocalDate localDay = DateUtil.toLocalDateFromSeconds(ts);
            TimedSportCounter timedCounter = null;
            if (counterMap != null && counterMap.size() > 0) {
                timedCounter = counterMap.get(ts);
            }
            int bucket = RecyclerBarEntry.dayBucket(style, localDay);
            SportSumEntry entry = buildEntry(timedCounter, localDay, ts, index, bucket, showType);
            entries.add(entry);
            day = day.minusDays(1);
            index++;
        }
        return entries;
    }

}
