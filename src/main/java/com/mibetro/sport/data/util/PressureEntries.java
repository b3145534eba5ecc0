/*
 * Turns stress data into chart entries and a ranked percentage breakdown. A day's samples are cut
 * into equal time slots, either walking back from the next midnight for hourly charts or forward
 * from midnight for split charts. Per-day and per-month stress reports become one entry per day or
 * month, newest first, and future slots and days show zero. The rank builder sorts the scale
 * items, converts each to a whole percentage of the daily score, and forces the shares to total
 * 100.
 */
package com.mibetro.sport.data.util;

import android.content.Context;

import app.chart.model.BarStyle;

import com.mibetro.sport.fitness.getter.daily.record.DailyValueRecord;
import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.PressureEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.chart.model.ChartConfig;
import app.sport.data.PressureRankItem;
import com.mibetro.sport.fitness.getter.daily.data.StressScaleItem;
import fitness.report.daily.StressRecord;
import fitness.report.dto.StressDailyDto;

import org.joda.time.LocalDate;

public class PressureEntries {

    public static List<PressureEntry> getHourPressureEntries(ChartConfig config, DailyValueRecord record) {
        int count = config.count;
        List<PressureEntry> entries = new ArrayList<>();
        int[] values = record.sampleValues(count);
        LocalDate date = DateUtil.toLocalDateFromSeconds(record.time);
        long end = DateUtil.startOfDaySeconds(date.plusDays(1));
        // Slot length is 86400 / count seconds, truncated: count 24 gives 3600, while count 7
        // gives 12342, so the oldest slot starts 6 seconds after midnight. A count of 0 throws
        // ArithmeticException.
        final int offsetPerSample = (int) (86400L / count);
        for (int i = 0; i < count; i++) {
            //时
            long start = end - offsetPerSample;
            // Slots run backwards from the next midnight, so entry i reads sample count-i-1 and
            // entry 0 holds the day's last sample. A slot is zeroed only when its start is in the
            // future, so a slot already under way keeps its value.
            int value = DateUtil.isFutureSeconds(start) ? 0 : values[count - i - 1];
            int bucket = RecyclerBarEntry.computeSleepBucket(config, start, end);
            PressureEntry entry = new PressureEntry(i, value, start, bucket);
            entry.date = date;
            entries.add(entry);
            // Each slot's start becomes the next slot's end, so the slots tile the day without
            // gaps.
            end = start;
        }
        return entries;
    }

    /**
     * Uses the same slicing as the hourly builder but walks forward from midnight, so entry i
     * holds sample i, and every entry gets bucket 3.
     */
    public static List<PressureEntry> getSplitPressureEntries(DailyValueRecord record, int count) {
        List<PressureEntry> entries = new ArrayList<>();
        int[] values = record.sampleValues(count);
        LocalDate date = DateUtil.toLocalDateFromSeconds(record.time);
        long start = DateUtil.startOfDaySeconds(date);
        final int offsetPerSample = (int) (86400L / count);
        for (int i = 0; i < count; i++) {
            int value = DateUtil.isFutureSeconds(start) ? 0 : values[i];
            PressureEntry entry = new PressureEntry(i, value, start, 3);
            entry.date = date;
            entries.add(entry);
            start += offsetPerSample;
        }
        return entries;
    }

    public static List<PressureRankItem> buildPressureRanks(Context context, StressDailyDto stressDailyDto) {
        List<PressureRankItem> items = new LinkedList<>();
        List<StressScaleItem> stressScaleItems = stressDailyDto.stressItems;
        int score = stressDailyDto.score;
        int maxIndex = -1;
        // Returns an empty list when there are no scale items or the score is 0, which also keeps
        // the division below away from zero.
        if (null == stressScaleItems || stressScaleItems.size() == 0 || score == 0) {
            return items;
        }
        // Sorts the DTO's own list in place, highest rank first; the returned items follow this
        // order.
        Collections.sort(stressScaleItems, new Comparator<StressScaleItem>() {
            @Override
            public int compare(StressScaleItem o1, StressScaleItem o2) {
                return o2.rank - o1.rank;
            }
        });
        List<Integer> realIndexList = new ArrayList<>();
        Integer max = null;
        for (int i = 0; i < stressScaleItems.size(); i++) {
            StressScaleItem stressScaleItem = stressScaleItems.get(i);
            float number = stressScaleItem.value * 100;

            // Example: with score 3 and three values of 1, each share is 33.33, which the 1-to-99
            // branch rounds to 33.
            float realNum = number / (score * 1.0f);
            if (realNum <= 0) {
                realNum = 0;
            } else if (realNum < 1) {
                //不足1%按1%显示
                realNum = 1;
            } else if (realNum >= 1 && realNum < 99) {
                realNum = Math.round(realNum);
            } else if (realNum >= 99) {
                realNum = 100;
            }
            // Strict > keeps the first item on ties, so the earliest-sorted largest share is the
            // one that absorbs rounding.
            if (max == null || realNum > max) {
                max = (int) realNum;
                maxIndex = i;
            }
            realIndexList.add((int) realNum);
        }
        int sum = 0;
        for (int i = 0; i < realIndexList.size(); i++) {
            if (maxIndex == i) {
                continue;
            }
            sum += realIndexList.get(i);
        }
        for (int i = 0; i < stressScaleItems.size(); i++) {
            StressScaleItem stressScaleItem = stressScaleItems.get(i);
            int realPercent = realIndexList.get(i);
            if (i == maxIndex) {
                // The largest share becomes 100 minus all the others, so the shown total is
                // exactly 100. In the 1, 1, 1 example the others sum to 66 and the first item
                // shows 34.
                realPercent = 100 - sum;
            }
            PressureRankItem pressureRankItem = new PressureRankItem(ColorUtils.getColor(context, stressScaleItem.getColorRes()),
                    stressScaleItem.getIconRes(),
                    stressScaleItem.getRangeText(),
                    context.getString(stressScaleItem.getLabelRes()),
                    4,
                    stressScaleItem.value,
                    realPercent,
                    realPercent + "%");
            items.add(pressureRankItem);
        }
        return items;
    }

