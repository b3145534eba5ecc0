/*
 * Builds step-count bar entries at four scales: hourly slots for one day or a run of days, and one
 * entry per day or per calendar month from report maps. Every builder walks backwards in time, so
 * index 0 is the newest slot. Entries are tagged with a category (1 for hours, 2 and 3 for the two
 * daily lists, 4 for months) and variant 1. Missing data and future slots give zero steps instead
 * of dropping the entry, so every slot in range still yields an entry.
 */
package com.mibetro.sport.data.util;

import com.mibetro.sport.fitness.getter.daily.data.StepsItem;
import com.mibetro.sport.fitness.getter.daily.record.DailyActivityRecord;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.chart.model.ChartConfig;
import app.chart.model.BarStyle;
import fitness.report.daily.DailyActivityReport;

import org.joda.time.LocalDate;

public class ActivityEntries {


    /**
     * Returns config.count entries, stepping back an hour at a time from the next midnight. With
     * count 24, entry 0 starts at 23:00 and entry 23 at midnight. A larger count runs into the
     * previous day but keeps this date.
     */
    public static List<ActivityEntry> getHourEntries(ChartConfig config, DailyActivityRecord record) {
        int count = config.count;
        List<ActivityEntry> entries = new ArrayList<>();
        LocalDate date = DateUtil.toLocalDateFromSeconds(record.time);

        long tmpStart, tmpEnd;
        tmpStart = DateUtil.startOfDaySeconds(date);
        tmpEnd = DateUtil.startOfDaySeconds(date.plusDays(1));

        // Step items hold offsets from the day start; keying them by absolute second lets each
        // hour's start be looked up directly.
        Map<Long, StepsItem> stepsMap = getStepsByTimestamp(record, tmpStart);

        for (int i = 0; i < count; i++) {
            //时
            tmpEnd -= 3600;

            // Decrementing first makes tmpEnd the start of the hour being built, so only items
            // whose offset falls exactly on an hour boundary are found.
            StepsItem steps = stepsMap.get(tmpEnd);
            // Hours that have not started yet read zero even if an item exists for them.
            int stepsCount = (steps != null && !DateUtil.isFutureSeconds(tmpEnd)) ? steps.steps : 0;

            int bucket = RecyclerBarEntry.computeSleepBucket(config, tmpEnd, tmpEnd + 3600);

            ActivityEntry entry = new ActivityEntry(i,
                    stepsCount,
                    tmpEnd,
                    bucket);
            entry.date = date;
            entry.category = 1;
            entry.variant = 1;
            entries.add(entry);
        }
        return entries;
    }

    /**
     * 获得一段时间内 的小时范围数据 用于天
     */
    public static List<ActivityEntry> getHourEntriesForRange(ChartConfig config, LocalDate startDate, LocalDate endDate, Map<Long, DailyActivityRecord> map) {

        List<ActivityEntry> list = new ArrayList<>();
        // startDate is the later bound here: days run from it back to endDate inclusive, and an
        // empty list comes back if startDate is earlier. Each day adds count entries whose indices
        // restart at 0.
        for (; !startDate.isBefore(endDate); startDate = startDate.minusDays(1)) {
            long mStartSeconds = DateUtil.startOfDaySeconds(startDate);
            DailyActivityRecord record = null;
            if (map != null) {
                record = map.get(mStartSeconds);
            }
            // A day without a record still gets its block, from a placeholder built on that day's
            // start.
            if (record == null) {
                record = new DailyActivityRecord(mStartSeconds);
            }
            list.addAll(getHourEntries(config, record));
        }
        return list;
    }

