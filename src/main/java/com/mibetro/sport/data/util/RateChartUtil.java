/*
 * Turns heart-rate records into chart entries at two granularities and reports which entries a
 * RecyclerView chart shows. The intraday paths read a day's samples through sampleValues and cut
 * the day into equal intervals of 86400 divided by the count. They run either backward from the
 * next day's start as RateEntry objects or forward from midnight as RecyclerBarEntry bars, each
 * with a level from getRateLevel. The range, day and month paths walk from the latest date to the
 * earliest and build one RateEntry per period in createRateEntry. getVisibleChartData wraps the
 * on-screen slice of the adapter's entries with the fixed MAX_Y ceiling.
 */
package com.mibetro.sport.data.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.mibetro.sport.fitness.getter.daily.data.HrmItem;
import com.mibetro.sport.fitness.getter.daily.record.DailyHeartRateRecord;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.BaseBarChartAdapter;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;

import fitness.report.daily.HrmDaily;
import fitness.report.dto.HrmDailyDto;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class RateChartUtil {

    /**
     * Returns MAX_Y for any list, whether null or empty.
     */
    public static float getChartMax(List<RateEntry> list) {
        return MAX_Y;
    }

    private static final float MAX_Y = 200;

    /**
     * Entry i covers the interval ending where entry i - 1 began, so i = 0 is the day's last
     * interval and reads rateList[barCount - 1]. With barCount 48 each interval is 1800 seconds.
     * rateList must hold at least chartConfig.barCount values, and a barCount of zero throws
     * ArithmeticException.
     */
    private static List<RateEntry> buildDayRates(ChartConfig chartConfig,
                                                 int[] rateList,
                                                 int rateAvg,
                                                 int restingRate,
                                                 long todayOriginSeconds) {
        final int barCount = chartConfig.barCount;
        List<RateEntry> entries = new LinkedList<>();

        LocalDate dayOf = DateUtil.toLocalDateFromSeconds(todayOriginSeconds);

        long endSecond = DateUtil.startOfDaySeconds(dayOf.plusDays(1));
        // Integer division truncates. With 7 bars each spans 12342 seconds, so the earliest bar
        // starts 6 seconds after midnight.
        final int interBarSeconds = (int) (86400L / barCount);

        // Walks backwards from the end of the day
        for (int i = 0; i < barCount; i++) {
            long startSecond = endSecond - interBarSeconds;

            // An interval that has not started reads 0, whatever the array holds.
            int realHrm = DateUtil.isFutureSeconds(startSecond) ? 0 : rateList[barCount - i - 1];

            int miscFlag = getRateLevel(startSecond, endSecond, chartConfig);
            int index = i;
            RateEntry rateEntry = new RateEntry(index, realHrm, startSecond, miscFlag);
            // Every entry of the day carries the same two numbers, since callers pass the record's
            // firstValue as rateAvg and its lastValue as restingRate.
            rateEntry.rateAverage = rateAvg;
            rateEntry.rate = restingRate;
            rateEntry.date = dayOf;
            entries.add(rateEntry);

            endSecond = startSecond;
        }

        return entries;
    }

    /**
     * Works forward from midnight, so entry i reads rateList[i]. pointCount sets the interval
     * width, and chartConfig only feeds getRateLevel.
     */
    private static List<RecyclerBarEntry> buildDayBarEntries(ChartConfig chartConfig,
                                                             int[] rateList,
                                                             int pointCount,
                                                             long todayOriginSeconds) {
        final int barCount = pointCount;
        List<RecyclerBarEntry> entries = new LinkedList<>();

        LocalDate day = DateUtil.toLocalDateFromSeconds(todayOriginSeconds);

        long startSecond = DateUtil.startOfDaySeconds(day);
        final int interBarSeconds = (int) (86400L / barCount);

        for (int i = 0; i < barCount; i++) {
            long endSecond = startSecond + interBarSeconds;
            int realHrm = DateUtil.isFutureSeconds(startSecond) ? 0 : rateList[i];
            int miscFlag = getRateLevel(startSecond, endSecond, chartConfig);
            // Zero samples, including every future interval, become -1 here, where buildDayRates
            // keeps 0.
            realHrm = realHrm == 0 ? -1 : realHrm;
            RecyclerBarEntry rateEntry = new RecyclerBarEntry(i, realHrm, startSecond, miscFlag);
            rateEntry.date = day;
            entries.add(rateEntry);

            startSecond = endSecond;
        }

        return entries;
    }

    public static List<RateEntry> getDailyRates(ChartConfig config,
                                                HrmDailyDto hrmDailyDto,
                                                DailyHeartRateRecord heartRateRecord) {
        return getDailyRatesForCount(config, hrmDailyDto, heartRateRecord, config.barCount);
    }

    public static List<RateEntry> getDailyRatesForCount(ChartConfig config,
                                                        HrmDailyDto hrmDto,
                                                        DailyHeartRateRecord heartRateRecord,
                                                        int count) {
        if (hrmDto == null || hrmDto.maxHrm == null) {
            new HrmItem();
        }
        if (hrmDto == null || hrmDto.minHrm == null) {
            new HrmItem();
        }
        // heartRateRecord must be non-null. buildDayRates indexes config.barCount values, so count
        // must be at least that. A null sample array becomes count zeros.
        int[] todayHeartRates = heartRateRecord.sampleValues(count);
        if (todayHeartRates == null) {
            todayHeartRates = new int[count];
        }
        return buildDayRates(config, todayHeartRates,
                heartRateRecord.firstValue,
                heartRateRecord.lastValue,
                heartRateRecord.time);
    }

    public static List<RecyclerBarEntry> getDailyBarEntries(ChartConfig config,
                                                            HrmDailyDto hrmDto,
                                                            DailyHeartRateRecord heartRateRecord,
                                                            int pointCount) {
        if (hrmDto == null || hrmDto.maxHrm == null) {
            new HrmItem();
        }
        if (hrmDto == null || hrmDto.minHrm == null) {
            new HrmItem();
        }
        // pointCount sets both the sample count and the bar width here, so the two always agree.
        int[] todayHeartRates = heartRateRecord.sampleValues(pointCount);
        if (todayHeartRates == null) {
            todayHeartRates = new int[pointCount];
        }
        return buildDayBarEntries(config, todayHeartRates,
                pointCount,
                heartRateRecord.time);
    }

    public static List<RateEntry> getRateEntriesForRange(LocalDate max, LocalDate min,
                                                         ChartConfig baseChartConfig,
                                                         Map<Long, DailyHeartRateRecord> dailyHeartRateRecords,
                                                         Map<Long, HrmDailyDto> hrmDailyDtos) {
        List<RateEntry> rateEntries = new ArrayList<>();

        // Inclusive and newest first, and each day also runs from its last interval back, so the
        // whole list is reverse chronological.
        for (; !max.isBefore(min); max = max.minusDays(1)) {
            long originSeconds = DateUtil.startOfDaySeconds(max);
            HrmDailyDto hrmDailyDto = hrmDailyDtos != null ? hrmDailyDtos.get(originSeconds) : null;
            DailyHeartRateRecord dHeartRateRecord = dailyHeartRateRecords != null ? dailyHeartRateRecords.get(originSeconds) : null;
            if (dHeartRateRecord == null) {
                // A day with no record gets a fresh one for its start seconds, so it still yields
                // a full day of entries. A null hrmDailyDto is passed through.
                dHeartRateRecord = new DailyHeartRateRecord(originSeconds);
            }
            List<RateEntry> subRateEntries = getDailyRates(baseChartConfig,
                    hrmDailyDto,
                    dHeartRateRecord);
            rateEntries.addAll(subRateEntries);
        }
        return rateEntries;
    }

    /**
     * Get the data of the corresponding date according to the latest date and range
     */
    public static List<RateEntry> getRateEntriesByDayU(LocalDate min, LocalDate max,
                                                       Map<Long, HrmDaily> dailyMap,
                                                       ChartConfig chartConfig) {
        List<RateEntry> rateEntries = new LinkedList<>();
        int i = 0;
        while (!max.isBefore(min)) {
            LocalDate day = max;
            long startSeconds = DateUtil.startOfDaySeconds(day);
            HrmDaily hrmDesc = dailyMap != null ? dailyMap.get(startSeconds) : null;
            // The bucket comes from dayBucket with chartConfig here, while getRateEntriesByDay
            // uses weekBucket. The index i is 0 for max and grows toward min.
            RateEntry rateEntry = createRateEntry(hrmDesc, i,
                    startSeconds,
                    RecyclerBarEntry.dayBucket(chartConfig, day));
            rateEntries.add(rateEntry);
            max = max.minusDays(1); // Get the data of the previous day
            i++;
        }
        return rateEntries;
    }

    /**
     * A missing record or a day after today gives all zeros. The average goes in the value slot,
     * while rateAverage gets the day maximum, rate the minimum and rateTotal the resting rate.
     * Readers must follow this mapping. A null maxHrm or minHrm zeroes only that field.
     */
    private static RateEntry createRateEntry(HrmDaily hrmDto,
                                             int x,
                                             long seconds,
                                             int bucket) {
        int dayRestingHeartRate = 0;
        int dayAvgHeartRate = 0;
        int dayMaxHeartRate = 0;
        int dayMinHeartRate = 0;

        LocalDate dayOf = DateUtil.toLocalDateFromSeconds(seconds);
        if (hrmDto != null && !DateUtil.isFutureDay(dayOf)) {
            dayAvgHeartRate = hrmDto.averageHeartRate;
            dayMaxHeartRate = hrmDto.maxHrm == null ? 0 : hrmDto.maxHrm.hrm;
            dayMinHeartRate = hrmDto.minHrm == null ? 0 : hrmDto.minHrm.hrm;
            dayRestingHeartRate = hrmDto.restingHeartRate;
        }

        RateEntry rateEntry = new RateEntry(
                x,
                dayAvgHeartRate,
                seconds,
                bucket
        );
        rateEntry.rateAverage = dayMaxHeartRate;
        rateEntry.rate = dayMinHeartRate;
        rateEntry.rateTotal = dayRestingHeartRate;
        rateEntry.date = dayOf;

        return rateEntry;
    }

    /**
     * Get the data of the corresponding date according to the latest date and range
     */
    public static List<RateEntry> getRateEntriesByDay(LocalDate min, LocalDate max,
                                                      Map<Long, HrmDaily> dailyMap) {
        List<RateEntry> rateEntries = new LinkedList<>();
        int i = 0;
        while (!max.isBefore(min)) {
            LocalDate day = max;
            long startSeconds = DateUtil.startOfDaySeconds(day);
            HrmDaily hrmDesc = dailyMap != null ? dailyMap.get(startSeconds) : null;
            RateEntry rateEntry = createRateEntry(hrmDesc, i,
                    startSeconds,
                    RecyclerBarEntry.weekBucket(day));
            rateEntries.add(rateEntry);
            max = max.minusDays(1);
            i++;
        }
        return rateEntries;
    }


    /**
     * Get the data of the corresponding month according to the latest date and range
     */
    public static List<RateEntry> getRateEntriesForMonths(LocalDate min, LocalDate max,
                                                          Map<Long, HrmDaily> dailyMap) {

        List<RateEntry> rateEntries = new LinkedList<>();
        int i = 0;
        // The stepped date itself is compared with min, so a min later in its month than max's day
        // of month leaves that month out.
        while (!max.isBefore(min)) {
            LocalDate day = max;
            // The map is keyed by first-of-month seconds. createRateEntry checks that first day,
            // so the current month is not treated as future.
            long updateAtInMonth = DateUtil.firstDayOfMonthSeconds(day);
            HrmDaily hrmDesc = dailyMap != null ? dailyMap.get(updateAtInMonth) : null;
            RateEntry rateEntry = createRateEntry(hrmDesc, i,
                    updateAtInMonth,
                    RecyclerBarEntry.monthBucket(day));
            rateEntries.add(rateEntry);
            max = max.minusMonths(1);
            i++;
        }
        return rateEntries;

    }

    /**
     * A null config gives 3. Otherwise a day-boundary end with an on-interval start hour gives 4,
     * a boundary alone 1, an on-interval hour alone 2, and neither 3.
     */
    private static int getRateLevel(long startSeconds, long endSeconds, ChartConfig chartConfig) {
        if (chartConfig == null) return 3;

        boolean isDayBoundaryHour = DateUtil.isDayBoundaryHour(endSeconds);
        int hrs = DateUtil.getHourOffset(startSeconds);
        boolean isOnInterval = ChartLabelSettings.isOnInterval(hrs, chartConfig);

        if (isDayBoundaryHour && isOnInterval) {
            return 4;
        } else if (isDayBoundaryHour) {
            return 1;
        } else if (isOnInterval) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Prefers completely visible positions and falls back to partly visible ones when none is
     * complete, as when an item is wider than the view. The result is a subList view backed by the
     * adapter's list, so structural changes to that list invalidate it. With nothing visible an
     * empty list is used. The casts need a LinearLayoutManager and a BaseBarChartAdapter.
     */
    public static RecyclerEntryGroup getVisibleChartData(RecyclerView mRv, int maxXVal) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        BaseBarChartAdapter chartAdapter = (BaseBarChartAdapter) mRv.getAdapter();
        List list = chartAdapter.getEntries();
        int endPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int startPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (endPosition == -1) {
            endPosition = mLayoutManager.findLastVisibleItemPosition();
        }
        if (startPosition == -1) {
            startPosition = mLayoutManager.findFirstVisibleItemPosition();
        }
        List visibleDatas = new ArrayList();
        if (startPosition != -1 && endPosition != -1) {
            visibleDatas = list.subList(startPosition, endPosition + 1);
        }

        RecyclerEntryGroup group = new RecyclerEntryGroup(MAX_Y, 0, visibleDatas);

        return group;
    }

}
