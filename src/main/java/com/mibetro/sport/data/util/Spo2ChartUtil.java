/*
 * Turns blood-oxygen measurements into Spo2Entry lists for intraday, range, daily and monthly
 * charts, and reports the entries a RecyclerView chart shows. The intraday paths split a day into
 * equal intervals. They run either backward from the next day's start, with the day's value and
 * min as bounds, or forward from midnight with a fixed level of 3. The range, day and month paths
 * walk from the latest date to the earliest and look up a MeasurementRecord by start-of-day or
 * first-of-month seconds. Each of those entries is built in createSpo2Entry. getVisibleChartData
 * bounds the on-screen slice with MIN_Y and MAX_Y.
 */
package com.mibetro.sport.data.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.mibetro.sport.fitness.getter.daily.record.DailyMeasureRecord;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.BaseBarChartAdapter;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.entrys.model.Spo2Entry;

import fitness.report.daily.MeasurementRecord;
import fitness.report.dto.MeasurementDto;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class Spo2ChartUtil {

    /**
     * Returns a fixed 200 for any list, while getVisibleChartData bounds its group with MAX_Y and
     * MIN_Y instead.
     */
    public static float getChartMax(List<Spo2Entry> list) {
        return 200.0F;
    }

    private static final float MAX_Y = 100;
    private static final float MIN_Y = 60;

    /**
     * Walks backward like the heart-rate day builder: entry 0 is the last interval and reads
     * dayEntries[barCount - 1], so the array needs at least chartConfig.barCount values. With 96
     * bars each interval is 900 seconds. Every entry gets the same max and min as upperValue and
     * lowerValue.
     */
    private static List<Spo2Entry> buildDaySpo2Entries(ChartConfig chartConfig,
                                                       int[] dayEntries,
                                                      int max,
                                                      int min,
                                                       long todayOriginSeconds) {
        final int totalCount = chartConfig.barCount;

        List<Spo2Entry> entries = new LinkedList<>();

        LocalDate day = DateUtil.toLocalDateFromSeconds(todayOriginSeconds);

        long endSecond = DateUtil.startOfDaySeconds(day.plusDays(1));
        final int interBarSeconds = (int) (86400L / totalCount);

        // Walks backwards from the end of the day
        for (int i = 0; i < totalCount; i++) {
            long startSecond = endSecond - interBarSeconds;

            // A future interval reads 0, whatever the array holds.
            int realSpo2 = DateUtil.isFutureSeconds(startSecond) ? 0 : dayEntries[totalCount - i - 1];
            int miscFlag = getSpo2Level(startSecond, endSecond, chartConfig);
            int index = i;
            Spo2Entry spo2Entry = new Spo2Entry(index, realSpo2, startSecond, miscFlag);
            spo2Entry.upperValue = max;
            spo2Entry.lowerValue = min;
            spo2Entry.date = day;
            entries.add(spo2Entry);

            endSecond = startSecond;
        }

        return entries;
    }

    public static List<Spo2Entry> getSpo2Entries(ChartConfig config,
                                                 MeasurementDto oximetryDto,
                                                 DailyMeasureRecord measureRecord) {
        return getSpo2EntriesForCount(config, oximetryDto, measureRecord, config.barCount);
    }

    /**
     * measureRecord must be non-null, and its time picks the day. A null values array becomes
     * pointCount zeros. A null oximetryDto gives 0 for both bounds, and otherwise the upper bound
     * comes from its value field.
     */
    public static List<Spo2Entry> getSpo2EntriesForCount(ChartConfig chartConfig,
                                                         MeasurementDto oximetryDto,
                                                         DailyMeasureRecord measureRecord,
                                                         int pointCount) {
        int[] yValues = measureRecord.getValues(pointCount);
        if (yValues == null) {
            yValues = new int[pointCount];
        }
        return buildDaySpo2Entries(chartConfig,
                yValues,
                oximetryDto != null ? oximetryDto.value : 0,
                oximetryDto != null ? oximetryDto.min : 0,
                measureRecord.time);
    }

    /**
     * Walks forward from the start of the record's day, so entry i reads yValues[i] and is stamped
     * with its own interval start. yValues is indexed directly, so sampleValues must return at
     * least pointCount values. Every entry gets level 3, not a getSpo2Level result.
     */
    public static List<Spo2Entry> getSpo2BarEntries(DailyMeasureRecord measureRecord,
                                     int pointCount) {
        List<Spo2Entry> result = new ArrayList<>();
        int[] yValues = measureRecord.sampleValues(pointCount);
        LocalDate day = DateUtil.toLocalDateFromSeconds(measureRecord.time);
        long dayOriginSeconds = DateUtil.startOfDaySeconds(day);
        final int totalCount = pointCount;
        final int interBarSeconds = (int) (86400L / totalCount);
        for (int i = 0; i < totalCount; i++) {
            // dayOriginSeconds advances each pass, so the future test applies to the current
            // interval's start.
            int realSpo2 = DateUtil.isFutureSeconds(dayOriginSeconds) ?
                    0
                    :
                    yValues[i];

            Spo2Entry entry = new Spo2Entry(i, realSpo2,
                    dayOriginSeconds, 3);
            entry.date = day;
            result.add(entry);

            dayOriginSeconds = dayOriginSeconds + interBarSeconds;
        }
        return result;
    }

    /**
     * Get SpO2 entries for a range of days
     */
    public static List<Spo2Entry> getSpo2EntriesForRange(LocalDate max, LocalDate min,
                                                         ChartConfig chartConfig,
                                                         Map<Long, DailyMeasureRecord> dailyMeasureRecords,
                                                         Map<Long, MeasurementDto> oximetryDtos) {
        List<Spo2Entry> result = new ArrayList<>();
        // Inclusive and newest first. A missing record is replaced by an empty one for that day,
        // so every date still adds a full bar count of entries.
        for (; !max.isBefore(min); max = max.minusDays(1)) {
            long dateOriginSeconds = DateUtil.startOfDaySeconds(max);
            MeasurementDto oximetryDto = oximetryDtos != null ? oximetryDtos.get(dateOriginSeconds) : null;
            DailyMeasureRecord measureRecord = dailyMeasureRecords != null ? dailyMeasureRecords.get(dateOriginSeconds) : null;
            if (measureRecord == null) {
                measureRecord = new DailyMeasureRecord(dateOriginSeconds);
            }

            List<Spo2Entry> entries = getSpo2Entries(chartConfig, oximetryDto, measureRecord);
            result.addAll(entries);
        }
        return result;
    }

    /**
     * Get the data of the corresponding date according to the latest date and range
     */
    public static List<Spo2Entry> getSpo2EntriesByDayU(LocalDate min, LocalDate max,
                                                       Map<Long, MeasurementRecord> recordMap,
                                                       ChartConfig chartConfig) {
        List<Spo2Entry> spo2Entries = new LinkedList<>();

        int i = 0;
        while (!max.isBefore(min)) {
            LocalDate day = max;
            long startSeconds = DateUtil.startOfDaySeconds(day);
            // A null map and an absent key both give null, which createSpo2Entry turns into zeros.
            MeasurementRecord desc = recordMap != null ? recordMap.get(startSeconds) : null;
            Spo2Entry spo2Entry = createSpo2Entry(desc,
                    i,
                    startSeconds,
                    RecyclerBarEntry.dayBucket(chartConfig, day));
            spo2Entries.add(spo2Entry);
            max = max.minusDays(1); // Get the data of the previous day
            i++;
        }
        return spo2Entries;
    }

    /**
     * A missing record or a day after today gives zeros throughout. The entry's value is the
     * maximum, and upperValue holds oximetryNumber, the field this code stores as avg.
     */
    private static Spo2Entry createSpo2Entry(MeasurementRecord desc,
                                             int x,
                                             long seconds,
                                             int bucket) {
        int min = 0;
        int avg = 0;
        int max = 0;

        LocalDate dayOf = DateUtil.toLocalDateFromSeconds(seconds);
        if (desc != null && !DateUtil.isFutureDay(dayOf)) {
            min = desc.oximetryMin;
            avg = desc.oximetryNumber;
            max = desc.oximetryMax;
        }
        Spo2Entry spo2Entry = new Spo2Entry(x,
                max,
                seconds,
                bucket
        );
        spo2Entry.upperValue = avg;
        // The bar runs from the minimum (low) up to the maximum.
        spo2Entry.lowerValue = spo2Entry.low = min;

        spo2Entry.date = dayOf;
        return spo2Entry;
    }

    /**
     * Get the data of the corresponding date according to the latest date and range
     */
    public static List<Spo2Entry> getSpo2EntriesByDayV(LocalDate min, LocalDate max, Map<Long, MeasurementRecord> oximetryReportDtoMap) {
        List<Spo2Entry> spo2Entries = new LinkedList<>();

        int i = 0;
        while (!max.isBefore(min)) {
            LocalDate day = max;
            long startSeconds = DateUtil.startOfDaySeconds(day);
            MeasurementRecord desc = oximetryReportDtoMap != null ?
                    oximetryReportDtoMap.get(startSeconds)
                    :
                    null;
            Spo2Entry rateEntry = createSpo2Entry(desc,
                    i,
                    startSeconds,
                    RecyclerBarEntry.weekBucket(day));
            spo2Entries.add(rateEntry);
            max = max.minusDays(1); // Get the data of the previous day
            i++;
        }
        return spo2Entries;
    }

    /**
     * Get the data of the corresponding month according to the latest date and range
     */
    public static List<Spo2Entry> getSpo2EntriesForMonths(LocalDate min, LocalDate max,
                                                          Map<Long, MeasurementRecord> oximetryReportDtoMap) {
        List<Spo2Entry> spo2Entries = new LinkedList<>();

        // Returns the data of the month corresponding to the range
        int i = 0;
        // Both sides move to the first of their month before the comparison, so every month from
        // max's to min's is included whatever the days of month. minusMonths clamps Mar 31 to the
        // end of February, which stays in the right month.
        while (!max.withDayOfMonth(1).isBefore(min.withDayOfMonth(1))) {
            LocalDate day = max;
            // Month keys are the seconds of the month's first day. The loop compares months,
            // so with max May 10 and min Mar 15, March is included.
            long updateAtInMonth = DateUtil.firstDayOfMonthSeconds(day);
            MeasurementRecord desc = oximetryReportDtoMap != null ? oximetryReportDtoMap.get(updateAtInMonth) : null;
            Spo2Entry rateEntry = createSpo2Entry(desc,
                    i,
                    updateAtInMonth,
                    RecyclerBarEntry.monthBucket(day));
            spo2Entries.add(rateEntry);
            max = max.minusMonths(1); // Get the data of the previous month
            i++;
        }
        return spo2Entries;

    }

    /**
     * Same rule as the heart-rate level. A null config gives 3, a boundary end with an on-interval
     * hour 4, a boundary alone 1, an on-interval hour alone 2, and otherwise 3.
     */
    private static int getSpo2Level(long startSeconds, long endSeconds, ChartConfig chartConfig) {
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
     * Get the recyclerView's visible data
     */
    public static RecyclerEntryGroup getVisibleChartData(RecyclerView recyclerView, int pageDrawXCount) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        BaseBarChartAdapter chartAdapter = (BaseBarChartAdapter) recyclerView.getAdapter();
        List list = chartAdapter.getEntries();
        int endPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int startPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (endPosition == -1) {
            endPosition = mLayoutManager.findLastVisibleItemPosition();
        }
        if (startPosition == -1) {
            startPosition = mLayoutManager.findFirstVisibleItemPosition();
        }
        // Visible data of RecyclerView
        List<Spo2Entry> visibleDatas = new ArrayList();
        if (startPosition != -1 && endPosition != -1) {
             visibleDatas = list.subList(startPosition, endPosition + 1);
        }
        RecyclerEntryGroup group = new RecyclerEntryGroup(MAX_Y, MIN_Y, visibleDatas);

        return group;
    }

}
