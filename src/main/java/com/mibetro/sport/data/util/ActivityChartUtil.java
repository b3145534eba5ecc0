/*
 * Builds chart entries for activity data from per-day records and reports. Every method walks from
 * the latest date back to the earliest, so each returned list runs backward in time.
 * buildActivityEntries turns one day's value array into one entry per hour, counting back from the
 * next day's start. getActivityEntriesForDays joins those per-day lists and fills a missing day
 * with an all-zero array. The other three methods emit one entry per day or per month whose value
 * is the report's standCount, keyed by start-of-day or first-of-month seconds and numbered from
 * zero at the latest period.
 */
package com.mibetro.sport.data.util;

import app.chart.model.BarStyle;

import com.mibetro.sport.fitness.getter.daily.record.DailyActivityRecord;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;

import fitness.report.daily.DailyActivityReport;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class ActivityChartUtil {

    /**
     * The entry count is values.length and each entry spans 3600 seconds, so a 24-value array
     * covers the day and i = 0 reads values[23] for the last hour. Indices restart at zero on
     * every call, so the days joined by getActivityEntriesForDays repeat them.
     */
    private static List<ActivityEntry> buildActivityEntries(BarStyle chartConfig,
                                                            DailyActivityRecord activityRecord) {
        LocalDate day = DateUtil.toLocalDateFromSeconds(activityRecord.time);
        int[] values = activityRecord.values;

        List<ActivityEntry> result = new ArrayList<ActivityEntry>();

        final int totalCount = values.length;

        // Walks backwards hour by hour from the end of the day
        long endSecond = DateUtil.startOfDaySeconds(day.plusDays(1));
        for (int i = 0; i < totalCount; i++) {
            long startSecond = endSecond - 3600;
            int level = RecyclerBarEntry.computeSleepBucket(chartConfig,
                    startSecond, endSecond);
            int index = i;

            ActivityEntry entry = new ActivityEntry(index,
                    24,
                    startSecond,
                    level
            );
            entry.date = day;
            entry.valueType = 3;
            entry.periodType = 1;
            // 1 when the hour lies in the future or has no activity
            boolean isFlag = DateUtil.isFutureSeconds(startSecond) ?
                    true :  values[totalCount - i - 1] > 0 ?
                            false : true;
            // Negative values are flagged like zero, because only a value above zero clears the
            // flag. A future hour is flagged before its value is read.
            entry.flag = isFlag

                    ? 1 : 0;

            result.add(entry);
            // Moving endSecond back to this start keeps the hourly windows contiguous, with no gap
            // or overlap.
            endSecond = startSecond;
        }
        return result;
    }

    /**
     * @param max the latest day
     * @param min the earliest day
     */
    public static List<ActivityEntry> getActivityEntriesForDays(BarStyle chartConfig, LocalDate max, LocalDate min,
                                                                Map<Long, DailyActivityRecord> activityStats) {
        List<ActivityEntry> activityEntries = new ArrayList<>();
        // Both bounds are inclusive, and if max is already before min an empty list is returned.
        // LocalDate is immutable, so reassigning max only changes the local reference.
        for (; !max.isBefore(min); max = max.minusDays(1)) {
            long originSeconds = DateUtil.startOfDaySeconds(max);
            DailyActivityRecord activityRecord = activityStats != null ? activityStats.get(originSeconds) : null;
            if (activityRecord == null) {
                activityRecord = new DailyActivityRecord(originSeconds);
                // A missing day gets chartConfig.barCount zeros, which buildActivityEntries turns
                // into that many hourly entries, all flagged.
                activityRecord.values = new int[chartConfig.barCount];
            }

            List<ActivityEntry> actEntries = buildActivityEntries(
                    chartConfig, activityRecord);
            activityEntries.addAll(actEntries);
        }

        return activityEntries;
    }

    public static List<ActivityEntry> getActivityEntriesByDayV(LocalDate min, LocalDate max,
                                                               Map<Long, DailyActivityReport> activityStats) {
        List<ActivityEntry> activityEntries = new LinkedList<>();

        int i = 0;
        while (!max.isBefore(min)) {
            long startSeconds = DateUtil.startOfDaySeconds(max);
            LocalDate day = DateUtil.toLocalDateFromSeconds(startSeconds);
            DailyActivityReport desc = null;
            // The size check skips the lookup for an empty map, which gives the same null as a
            // failed lookup.
            if (activityStats != null && activityStats.size() > 0) {
                desc = activityStats.get(startSeconds);
            }
            // Future days and days with no report chart as 0, so every date in the range still
            // gets a bar.
            int standCount = desc == null || DateUtil.isFutureDay(day) ? 0 : desc.standCount;
            int bucket = RecyclerBarEntry.weekBucket(day);
            ActivityEntry entry = new ActivityEntry(
                    i,
                    standCount,
                    startSeconds, // day origin seconds
                    bucket
            );
            entry.date = day;
            entry.valueType = 3;
            entry.periodType = 2;
            activityEntries.add(entry);
            max = max.minusDays(1); // Get the data of the previous day
            i++;
        }

        return activityEntries;
    }

    public static List<ActivityEntry> getActivityEntriesByDayU(BarStyle chartConfig, LocalDate min, LocalDate max,
                                                               Map<Long, DailyActivityReport> activityStats) {
        List<ActivityEntry> activityEntries = new LinkedList<>();

        int i = 0;
        while (!max.isBefore(min)) {
            long startSeconds = DateUtil.startOfDaySeconds(max);
            LocalDate day = DateUtil.toLocalDateFromSeconds(startSeconds);
            DailyActivityReport desc = activityStats != null ? activityStats.get(startSeconds) : null;

            int standCount = desc == null || DateUtil.isFutureDay(day) ? 0 : desc.standCount;
            // Here the bucket depends on chartConfig through dayBucket, and the lookup has no size
            // check.
            int bucket = RecyclerBarEntry.dayBucket(chartConfig, day);
            ActivityEntry spo2Entry = new ActivityEntry(
                    i,
                    standCount,
                    startSeconds, // day origin seconds
                    bucket
            );
            spo2Entry.date = day;
            spo2Entry.valueType = 3;
            spo2Entry.periodType = 3;
            activityEntries.add(spo2Entry);
            max = max.minusDays(1); // Get the data of the previous day
            i++;
        }

        return activityEntries;

    }

    public static List<ActivityEntry> getActivityEntriesForMonths(LocalDate min, LocalDate max,
                                                                  Map<Long, DailyActivityReport> activityStats) {
        List<ActivityEntry> activityEntries = new LinkedList<>();

        int i = 0;
        // Returns the data of the month corresponding to the range
        while (!max.isBefore(min)) {
            long startSeconds = DateUtil.firstDayOfMonthSeconds(max);
            LocalDate day = DateUtil.toLocalDateFromSeconds(startSeconds);
            DailyActivityReport desc = activityStats != null ? activityStats.get(startSeconds) : null;

            // day is the month's first day, so the current month is not treated as future and
            // shows its report.
            int standCount = desc == null || DateUtil.isFutureDay(day)
                    ? 0 : desc.standCount;
            int bucket = RecyclerBarEntry.monthBucket(day);

            ActivityEntry activityEntry = new ActivityEntry(
                    i,
                    standCount,
                    startSeconds, // month origin seconds
                    bucket
            );
            activityEntry.date = day;
            activityEntry.valueType = 3;
            activityEntry.periodType = 4;
            activityEntries.add(activityEntry);
            max = max.minusMonths(1); // Get the data of the previous month
            i++;
        }

        return activityEntries;
    }

}