    /**
     * 计算一周内的每天的活动数据
     *
     * @param startDate 开始日期
     * @param endDate   截止日期
     * @return list of ActivityEntry
     */
    public static List<ActivityEntry> getWeekEntries(BarStyle style, LocalDate startDate, LocalDate endDate, Map<Long, DailyActivityReport> map) {
        List<ActivityEntry> entries = new LinkedList<>();
        int i = 0;

        // One entry per day from endDate back to startDate inclusive, so index 0 is endDate; a
        // start six days earlier gives seven entries.
        while (!endDate.isBefore(startDate)) {
            long second = DateUtil.startOfDaySeconds(endDate);
            LocalDate datetime = DateUtil.toLocalDateFromSeconds(second);
            DailyActivityReport report = null;
            if (map != null && map.size() > 0)
                report = map.get(second);
            int steps = (report != null && !DateUtil.isFutureDay(datetime)) ? report.steps : 0;
            int bucket = RecyclerBarEntry.dayBucket(style, datetime);
            ActivityEntry entry = new ActivityEntry(
                    i,
                    steps,
                    second,
                    bucket);
            entry.date = datetime;
            entry.category = 3;
            entry.variant = 1;
            entries.add(entry);
            endDate = endDate.minusDays(1);
            i++;
        }
        return entries;
    }

    /**
     * 计算时间范围内  步数的 小时 记录
     */
    private static Map<Long, StepsItem> getStepsByTimestamp(DailyActivityRecord record, long today) {
        List<StepsItem> stepsItems = record.stepsItems;
        Map<Long, StepsItem> stepsMap = new HashMap<>();
        if (stepsItems != null && stepsItems.size() > 0) {
            for (StepsItem item : stepsItems) {
                // Writes the absolute time into each item in place; e.g. offset 28800 becomes
                // 08:00 of the day. Items with equal timestamps leave only the last one in the
                // map.
                item.timestamp = item.timeOffset + today;
                stepsMap.put(item.timestamp, item);
            }
        }
        return stepsMap;
    }

    /**
     * 从 开始时间 到结束时间
     */
    public static List<ActivityEntry> getDayEntries(LocalDate startDate, LocalDate endDate, Map<Long, DailyActivityReport> map) {
        List<ActivityEntry> entries = new LinkedList<>();
        int i = 0;
        // Same walk as getWeekEntries, but bucketed by week with no bar style.
        while (!endDate.isBefore(startDate)) {
            long second = DateUtil.startOfDaySeconds(endDate);
            LocalDate datetime = DateUtil.toLocalDateFromSeconds(second);
            DailyActivityReport report = null;
            if (map != null) {
                report = map.get(second);
            }
            int steps = (report != null && !DateUtil.isFutureDay(datetime)) ? report.steps : 0;
            int bucket = RecyclerBarEntry.weekBucket(datetime);
            ActivityEntry entry = new ActivityEntry(i, steps, second, bucket);
            entry.category = 2;
            entry.variant = 1;
            entry.date = datetime;
            entries.add(entry);
            endDate = endDate.minusDays(1);
            i++;
        }
        return entries;
    }

    /**
     * 计算一段时间内包含多个月的地步数
     *
     * @param startDate 开始 月
     * @param endDate   截止月
     * @param monthMap  key为某月第一天的时间戳
     * @return list of ActivityEntry
     */
    public static List<ActivityEntry> getMonthEntries(LocalDate startDate, LocalDate endDate,
                                                      Map<Long, DailyActivityReport> monthMap) {
        List<ActivityEntry> entries = new LinkedList<>();
        int count = 0;
        // The loop compares full dates, not months. With endDate on the 10th and startDate on the
        // 20th two months earlier, it emits two months and skips startDate's month, whose 10th is
        // before the 20th.
        while (!endDate.isBefore(startDate)) {
            long second = DateUtil.firstDayOfMonthSeconds(endDate);
            LocalDate first = DateUtil.toLocalDateFromSeconds(second);
            DailyActivityReport monthlyReport = null;
            if (monthMap != null && monthMap.size() > 0)
                monthlyReport = monthMap.get(second);
            // The future test uses the month's first day, so the current month keeps its steps.
            int steps = monthlyReport != null && !DateUtil.isFutureDay(first) ? monthlyReport.steps : 0;
            int bucket = RecyclerBarEntry.monthBucket(first);
            ActivityEntry entry = new ActivityEntry(
                    count,
                    steps,
                    second,
                    bucket);
            entry.date = first;
            entry.category = 4;
            entry.variant = 1;
            entries.add(entry);
            endDate = endDate.minusMonths(1);
            count++;
        }
        return entries;
    }
}