    /**
     * 指定时间段   得到小时类型的 压力 entry
     */
    public static List<PressureEntry> getPressureEntriesForRange(ChartConfig config, LocalDate startDate, LocalDate endDate,
                                                                 Map<Long, DailyValueRecord> map) {
        List<PressureEntry> list = new ArrayList<>();
        // This walks from endDate back to startDate inclusive. Each day appends count hourly
        // entries with indices restarting at 0, and a day missing from the map gets a placeholder
        // record built from its start second.
        for (; !endDate.isBefore(startDate); endDate = endDate.minusDays(1)) {
            long mStartSeconds = DateUtil.startOfDaySeconds(endDate);
            DailyValueRecord record = null;
            if (map != null) {
                record = map.get(mStartSeconds);
            }
            if (record == null) {
                record = new DailyValueRecord(mStartSeconds);
            }
            list.addAll(getHourPressureEntries(config, record));
        }
        return list;
    }

    /**
     * 获得 月   压力 entries
     */
    public static List<PressureEntry> getMonthPressureEntries(LocalDate startDate, LocalDate endDate, Map<Long, StressRecord> map) {
        List<PressureEntry> entries = new ArrayList<>();
        int index = 0;
        // Keys are first-of-month seconds. The loop compares full dates, so a startDate on the
        // 20th excludes its own month when endDate falls on the 10th.
        while (!endDate.isBefore(startDate)) {
            long seconds = DateUtil.firstDayOfMonthSeconds(endDate);
            LocalDate datetime = DateUtil.toLocalDateFromSeconds(seconds);
            StressRecord record = null;
            if (map != null && map.size() > 0) {
                record = map.get(seconds);
            }
            // Each entry carries the report's score; a month whose first day is after today shows
            // 0.
            int hb = (record != null && !DateUtil.isFutureDay(datetime)) ? record.score : 0;
            int bucket = RecyclerBarEntry.monthBucket(datetime);
            PressureEntry entry = new PressureEntry(index, hb, seconds, bucket);
            entry.date = datetime;
            entries.add(entry);
            endDate = endDate.minusMonths(1);
            index++;
        }
        return entries;
    }

    public static List<PressureEntry> getWeekPressureEntries(BarStyle style, LocalDate startDate, LocalDate endDate, Map<Long, StressRecord> map) {
        List<PressureEntry> entries = new ArrayList<>();
        int index = 0;
        // One entry per day from endDate back to startDate inclusive, index 0 at endDate, bucketed
        // using the bar style.
        while (!endDate.isBefore(startDate)) {
            long seconds = DateUtil.startOfDaySeconds(endDate);
            LocalDate datetime = DateUtil.toLocalDateFromSeconds(seconds);
            StressRecord record = null;
            if (map != null && map.size() > 0) {
                record = map.get(seconds);
            }
            int hb = (record != null && !DateUtil.isFutureDay(datetime)) ? record.score : 0;
            int bucket = RecyclerBarEntry.dayBucket(style, datetime);
            PressureEntry entry = new PressureEntry(index, hb, seconds, bucket);
            entry.date = datetime;
            entries.add(entry);
            endDate = endDate.minusDays(1);
            index++;
        }
        return entries;
    }


    public static List<PressureEntry> getDayPressureEntries(LocalDate startDate, LocalDate endDate, Map<Long, StressRecord> map) {
        List<PressureEntry> entries = new ArrayList<>();
        int index = 0;
        // Same as the week builder but bucketed by week without a style.
        while (!endDate.isBefore(startDate)) {
            long seconds = DateUtil.startOfDaySeconds(endDate);
            LocalDate datetime = DateUtil.toLocalDateFromSeconds(seconds);
            StressRecord record = null;
            if (map != null && map.size() > 0) {
                record = map.get(seconds);
            }
            int hb = (record != null && !DateUtil.isFutureDay(datetime)) ? record.score : 0;
            int bucket = RecyclerBarEntry.weekBucket(datetime);
            PressureEntry entry = new PressureEntry(index, hb, seconds, bucket);
            entry.date = datetime;
            entries.add(entry);
            endDate = endDate.minusDays(1);
            index++;
        }
        return entries;
    }

}
