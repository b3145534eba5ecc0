/*
 * Prepares sleep data for display: per-stage summary rows, the timeline of one night's sleep
 * items, and bar entries with stage breakdowns for weekly, daily and monthly charts. The three bar
 * builders walk dates back from finish to start and share createSleepEntry, which converts minutes
 * to hours and attaches a stage model from buildStageChartModel. Stage shares go through
 * DataFormatUtil.getPercentNonZero and raw sleep states through DataFormatUtil.mapStatusCode.
 * SleepFeedback links numeric feedback codes to summary strings, looked up with getInstance.
 */
package com.mibetro.sport.data.util;

import android.content.Context;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.callback.SettingsStore;
import com.mibetro.sport.data.sportbasic.sleep.recycler.SleepStage;
import com.mibetro.sport.fitness.getter.daily.data.SleepItem;
import com.mibetro.sport.fitness.getter.daily.record.DailySleepRecord;
import com.xiaomi.common.util.ApplicationUtils;
import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SleepEntry;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.entrys.SleepRecord;
import com.xiaomi.viewlib.chart.entrys.model.SleepItemModel;
import com.xiaomi.viewlib.chart.entrys.model.SleepModel;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.sport.data.PressureRankItem;
import app.device.manager.DeviceManager;
import fitness.report.daily.SleepDayRecord;
import fitness.report.dto.MeasureDto;
import app.chart.model.BarStyle;
import app.view.format.text.util.ValueFormatter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class SleepDataUtil {

    public enum SleepLevel {
        Poor, Normal, Good
    }

    public enum SleepDurationLevel {
        Short, Medium, Advanced, Long
    }

    /**
     * Each constant pairs a feedback code with a summary string resource. Codes run 1 to 17 and
     * 101 to 117, and code 0 uses the empty-data text.
     */
    public enum SleepFeedback {
        None(0, R.string.data_empty),
        PosHighlyRecovering(1, R.string.sleep_summary_1),
        PosOptionalStructure(2, R.string.sleep_summary_2),
        PosLongAndRecovering(3, R.string.sleep_summary_3),
        PosLongAndDeep(4, R.string.sleep_summary_4),
        PosLongAndRefreshing(5, R.string.sleep_summary_5),
        PosLongAndContinuous(6, R.string.sleep_summary_6),
        PostLongAndCalm(7, R.string.sleep_summary_7),
        Recovering(8, R.string.sleep_summary_8),
        Deep(9, R.string.sleep_summary_9),
        Refreshing(10, R.string.sleep_summary_10),
        Continuous(11, R.string.sleep_summary_11),
        Calm(12, R.string.sleep_summary_12),
        ShortButRecovering(13, R.string.sleep_summary_13),
        ShortButDeep(14, R.string.sleep_summary_14),
        ShortButRefreshing(15, R.string.sleep_summary_15),
        ShortButContinuous(16, R.string.sleep_summary_16),
        ShortButCalm(17, R.string.sleep_summary_17),
        NegLongButNonReconvering(101, R.string.sleep_summary_101),
        NegLongButLight(102, R.string.sleep_summary_102),
        NegLongButNotRefreshing(103, R.string.sleep_summary_103),
        NegLongButDiscontinuous(104, R.string.sleep_summary_104),
        NegLongButRestLess(105, R.string.sleep_summary_105),
        NegLongButNonRecoveringPoor(106, R.string.sleep_summary_106),
        NegLongButPoorQuality(107, R.string.sleep_summary_107),
        NegNonrecovering(108, R.string.sleep_summary_108),
        NegLight(109, R.string.sleep_summary_109),
        NegNotRefreshing(110, R.string.sleep_summary_110),
        NegDiscontinuous(111, R.string.sleep_summary_111),
        NegRestless(112, R.string.sleep_summary_112),
        NegPoorRecovery(113, R.string.sleep_summary_113),
        NegPoorStructure(114, R.string.sleep_summary_114),
        NegShortAndNonRecovering(115, R.string.sleep_summary_115),
        NegShortAndPoorStructure(116, R.string.sleep_summary_116),
        NegShortAndPoorQuality(117, R.string.sleep_summary_117)
        ;

        final int number;
        final int resId;

        SleepFeedback(int number, int id) {
            this.number = number;
            this.resId = id;
        }

        /**
         * Does a linear search over all constants. An unknown code returns null, so callers must
         * check before reading resId.
         */
        public static SleepFeedback getInstance(int number) {
            for (SleepFeedback feedback : SleepFeedback.values()) {
                if (number == feedback.number) {
                    return feedback;
                }
            }
            return null;
        }
    }

    /**
     * Returns rows in the order REM (when shown), deep, light, awake. A total of 0 minutes returns
     * an empty list before any division. Deep, REM and awake shares come from getPercentNonZero,
     * so a small but nonzero stage shows as 1 percent instead of 0.
     */
    public static List<PressureRankItem> buildSleepSummaryItems(Context context, MeasureDto digest) {
        List<PressureRankItem> items = new LinkedList<>();
        int allSleepCount = digest.totalMinutes;
        if (allSleepCount == 0) {
            return items;
        }

        int deepMinutes = digest.deepMinutes;
        int deepP = getPercentage(deepMinutes, allSleepCount);

        int remP;
        SettingsStore settings = DeviceManager.getInstance().getCurrentDevice();
        // When the current device does not support "rem", no REM row is added and its share
        // counts as 0 in the light remainder. With no current device, the REM row is added.
        if (settings != null && settings.isNotSupported("rem")) {
            remP = 0;
        } else {
            int remMinutes = digest.remMinutes;
            // A negative REM count gets 0 percent and no row, while 0 minutes still gets a row at
            // 0 percent.
            remP = remMinutes > 0 ? getPercentage(remMinutes, allSleepCount) : 0;
            if (remMinutes >= 0) {
                SleepStage remItem = new SleepStage(4, remMinutes, remP);
                items.add(new PressureRankItem(ColorUtils.getColor(context, remItem.getColorRes()), remItem.getIconRes(), remItem.formatDuration(context),
                        context.getString(remItem.getStageTextRes()), 5, remItem.minutes, remItem.percent,
                        context.getString(remItem.getQualityTextRes(remItem.percent, remItem.stage))));
            }
        }
        int awakeMinutes = digest.awakeMinutes;
        // Awake follows the same rule as REM: a negative count gets 0 percent, and a row only when
        // the count is 0 or more.
        int awakeP = awakeMinutes > 0 ? getPercentage(awakeMinutes, allSleepCount) : 0;
        int lightMinutes = digest.lightMinutes;

        SleepStage deepItem = new SleepStage(2, deepMinutes, deepP);
        items.add(new PressureRankItem(ColorUtils.getColor(context, deepItem.getColorRes()), deepItem.getIconRes(), deepItem.formatDuration(context),
                context.getString(deepItem.getStageTextRes()), 5, deepItem.minutes, deepItem.percent,
                context.getString(deepItem.getQualityTextRes(deepItem.percent, deepItem.stage))));

        // light sleep takes the remaining share so that the percentages add up to 100
        SleepStage lightItem = new SleepStage(3, lightMinutes, 100 - deepP - remP - awakeP);
        // Example: a total of 480 with 90 deep (19), 100 REM (21) and 20 awake (4) leaves light at
        // 100 − 19 − 21 − 4 = 56, whatever lightMinutes holds.
        items.add(new PressureRankItem(ColorUtils.getColor(context, lightItem.getColorRes()), lightItem.getIconRes(), lightItem.formatDuration(context),
                context.getString(lightItem.getStageTextRes()), 5, lightItem.minutes, lightItem.percent,
                context.getString(lightItem.getQualityTextRes(lightItem.percent, lightItem.stage))));

        // The awake row is added last, and only for a count of 0 or more.
        if (awakeMinutes >= 0) {
            SleepStage awakeItem = new SleepStage(5, awakeMinutes, awakeP);
            items.add(new PressureRankItem(ColorUtils.getColor(context, awakeItem.getColorRes()), awakeItem.getIconRes(), awakeItem.formatDuration(context),
                    context.getString(awakeItem.getStageTextRes()), 5, awakeItem.minutes, awakeItem.percent,
                    context.getString(deepItem.getQualityTextRes(awakeItem.percent, awakeItem.stage))));
        }
        return items;
    }

    /**
     * Builds the night's timeline from the record's items. Each entry is inserted at the front, so
     * the result is in reverse list order. Offsets are measured from the first item's start, and
     * that first item gets entry type 1 while the rest get 2. A null record, or one with no items,
     * returns null instead of an empty record.
     */
    public static SleepRecord buildSleepData(DailySleepRecord item) {
        SleepRecord sleepRecord = new SleepRecord();
        List<SleepItemEntry> entries = new LinkedList<>();
        List<SleepItem> sleepItems = item == null ? null : item.sleepItems;
        if (sleepItems == null || sleepItems.size() == 0) {
            return null;
        }

        long startTime = sleepItems.get(0).startTime;
        long total = 0;
        int score = 0;
        for (int i = 0; i < sleepItems.size(); i++) {
            SleepItem sleepItem = sleepItems.get(i);

            SleepItemEntry entry = new SleepItemEntry();
            SleepItemModel model = new SleepItemModel();
            // The chart (SleepChartDecorator) and its labels read the stage as the model's type.
            model.type = model.stage = DataFormatUtil.mapStatusCode(sleepItem.sleepState);
            SleepItemModel.checkStage(model.stage);
            entry.type = i == 0 ? 1 : 2;
            model.startTime = sleepItem.startTime;
            model.endTime = sleepItem.endTime;
            entry.date = DateUtil.toLocalDateFromSeconds(model.endTime);
            entry.timestamp = model.endTime;
            entry.model = model;
            // The stage index is the mapped stage plus 1, so an unknown state (-1 from
            // mapStatusCode) gets index 0, and the first known stage gets 1.
            entry.setStageIndex(model.stage + 1);
            // The offset is from the first list item's start, so if items are out of time order,
            // an item can get a negative offset.
            entry.setStartOffset(model.startTime - startTime);
            // state 10 items are counted but add no duration
            if (sleepItem.sleepState != 10) {
                model.duration = (int) (model.endTime - model.startTime);
            } else {
                model.duration = 0;
                score++;
            }
            total = total + model.duration;
            entries.add(0, entry);
        }

        sleepRecord.setItems(entries);
        // The summed duration of all items that are not state 10 is stored through setStartTime,
        // and the count of state-10 items through setScore.
        sleepRecord.setStartTime(total);
        sleepRecord.setScore(score);
        return sleepRecord;
    }

    /**
     * Uses the same backward day walk as the activity charts: index 0 is finish, each day is
     * looked up by its start in seconds, and the bucket comes from dayBucket with the given style.
     * A null or empty map gives zero-hour entries with empty stage models.
     */
    public static List<SleepEntry> getWeeklySleepEntries(BarStyle style, LocalDate start, LocalDate finish, Map<Long, SleepDayRecord> records) {
        List<SleepEntry> list = new LinkedList<>();
        LocalDate current = finish;
        int index = 0;
        while (!current.isBefore(start)) {
            long timestamp = DateUtil.startOfDaySeconds(current);
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(timestamp);
            SleepDayRecord record = null;
            if (records != null && records.size() > 0) {
                record = records.get(timestamp);
            }
            list.add(createSleepEntry(record, localDate, timestamp, index, RecyclerBarEntry.dayBucket(style, localDate)));
            current = current.minusDays(1);
            index++;
        }
        return list;
    }

    /**
     * Works like getWeeklySleepEntries, but buckets each day with weekBucket and takes no style.
     */
    public static List<SleepEntry> getDailySleepEntries(LocalDate start, LocalDate finish, Map<Long, SleepDayRecord> records) {
        List<SleepEntry> list = new LinkedList<>();
        LocalDate current = finish;
        int index = 0;
        while (!current.isBefore(start)) {
            long timestamp = DateUtil.startOfDaySeconds(current);
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(timestamp);
            SleepDayRecord record = null;
            if (records != null && records.size() > 0) {
                record = records.get(timestamp);
            }
            list.add(createSleepEntry(record, localDate, timestamp, index, RecyclerBarEntry.weekBucket(localDate)));
            current = current.minusDays(1);
            index++;
        }
        return list;
    }

    /**
     * Looks up and dates each entry by its month's first day, while the bucket is computed from
     * the stepped date within the month. The loop stops once the stepped date falls before start,
     * so finish March 15 with start January 20 gives March and February only.
     */
    public static List<SleepEntry> getMonthlySleepEntries(LocalDate start, LocalDate finish, Map<Long, SleepDayRecord> records) {
        List<SleepEntry> list = new LinkedList<>();
        LocalDate current = finish;
        int index = 0;
        while (!current.isBefore(start)) {
            LocalDate localDate = DateUtil.firstDayOfMonth(current);
            long timestamp = DateUtil.startOfDaySeconds(localDate);
            SleepDayRecord record = null;
            if (records != null && records.size() > 0) {
                record = records.get(timestamp);
            }
            list.add(createSleepEntry(record, localDate, timestamp, index, RecyclerBarEntry.monthBucket(current)));
            current = current.minusMonths(1);
            index++;
        }
        return list;
    }

    /**
     * A future day keeps 0 hours but still gets a stage model when a record exists. Example: 450
     * minutes gives 7.5 hours, rounded to two decimals.
     */
    private static SleepEntry createSleepEntry(SleepDayRecord record, LocalDate localDate, long timestamp, int index, int bucket) {
        float value = 0;
        if (record != null && !DateUtil.isFutureDay(localDate)) {
            value = record.sleepDuration;
        }
        float hours = ChartUtils.roundFloat(2, minutesToHours(value));
        SleepModel model = buildStageChartModel(record);
        SleepEntry entry = new SleepEntry(index, hours, timestamp, bucket);
        entry.date = localDate;
        entry.model = model;
        return entry;
    }

    /**
     * Stages are 0 deep, 1 light, 2 REM and 3 awake, matching the names in getSleepStageName. Deep
     * and light are always added for a record, as are REM and awake, which are never null. A null
     * record gives an empty model.
     */
    private static SleepModel buildStageChartModel(SleepDayRecord record) {
        List<SleepItemModel> models = new ArrayList<>();
        if (record != null) {
            SleepItemModel deepModel = new SleepItemModel();
            deepModel.hours = minutesToHours(record.deepDuration);
            deepModel.stage = 0;
            models.add(deepModel);

            SleepItemModel lightModel = new SleepItemModel();
            lightModel.hours = minutesToHours(record.lightDuration);
            lightModel.stage = 1;
            models.add(lightModel);

            // REM and awake are read as boxed values and left out when null, so a record's model
            // holds two to four stages.
            Integer remMinutes = record.remDuration;
            if (remMinutes != null) {
                SleepItemModel remModel = new SleepItemModel();
                remModel.hours = minutesToHours(remMinutes);
                remModel.stage = 2;
                models.add(remModel);
            }
            Integer awakeMinutes = record.awakeDuration;
            if (awakeMinutes != null) {
                SleepItemModel awakeModel = new SleepItemModel();
                awakeModel.hours = minutesToHours(awakeMinutes);
                awakeModel.stage = 3;
                models.add(awakeModel);
            }

            // highlight the last stage that has a value
            for (int i = models.size() - 1; i >= 0; i--) {
                SleepItemModel model = models.get(i);
                // If every stage has 0 hours, none is highlighted.
                if (model.hours > 0) {
                    model.highlighted = true;
                    break;
                }
            }
        }

        return new SleepModel(models);
    }

    private static float minutesToHours(float minutes) {
        // Example: 90 minutes gives 1.5 hours.
        return minutes * 1f / 60f;
    }

    public static String getSleepQualityText(Context context, SleepDayRecord record) {
        // Score 60 or below reads as bad, 61 to 80 as ordinary, and above 80 as good. The record
        // must not be null.
        int score = record.score;
        if (score <= 60) {
            return context.getString(R.string.sleep_quality_bad_simple);
        } else if (score <= 80) {
            return context.getString(R.string.sleep_quality_ordinary_simple);
        } else {
            return context.getString(R.string.sleep_quality_good_simple);
        }
    }

    public static String formatSleepTime(MeasureDto dto) {
        return ValueFormatter.format(dto.maxHeartRate);
    }

    private static int getPercentage(int value, int count) {
        // Delegates to getPercentNonZero, so a sleep share between 0 and 1 percent shows as 1.
        return DataFormatUtil.getPercentNonZero(value, count);
    }

    public static String getSleepStageName(SleepItemModel item) {
        // Labels follow the stage numbers set in buildStageChartModel; any other stage gives an
        // empty string.
        final Context context = ApplicationUtils.getApplication();
        switch (item.stage) {
            case 0:
                return context.getString(R.string.sleep_deep);
            case 1:
                return context.getString(R.string.sleep_slumber);
            case 2:
                return context.getString(R.string.sleep_eye_move);
            case 3:
                return context.getString(R.string.sleep_wake);
            default:
                return "";
        }
    }

}
