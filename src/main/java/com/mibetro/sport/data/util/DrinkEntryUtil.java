/*
 * Builds DrinkEntry bars from ActivitySummary maps keyed by epoch seconds of a day's or month's
 * start. Calories are the progress and caloriesGoal is the goal, passed as (offset, goal, start
 * seconds, bucket, progress). The range builders walk backwards from the last period, so offset 0
 * is the latest. A missing summary or a null or empty map gives zeros, and the range builders also
 * zero future periods.
 */
package com.mibetro.sport.data.util;

import app.chart.model.BarStyle;
import fitness.report.daily.ActivitySummary;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.DrinkEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class DrinkEntryUtil {

    /**
     * Returns exactly one entry, at offset 0 with bucket 1. Unlike the range builders, it keeps
     * values for a future day.
     */
    public static List<DrinkEntry> singleDayEntries(LocalDate day, Map<Long, ActivitySummary> summaryMap) {
        List<DrinkEntry> entryList = new ArrayList<>();
        long timeSeconds = DateUtil.startOfDaySeconds(day);
        ActivitySummary activitySummary = null;
        if (summaryMap != null && summaryMap.size() > 0) {
            activitySummary = summaryMap.get(timeSeconds);
        }
        int activityProgress = activitySummary == null ? 0 : activitySummary.calories;
        int goal = activitySummary == null ? 0 : activitySummary.caloriesGoal;
        DrinkEntry entry = new DrinkEntry(0, goal, timeSeconds, 1, activityProgress);
        entry.date = DateUtil.toLocalDateFromSeconds(timeSeconds);
        entryList.add(entry);

        return entryList;
    }

    /**
     * Walks from endDay back to startDay inclusive. For example, a three-day range gives offsets
     * 0, 1 and 2 for the last, middle and first day. If startDay is after endDay, the list is
     * empty.
     */
    public static List<DrinkEntry> dayRangeEntries(LocalDate startDay, LocalDate endDay, Map<Long, ActivitySummary> summaryMap) {
        List<DrinkEntry> entries = new ArrayList<>();

        int offset = 0;
        while (!endDay.isBefore(startDay)) {
            long time = DateUtil.startOfDaySeconds(endDay);
            LocalDate day = DateUtil.toLocalDateFromSeconds(time);

            final ActivitySummary activitySummary = (summaryMap != null && summaryMap.size() > 0) ? summaryMap.get(time) : null;
            // Progress and goal are zeroed together, so a future day never shows a goal without
            // progress.
            int activityProgress = activitySummary == null || DateUtil.isFutureDay(day) ? 0 : activitySummary.calories;
            int goal = activitySummary == null || DateUtil.isFutureDay(day) ? 0 : activitySummary.caloriesGoal;

            int bucket = RecyclerBarEntry.weekBucket(day);
            DrinkEntry entry = new DrinkEntry(offset, goal, time, bucket, activityProgress);
            entry.date = day;
            entries.add(entry);

            // next day
            endDay = endDay.minusDays(1);
            offset++;
        }

        return entries;
    }


    /**
     * Create month entries with progress and goal for month range.
     *
     * @param startMonth the first month of the range.
     * @param endMonth   the last month of the range.
     */
    public static List<DrinkEntry> monthRangeEntries(LocalDate startMonth,
                                                       LocalDate endMonth,
                                                       Map<Long, ActivitySummary> summaryMap) {

        List<DrinkEntry> entries = new ArrayList<>();
        int offset = 0;
        // endMonth keeps its day of month while stepping back, so the start month is included only
        // if that day is not before startMonth. First-of-month arguments include every month.
        while (!endMonth.isBefore(startMonth)) {
            long time = DateUtil.firstDayOfMonthSeconds(endMonth);
            LocalDate day = DateUtil.toLocalDateFromSeconds(time);

            // future months are treated as zero
            final ActivitySummary activitySummary = (summaryMap != null && summaryMap.size() > 0) ? summaryMap.get(time) : null;
            int activityProgress = activitySummary == null || DateUtil.isFutureDay(day) ? 0 : activitySummary.calories;
            int goal = activitySummary == null || DateUtil.isFutureDay(day) ? 0 : activitySummary.caloriesGoal;

            // Months are bucketed with weekBucket on the month's first day, the same call the day
            // ranges use.
            int bucket = RecyclerBarEntry.weekBucket(day);
            DrinkEntry entry = new DrinkEntry(offset, goal, time, bucket, activityProgress);
            entry.date = day;
            entries.add(entry);

            // next month
            endMonth = endMonth.minusMonths(1);
            offset++;
        }

        return entries;
    }

    /**
     * Walks and fills entries exactly as dayRangeEntries does, including weekBucket for the
     * buckets.
     */
    public static List<DrinkEntry> dayRangeEntriesWithSource(BarStyle barStyle, LocalDate startDay, LocalDate endDay, Map<Long, ActivitySummary> summaryMap) {
        List<DrinkEntry> entries = new ArrayList<>();

        int offset = 0;
        while (!endDay.isBefore(startDay)) {
            long time = DateUtil.startOfDaySeconds(endDay);
            LocalDate day = DateUtil.toLocalDateFromSeconds(time);

            final ActivitySummary activitySummary = (summaryMap != null && summaryMap.size() > 0) ? summaryMap.get(time) : null;
            int activityProgress = activitySummary == null || DateUtil.isFutureDay(day) ? 0 : activitySummary.calories;
            int goal = activitySummary == null || DateUtil.isFutureDay(day) ? 0 : activitySummary.caloriesGoal;

            int bucket = RecyclerBarEntry.weekBucket(day);
            DrinkEntry entry = new DrinkEntry(offset, goal, time, bucket, activityProgress);
            entry.date = day;
            entries.add(entry);

            endDay = endDay.minusDays(1);
            offset++;
        }

        return entries;
    }
}
