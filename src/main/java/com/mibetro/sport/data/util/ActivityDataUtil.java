/*
 * Turns daily activity reports into chart bar entries for hourly, daily, weekly and monthly
 * calorie views. Each builder starts at the latest period and steps back to the earliest, so index
 * 0 is the newest bar. A period with no report, or one that lies in the future, still gets a bar,
 * with value 0. For hourly bars, buildCaloriesMap turns each calorie item's offset into an
 * absolute timestamp in seconds, and getDayHourlyEntries then looks items up by hour start.
 * getHourlyEntriesInRange repeats that for each day and joins the results.
 */
package com.mibetro.sport.data.util;

import android.text.format.DateUtils;

import com.mibetro.sport.fitness.getter.daily.data.CaloriesItem;
import com.mibetro.sport.fitness.getter.daily.record.DailyActivityRecord;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;

import fitness.report.daily.DailyActivityReport;
import app.chart.model.BarStyle;
import app.chart.model.ChartConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class ActivityDataUtil {

    /**
     * Rewrites each item's timestamp in place as day start plus its offset and keys the map by
     * that value, so lookups must use the same seconds-based times. A later item with an equal
     * timestamp replaces the earlier one. A null or empty list yields an empty map.
     */
    private static Map<Long, CaloriesItem> buildCaloriesMap(DailyActivityRecord report, long timestamp) {
        List<CaloriesItem> items = report.caloriesItems;
        Map<Long, CaloriesItem> map = new HashMap<>();
        if (items != null && items.size() > 0) {
            for (CaloriesItem item : items) {
                item.timestamp = timestamp + item.timeOffset;
                map.put(item.timestamp, item);
            }
        }
        return map;
    }

    /**
     * Builds config.hourCount bars for the day containing report.time, newest hour first. The
     * first bar runs from one hour before the next day's start up to that start, and each
     * following bar ends where the previous one began. Every bar carries this day's date and its
     * own hour start as timestamp.
     */
    public static List<ActivityEntry> getDayHourlyEntries(ChartConfig config, DailyActivityRecord report) {
        int count = config.hourCount;
        LocalDate localDate = DateUtil.toLocalDateFromSeconds(report.time);
        long timestamp = DateUtil.startOfDaySeconds(localDate);
        long endTime = DateUtil.startOfDaySeconds(localDate.plusDays(1));
        // Times here are in seconds, so the one-hour millisecond constant is divided by 1000,
        // giving 3600.
        long startTime = endTime - DateUtils.HOUR_IN_MILLIS / 1000L;

        Map<Long, CaloriesItem> map = buildCaloriesMap(report, timestamp);

        List<ActivityEntry> items = new ArrayList<>();
        // walks backwards hour by hour from the end of the day
        for (int index = 0; index < count; index++) {
            int caloriesValue;
            CaloriesItem caloriesItem = map.get(startTime);
            // An hour with no item, or one that starts later than now, shows 0 calories.
            if (caloriesItem != null && !DateUtil.isFutureSeconds(startTime)) {
                caloriesValue = caloriesItem.calories;
            } else {
                caloriesValue = 0;
            }
            // The bucket is derived from this bar's own start and end times.
            int bucket = RecyclerBarEntry.computeSleepBucket(config, startTime, endTime);
            ActivityEntry entry = new ActivityEntry(index, caloriesValue, startTime, bucket);
            entry.date = localDate;
            entry.viewType = 2;
            items.add(entry);
            // This bar's start becomes the next, earlier bar's end, so the bars stay contiguous
            // with no gaps.
            endTime = startTime;
            startTime -= DateUtils.HOUR_IN_MILLIS / 1000L;
        }

        return items;
    }

    /**
     * Walks from finish back to start inclusive, one day at a time, appending each day's hourly
     * bars newest day first. Each day's indexes restart at 0, because getDayHourlyEntries numbers
     * its own bars. A day missing from reports, or a null map, gets an empty record at that day's
     * start, which still yields a full set of zero bars. If start is after finish, the list is
     * empty.
     */
    public static List<ActivityEntry> getHourlyEntriesInRange(ChartConfig config, LocalDate finish, LocalDate start, Map<Long, DailyActivityRecord> reports) {
        List<ActivityEntry> items = new ArrayList<>();

        LocalDate current = finish;
        while (!current.isBefore(start)) {
            long timestamp = DateUtil.startOfDaySeconds(current);
            DailyActivityRecord report = null;
            if (reports != null) {
                report = reports.get(timestamp);
            }
            if (report == null) {
                report = new DailyActivityRecord(timestamp);
            }
            items.addAll(getDayHourlyEntries(config, report));
            current = current.minusDays(1);
        }
        return items;
    }

    /**
     * Makes one bar per calendar day from finish back to start inclusive, looked up by each day's
     * start in seconds, with index counting up from 0 at finish. Example: start Monday, finish
     * Wednesday gives Wednesday 0, Tuesday 1, Monday 2. Granularity is 2 here, against 3 in
     * getWeeklyEntries and 4 in getMonthlyEntries.
     */
    public static List<ActivityEntry> getDailyEntries(LocalDate start, LocalDate finish, Map<Long, DailyActivityReport> reports) {
        List<ActivityEntry> list = new LinkedList<>();
        LocalDate current = finish;
        int index = 0;
        while (!current.isBefore(start)) {
            long timestamp = DateUtil.startOfDaySeconds(current);
            // Converting back from the timestamp gives the date that matches the lookup key.
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(timestamp);

            DailyActivityReport report = null;
            if (reports != null) {
                report = reports.get(timestamp);
            }

            int caloriesValue = 0;
            if (report != null && !DateUtil.isFutureDay(localDate)) {
                caloriesValue = report.activityCalories;
            }
            ActivityEntry entry = new ActivityEntry(index, caloriesValue, timestamp,
                    RecyclerBarEntry.weekBucket(localDate));
            entry.date = localDate;
            entry.viewType = 2;
            entry.granularity = 2;
            list.add(entry);
            current = current.minusDays(1);
            index++;
        }
        return list;
    }

    /**
     * Uses the same day-by-day walk as getDailyEntries, but takes the bucket from dayBucket with
     * the given style and sets granularity 3. An empty map is skipped just like a null one.
     */
    public static List<ActivityEntry> getWeeklyEntries(BarStyle style, LocalDate start, LocalDate finish, Map<Long, DailyActivityReport> reports) {
        List<ActivityEntry> list = new LinkedList<>();
        LocalDate current = finish;
        int index = 0;
        while (!current.isBefore(start)) {
            long timestamp = DateUtil.startOfDaySeconds(current);
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(timestamp);

            DailyActivityReport report = null;
            if (reports != null && reports.size() > 0) {
                report = reports.get(timestamp);
            }

            int caloriesValue = 0;
            if (report != null && !DateUtil.isFutureDay(localDate)) {
                caloriesValue = report.activityCalories;
            }
            ActivityEntry entry = new ActivityEntry(index, caloriesValue, timestamp,
                    RecyclerBarEntry.dayBucket(style, localDate));
            entry.date = localDate;
            entry.viewType = 2;
            entry.granularity = 3;
            list.add(entry);
            current = current.minusDays(1);
            index++;
        }
        return list;
    }

    /**
     * Steps back one month at a time, and each month is looked up by its first day's start in
     * seconds, so reports must be stored under that key. The loop tests the stepped date, not the
     * month start. Example: finish March 15 with start January 20 gives March and February only,
     * because January 15 is already before January 20.
     */
    public static List<ActivityEntry> getMonthlyEntries(LocalDate start, LocalDate finish, Map<Long, DailyActivityReport> reports) {
        List<ActivityEntry> list = new LinkedList<>();
        LocalDate current = finish;
        int index = 0;
        while (!current.isBefore(start)) {
            long timestamp = DateUtil.firstDayOfMonthSeconds(current);
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(timestamp);

            DailyActivityReport report = null;
            if (reports != null && reports.size() > 0) {
                report = reports.get(timestamp);
            }

            int caloriesValue = 0;
            // The future check uses the month's first day, so the current month still shows its
            // value.
            if (report != null && !DateUtil.isFutureDay(localDate)) {
                caloriesValue = report.activityCalories;
            }
            ActivityEntry entry = new ActivityEntry(index, caloriesValue, timestamp,
                    RecyclerBarEntry.monthBucket(localDate));
            entry.date = localDate;
            entry.viewType = 2;
            entry.granularity = 4;
            list.add(entry);
            current = current.minusMonths(1);
            index++;
        }
        return list;
    }
}
