/*
 * Converts sleep-stage records and daily details into EnergyEntry bars. Three per-record builders
 * split one day into equal samples. Two of them walk back from the next midnight, so index 0 is
 * the day's last sample; one walks forward, so index 0 is the first sample. The range builders
 * walk back from endDate, look details up by LocalDate rather than seconds, and fill each entry
 * through createEnergyEntry. Two finders pull a duration out of a DailyDetailDto, and
 * lastPositiveRoundedValue reads the latest positive bar after sorting.
 */
package com.mibetro.sport.data.util;

import app.chart.model.ChartConfig;
import fitness.report.daily.DailyDetail;
import fitness.report.dto.DailyDetailDto;

import com.mibetro.sport.fitness.getter.daily.data.EnergyState;
import com.mibetro.sport.fitness.getter.daily.record.DailySleepStageRecord;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class EnergyEntryUtil {
    public static List<EnergyEntry> energyEntriesFromSamples(ChartConfig config, DailySleepStageRecord record, int samplesPerDay) {
        List<EnergyEntry> entries = new ArrayList<>();

        final DailySleepStageRecord.Segment[] samples = record.sampleSegments(samplesPerDay);

        LocalDate day = DateUtil.toLocalDateFromSeconds(record.time);
        long endTimeOfDay = DateUtil.startOfDaySeconds(day.plusDays(1));
        // Integer division: 48 samples give 1800 s each. 7 samples give 12342 s each, covering
        // 86394 s, so the earliest sample starts 6 s after midnight. A samplesPerDay of 0 throws
        // ArithmeticException.
        int sampleLength = (int) (86400L / samplesPerDay);

        for (int i = 0; i < samplesPerDay; i++) {
            long sampleTime = endTimeOfDay - sampleLength;
            // Reads the segments from the end, so entry i lines up with the sample that ends i
            // steps before midnight.
            DailySleepStageRecord.Segment segment = samples[samplesPerDay - i - 1];
            int sampleValue = 0;
            if (!DateUtil.isFutureSeconds(sampleTime) && segment.type != 0) {
                sampleValue = segment.value;
            } else {
                // Future and type-0 samples also have their segment's value cleared, which changes
                // the array returned by sampleSegments.
                segment.value = 0;
            }
            if (segment.type == 1) {
                // Makes type-1 values non-positive whatever their sign: 30 and −30 both become
                // −30. Values zeroed above stay 0.
                sampleValue = Math.abs(sampleValue) - (Math.abs(sampleValue) * 2);
            }

            int bucket = RecyclerBarEntry.computeSleepBucket(config, sampleTime, endTimeOfDay);
            EnergyEntry entry = new EnergyEntry(i, sampleValue, sampleTime, bucket);
            entry.date = day;
            entry.segmentType = segment.type;
            entries.add(entry);
            endTimeOfDay -= sampleLength;
        }

        return entries;
    }

    public static List<EnergyEntry> hourlyEnergyEntries(ChartConfig config, DailySleepStageRecord record, int samplesPerDay) {
        List<EnergyEntry> entries = new ArrayList<>();

        final int[] samples = record.sampleSleepTypes(samplesPerDay);

        LocalDate day = DateUtil.toLocalDateFromSeconds(record.time);
        long endTimeOfDay = DateUtil.startOfDaySeconds(day.plusDays(1));
        int sampleLength = (int) (86400L / samplesPerDay);

        for (int i = 0; i < samplesPerDay; i++) {
            long sampleTime = endTimeOfDay - sampleLength;
            // The value is the sleep type itself, and a sample that starts after now reads as type
            // 0.
            int sleepType = DateUtil.isFutureSeconds(sampleTime) ? 0 : samples[samplesPerDay - i - 1];

            int bucket = RecyclerBarEntry.computeSleepBucket(config, sampleTime, endTimeOfDay);
            EnergyEntry entry = new EnergyEntry(i, sleepType, sampleTime, bucket);
            entry.date = day;
            entries.add(entry);
            endTimeOfDay -= sampleLength;
        }

        return entries;
    }

    /**
     * Walks forward from the day's start, so entry i uses sampleTypes[i], and every entry gets
     * bucket 3.
     */
    public static List<RecyclerBarEntry> recyclerBarEntriesFromRecord(DailySleepStageRecord record, int sampleCount) {
        List<RecyclerBarEntry> entries = new ArrayList<>();

        final int[] sampleTypes = record.sampleSleepTypes(sampleCount);

        LocalDate day = DateUtil.toLocalDateFromSeconds(record.time);
        long startTimeOfDay = DateUtil.startOfDaySeconds(day);
        int sampleLength = (int) (86400L / sampleCount);

        for (int i = 0; i < sampleCount; i++) {
            int sampleType = DateUtil.isFutureSeconds(startTimeOfDay) ? 0 : sampleTypes[i];
            if (sampleType == 0) {
                // Type 0, which includes every future sample, is stored as −1.
                sampleType = -1;
            }
            EnergyEntry entry = new EnergyEntry(i, sampleType, startTimeOfDay, 3);
            entry.date = day;
            entries.add(entry);
            startTimeOfDay += sampleLength;
        }

        return entries;
    }

    /**
     * Builds one entry per day from endDate back to startDate inclusive, bucketed by dayBucket
     * with the config. An empty list results if startDate is after endDate.
     */
    public static List<EnergyEntry> dailyEnergyEntries(
            LocalDate startDate, LocalDate endDate,
            Map<LocalDate, DailyDetail> overviewList,
            ChartConfig config) {

        List<EnergyEntry> entries = new LinkedList<>();

        int i = 0;
        while (!endDate.isBefore(startDate)) {
            long time = DateUtil.startOfDaySeconds(endDate);
            DailyDetail detail = null;
            if (overviewList != null) {
                detail = overviewList.get(endDate);
            }

            int bucket = RecyclerBarEntry.dayBucket(config, endDate);
            entries.add(createEnergyEntry(detail, i, time, bucket));

            endDate = endDate.minusDays(1);
            i++;
        }

        return entries;
    }

    /**
     * A null detail gives an entry whose values are all 0. Progress is the truncated mean of steps
     * and stepsGoal; for example, 7 and 4 give 5. No future-day check is made here.
     */
    private static EnergyEntry createEnergyEntry(DailyDetail energyDetail, int i, long time, int bucket) {
        LocalDate day = DateUtil.toLocalDateFromSeconds(time);

        int steps = 0, stepsGoal = 0, energyProgress = 0;
        if (energyDetail != null) {
            steps = energyDetail.steps;
            stepsGoal = energyDetail.stepsGoal;
            energyProgress = (steps + stepsGoal) / 2;
        }

        EnergyEntry entry = new EnergyEntry(i, energyProgress, time, bucket);
        // The day's highest (steps) and lowest (stepsGoal) energy: the span its bar is drawn over.
        entry.highValue = entry.steps = steps;
        entry.lowValue = entry.stepsGoal = stepsGoal;
        entry.date = day;

        return entry;
    }

    /**
     * Walks the same way as dailyEnergyEntries, but buckets with weekBucket and takes no config.
     */
    public static List<EnergyEntry> dailyEnergyEntriesByValue(LocalDate startDate, LocalDate endDate, Map<LocalDate, DailyDetail> overviewList) {
        List<EnergyEntry> entries = new LinkedList<>();

        int i = 0;
        while (!endDate.isBefore(startDate)) {
            long time = DateUtil.startOfDaySeconds(endDate);
            DailyDetail detail = null;
            if (overviewList != null) {
                detail = overviewList.get(endDate);
            }
            int bucket = RecyclerBarEntry.weekBucket(endDate);
            entries.add(createEnergyEntry(detail, i, time, bucket));

            endDate = endDate.minusDays(1);
            i++;
        }

        return entries;
    }

    public static List<EnergyEntry> monthlyEnergyEntries(LocalDate startDate, LocalDate endDate,
                                                         Map<LocalDate, DailyDetail> overviewList) {
        List<EnergyEntry> entries = new LinkedList<>();

        int i = 0;
        while (!endDate.isBefore(startDate)) {
            // The detail and the start time come from the month's first day, while the bucket is
            // computed from endDate with its own day of month.
            LocalDate monthStart = DateUtil.firstDayOfMonth(endDate);
            DailyDetail energyDetail = null;
            if (overviewList != null) {
                energyDetail = overviewList.get(monthStart);
            }

            int bucket = RecyclerBarEntry.monthBucket(endDate);
            long startTime = DateUtil.startOfDaySeconds(monthStart);
            entries.add(createEnergyEntry(energyDetail, i, startTime, bucket));

            // Stepping back keeps endDate's day of month. If startDate falls later in its month
            // than that day, the first month is left out.
            endDate = endDate.minusMonths(1);
            i++;
        }

        return entries;
    }

    /**
     * Returns the duration of the first EnergyState whose state is 2. It returns −1 when the list
     * is null, empty or holds no such state; findTypeOneValue does the same for state 1.
     */
    public static int findTypeTwoValue(DailyDetailDto detailDto) {
        List<EnergyState> dailyDetails = detailDto.dailyDetails;
        if (null == dailyDetails || dailyDetails.size() == 0){
            return -1;
        }
        for (EnergyState state : dailyDetails) {
            if (2 == state.state) {
                return state.duration;
            }
        }
        return -1;
    }

    public static int findTypeOneValue(DailyDetailDto detailDto) {
        List<EnergyState> dailyDetails = detailDto.dailyDetails;
        if (null == dailyDetails || dailyDetails.size() == 0){
            return -1;
        }
        for (EnergyState state : dailyDetails) {
            if (1 == state.state) {
                return state.duration;
            }
        }
        return -1;
    }

    /**
     * Sorts the caller's list in place by RecyclerBarEntry's own ordering, then scans from the end
     * for the first positive y. That value is rounded half up, so 2.5 gives 3. An empty list, or
     * one with no positive value, returns 0.
     */
    public static <T extends RecyclerBarEntry> int lastPositiveRoundedValue(List<T> entries) {
        Collections.sort(entries);
        for (int i = entries.size() - 1; i >= 0; i--) {
            T entry = entries.get(i);
            float value = entry.getY();
            if (value > 0) {
                return Math.round(value);
            }
        }

        return 0;
    }
}
