/*
 * Turns daily activity data into ActivityEntry bars for the chart. It builds hourly bins for one
 * day from a DailyActivityRecord, and one bar per day or per month from DailyActivityReport maps.
 * Every builder walks backwards in time from the latest period. Maps are keyed by DateUtil epoch
 * seconds of the period start, so a key matches only when it equals that start exactly. Missing
 * data and future periods give a value of 0, and every entry carries chartType 4.
 */
package com.mibetro.sport.data.util;

import app.chart.model.BarStyle;
import app.chart.model.ChartConfig;
import fitness.report.daily.DailyActivityReport;

import com.mibetro.sport.fitness.getter.daily.data.HighIntensityItem;
import com.mibetro.sport.fitness.getter.daily.record.DailyActivityRecord;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class ActivityEntryUtil {

    /**
     * Builds config.barCount hourly bins, walking back from the next midnight. With 24 bins, index
     * 0 covers 23:00 to 24:00 and index 23 covers 00:00 to 01:00. More than 24 bins reach into the
     * previous day but keep this day's date.
     */
    public static List<ActivityEntry> activityEntriesFromRecord(ChartConfig config, DailyActivityRecord record) {
        final int binCount = config.barCount;
        final LocalDate day = DateUtil.toLocalDateFromSeconds(record.time);

        final long startOfDay = DateUtil.startOfDaySeconds(day);
        final long endOfDay = DateUtil.startOfDaySeconds(day.plusDays(1));

        final Map<Long, HighIntensityItem> hourlyActivityData = indexHighIntensityByTime(record, startOfDay);

        List<ActivityEntry> entries = new ArrayList<>();

        long binEndTime = endOfDay;

        for (int binIndex = 0; binIndex < binCount; binIndex++) {
            long binStartTime = binEndTime - 3600L;

            // A bin gets data only if an item's timestamp equals the bin's start exactly. For
            // example, an item at offset 37800 (10:30) matches no bin and is never shown.
            final HighIntensityItem item = hourlyActivityData.get(binStartTime);

            // A bin that starts after now is forced to 0, even when the record holds an item for
            // it.
            int activityValue = item == null || DateUtil.isFutureSeconds(binStartTime) ? 0 : item.highIntensity;

            final int binBucket = RecyclerBarEntry.computeSleepBucket(config, binStartTime, binEndTime);

            ActivityEntry entry = new ActivityEntry(binIndex, activityValue, binStartTime, binBucket);
            entry.date = day;
            entry.chartType = 4;
            entries.add(entry);

            // Each bin's end is the previous bin's start, so the bins tile backwards without gaps.
            // For example, bin 1 runs from 22:00 to 23:00.
            binEndTime = binStartTime;
        }

        return entries;
    }

    /**
     * Walks day by day from fromDate back to toDate, both included, and appends each day's hourly
     * bins. If fromDate is before toDate, the list is empty. Bin indexes restart at 0 for each
     * day, so x values repeat once per day.
     */
    public static List<ActivityEntry> activityEntriesForDateRange(ChartConfig config, LocalDate fromDate, LocalDate toDate, Map<Long, DailyActivityRecord> map) {
        List<ActivityEntry> entries = new ArrayList<>();
        LocalDate date = fromDate;
        while (!date.isBefore(toDate)) {
            long time = DateUtil.startOfDaySeconds(date);
            DailyActivityRecord record = null;
            if (map != null) {
                record = map.get(time);
            }
            // A day missing from the map, or a null map, still yields a full set of zero bins,
            // built from a record that has only the day's start time.
            if (record == null) {
                record = new DailyActivityRecord(time);
            }
            entries.addAll(activityEntriesFromRecord(config, record));

            date = date.minusDays(1);
        }

        return entries;
    }

    /**
     * Keys each item by start of day plus its timeOffset; for example, offset 3600 maps to
     * start+3600. When items share an offset, only the last one is kept. The computed timestamp is
     * written back into each item, which changes the caller's record.
     */
    private static Map<Long, HighIntensityItem> indexHighIntensityByTime(DailyActivityRecord record, long startOfDay) {
        final List<HighIntensityItem> highIntensityItems = record.highIntensityItems;
        Map<Long, HighIntensityItem> index = new HashMap<>();
        if (highIntensityItems == null || highIntensityItems.size() <= 0) {
            return index;
        }
        for (HighIntensityItem highIntensityItem : highIntensityItems) {
            highIntensityItem.timestamp = highIntensityItem.timeOffset + startOfDay;
            index.put(highIntensityItem.timestamp, highIntensityItem);
        }

        return index;
    }
    /**
     * Builds one bar per day from endDate back to startDate inclusive, valued by extraTime and
     * bucketed with weekBucket; periodType is 2. For example, Monday to Wednesday gives index 0
     * Wednesday, 1 Tuesday and 2 Monday. If startDate is after endDate, the list is empty.
     */
    public static List<ActivityEntry> dailyActivityEntries(LocalDate startDate, LocalDate endDate, Map<Long, DailyActivityReport> weeklyReportDtoList) {
        List<ActivityEntry> entries = new LinkedList<>();

        int i = 0;
        while (!endDate.isBefore(startDate)) {
            long startTime = DateUtil.startOfDaySeconds(endDate);
            LocalDate date = DateUtil.toLocalDateFromSeconds(startTime);
            DailyActivityReport reportDto = null;
            if (weeklyReportDtoList != null) {
                reportDto = weeklyReportDtoList.get(startTime);
            }

            long extreme = reportDto == null || DateUtil.isFutureDay(date) ? 0 : reportDto.extraTime;
            int bucket = RecyclerBarEntry.weekBucket(date);

            ActivityEntry element = new ActivityEntry(
                    i, extreme, startTime, bucket);
            element.date = date;
            element.chartType = 4;
            element.periodType = 2;

            entries.add(element);
            endDate = endDate.minusDays(1);
            i++;
        }

        return entries;
    }

    /**
     * Walks the same way as dailyActivityEntries, but buckets through dayBucket with the given
     * style and sets periodType 3. An empty map is skipped like a null one.
     */
    public static List<ActivityEntry> dailyActivityEntriesWithSource(BarStyle style, LocalDate startDate, LocalDate endDate, Map<Long, DailyActivityReport> weeklyReportDtoList) {
        List<ActivityEntry> entries = new LinkedList<>();

        int i = 0;
        while (!endDate.isBefore(startDate)) {
            long startTime = DateUtil.startOfDaySeconds(endDate);
            LocalDate date = DateUtil.toLocalDateFromSeconds(startTime);
            DailyActivityReport reportDto = null;
            if (weeklyReportDtoList != null && weeklyReportDtoList.size() > 0) {
                reportDto = weeklyReportDtoList.get(startTime);
            }

            long extreme = reportDto == null || DateUtil.isFutureDay(date) ? 0 : reportDto.extraTime;
            int bucket = RecyclerBarEntry.dayBucket(style, date);

            ActivityEntry element = new ActivityEntry(
                    i, extreme, startTime, bucket);
            element.date = date;
            element.chartType = 4;
            element.periodType = 3;

            entries.add(element);
            endDate = endDate.minusDays(1);
            i++;
        }

        return entries;
    }

    /**
     * Keys each month by its first day in seconds and steps endDate back one month at a time;
     * periodType is 4. endDate keeps its own day of month, so a start of 15 January and an end of
     * 10 March stop after February. Passing first-of-month dates includes every month.
     */
    public static List<ActivityEntry> monthlyActivityEntries(
            LocalDate startDate, LocalDate endDate,
            Map<Long, DailyActivityReport> reportDtoMap) {

        List<ActivityEntry> entries = new LinkedList<>();

        int i = 0;
        while (!endDate.isBefore(startDate)) {
            long startTime = DateUtil.firstDayOfMonthSeconds(endDate);
            LocalDate monthDate = DateUtil.toLocalDateFromSeconds(startTime);

            DailyActivityReport reportDto = null;
            if (reportDtoMap != null && reportDtoMap.size() > 0) {
                reportDto = reportDtoMap.get(startTime);
            }
            // The future check uses the month's first day, so the current month counts as past and
            // keeps its value.
            long extreme = reportDto == null|| DateUtil.isFutureDay(monthDate) ? 0 : reportDto.extraTime;

            int bucket = RecyclerBarEntry.monthBucket(monthDate);

            ActivityEntry element = new ActivityEntry(
                    i, extreme, startTime, bucket);
            element.date = monthDate;
            element.chartType = 4;
            element.periodType = 4;

            entries.add(element);
            endDate = endDate.minusMonths(1);
            i++;
        }

        return entries;
    }
}
