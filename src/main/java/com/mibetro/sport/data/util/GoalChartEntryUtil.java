/*
 * Builds goal-tracking entries: an ActivityRingEntry for each day of a range and a GoalChartEntry
 * for each month. Both are looked up in maps keyed by epoch seconds of the period start. Missing
 * data and future periods leave the ring progress unset and the monthly bar at the value passed to
 * its constructor.
 */
package com.mibetro.sport.data.util;

import fitness.report.daily.ActivityRings;
import fitness.report.dto.IntCounterDto;

import com.mibetro.sport.data.bean.DateRange;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.model.ActivityRingEntry;
import com.xiaomi.viewlib.chart.entrys.model.GoalChartEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class GoalChartEntryUtil {

    /**
     * get daily goal chart entries
     */
    public static List<ActivityRingEntry> dailyChartEntries(DateRange range, Map<Long, ActivityRings> ringsMap) {
        List<ActivityRingEntry> entries = new ArrayList<>();
        LocalDate start = range.start;
        LocalDate end = range.end;
        // Unlike the other builders, this walks forward, so the list runs from range.start to
        // range.end inclusive. Each entry records only the day of month.
        while (!end.isBefore(start)) {
            long time = DateUtil.startOfDaySeconds(start);
            LocalDate day = DateUtil.toLocalDateFromSeconds(time);
            ActivityRings rings = null;
            if (ringsMap != null) {
                rings = ringsMap.get(time);
            }
            ActivityRingEntry element = new ActivityRingEntry();
            element.setDay(day.getDayOfMonth());
            if (rings != null && !DateUtil.isFutureDay(day)) {
                element.setActivityProgress(rings.getActivityProgress());
                element.setExerciseProgress(rings.getExerciseProgress());
                element.setStandProgress(rings.getStandProgress());
            }
            entries.add(element);
            start = start.plusDays(1);
        }

        return entries;
    }

    public static List<GoalChartEntry> monthlyGoalEntries(
            DateRange monthRange, Map<Long, IntCounterDto> dataMap) {

        List<GoalChartEntry> goalChartEntries = new LinkedList<>();

        LocalDate month = monthRange.start;
        LocalDate endMonth = monthRange.end;

        int x = 1;
        // monthRange.start stays fixed while endMonth steps back, so bars run from the latest
        // month down and x starts at 1. With a start of 15 January and an end of 10 March, January
        // is left out, because 10 January is before 15 January.
        while (!month.isAfter(endMonth)) {
            long time = DateUtil.firstDayOfMonthSeconds(endMonth);
            LocalDate date = DateUtil.toLocalDateFromSeconds(time);
            IntCounterDto goalStatusItem = null;
            if (dataMap != null) {
                goalStatusItem = dataMap.get(time);
            }
            GoalChartEntry entry = new GoalChartEntry(x, time, endMonth.getYear(), endMonth.getMonthOfYear(), 0);
            if (goalStatusItem != null && !DateUtil.isFutureDay(date)) {
                entry.setY(goalStatusItem.getCount());
            }
            goalChartEntries.add(entry);

            endMonth = endMonth.minusMonths(1);
            x++;
        }

        return goalChartEntries;
    }
}
