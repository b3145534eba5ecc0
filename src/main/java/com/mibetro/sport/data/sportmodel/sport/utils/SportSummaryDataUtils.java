/*
 * Turns a SportBasicReport into an ordered list of display items for a sport summary. Each item is
 * a DurationFormatter built from a label, a unit string (empty when there is none), the value text
 * and an icon resource. getSummaryItems picks a layout builder from the report's sportType. Each
 * builder adds one duration item without a check, then calls metric factories in a fixed order and
 * appends only the results that are not null. Factories return null when their source field is
 * null and, for most of them, when the report's key names that metric. Unit labels and some
 * conversions follow the UnitConverter singleton's length setting. The public *Item methods build
 * single items from raw values without key filtering.
 */
package com.mibetro.sport.data.sportmodel.sport.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.sport.data.DurationFormatter;
import app.sport.data.FormattedDuration;

import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.data.sportmodel.sum.chart.SumEntryBuilder;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.utils.SportDataUtils;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * Every member is static and the class keeps no fields, so each call reads its inputs fresh. The
 * only outside state it reads is the UnitConverter singleton's length setting and, in
 * getSportTypeName, the application instance.
 */
public class SportSummaryDataUtils {
    /**
     * Builds the rest-time item from totalGapDuration. Callers must null-check the result; the
     * timed, detailed and rowing builders do, and they are the only ones that add it.
     */
    private static DurationFormatter createRestDurationModel(Context context, SportBasicReport sportBasicReport) {
        // Most factories below follow this pattern: when the report's key names this metric, the
        // factory logs the key and gives no item for it, even if the field holds a value.
        if(!TextUtils.isEmpty(sportBasicReport.key) && "totalGapDuration".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewRestDurationModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.totalGapDuration == null) {
            return null;
        }

        // Only the formatted text is used, and the unit slot stays empty.
        FormattedDuration fd = DurationFormatter.formatDuration(sportBasicReport.totalGapDuration);
        return new DurationFormatter(
                context.getString(R.string.sport_summary_rest_duration),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }
    /**
     * Delayed-duration item from delayedDuration, suppressed by key "delayedDuration" or a null
     * field. Only buildDetailedSummaryItems adds it.
     */
    private static DurationFormatter createDelayedDurationModel(Context context, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "delayedDuration".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewRopeSkippingDelayedDurationModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.delayedDuration == null) {
            return null;
        }

        FormattedDuration fd = DurationFormatter.formatDuration(sportBasicReport.delayedDuration);
        return new DurationFormatter(
                context.getString(R.string.sport_summary_rope_skipping_delayed_duration),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }

    /**
     * Average jump height item. The stored value is taken as centimetres: with metric length it is
     * shown as is under the cm label, otherwise it is converted to inches and the inch label is
     * used.
     */
    private static DurationFormatter createAvgJumpHeightModel(Context context, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "avgStartJumpHeight".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewRopeSkippingHeightModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.avgStartJumpHeight == null) {
            return null;
        }
        Integer height = sportBasicReport.avgStartJumpHeight;
        int resId = R.string.sport_unit_cm;
        if( !UnitConverter.getInstance().isMetricLength()){
            // The int cast drops the fraction, so a converted 11.8 shows as 11.
            height = (int) UnitConverter.convertCmToInch(sportBasicReport.avgStartJumpHeight);
            resId = R.string.sport_unit_inch;
        }
        return new DurationFormatter(
                context.getString(R.string.sport_summary_rope_skipping_avg_height),
                context.getString(resId),
                formatNumber(height), R.drawable.ic_sport_data_jump_height
        );
    }

    /**
     * Jump rate item from avgJumpRate. It shares the generic rate label and rate unit with the
     * paddle-rate item; only the detailed builder adds it.
     */
    private static DurationFormatter createAvgJumpRateModel(Context context, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "avgJumpRate".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewRopeSkippingRateModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.avgJumpRate == null) {
            return null;
        }
        return new DurationFormatter(
                context.getString(R.string.sport_summary_rate),
                context.getString(R.string.data_rate_unit),
                formatNumber(sportBasicReport.avgJumpRate), R.drawable.ic_sport_data_rate
        );
    }

    /**
     * Jump count item with no unit. The value goes through formatNumber, so 1234 shows as 1,234.
     */
    private static DurationFormatter createJumpTimesModel(Context context, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "jumpTimes".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewRopeSkippingTimesModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.jumpTimes == null) {
            return null;
        }
        return new DurationFormatter(
                context.getString(R.string.sport_summary_times),
                "",
                formatNumber(sportBasicReport.jumpTimes), R.drawable.ic_sport_data_times
        );
    }
    /**
     * Lay-oars duration item for the rowing layout, suppressed by key "layOarsDuration" or a null
     * field.
     */
    private static DurationFormatter createLayOarsDurationModel(Context context, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "layOarsDuration".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewRowingLayOarsDurationModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.layOarsDuration == null) {
            return null;
        }

        FormattedDuration fd = DurationFormatter.formatDuration(sportBasicReport.layOarsDuration);
        return new DurationFormatter(
                context.getString(R.string.sport_summary_rowing_lay_oars_duration),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }

    /**
     * Pull-oars duration item for the rowing layout. The rowing builder adds it before the
     * lay-oars item.
     */
    private static DurationFormatter createPullOarsDurationModel(Context context, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "pullOarsDuration".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewRowingPullOarsDurationModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.pullOarsDuration == null) {
            return null;
        }

        FormattedDuration fd = DurationFormatter.formatDuration(sportBasicReport.pullOarsDuration);
        return new DurationFormatter(
                context.getString(R.string.sport_summary_rowing_pull_oars_duration),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }

    /**
     * Paddle rate item with the same label, unit and icon as the jump-rate item. Only the rowing
     * builder adds it, so the two never appear in one list.
     */
    private static DurationFormatter createAvgPaddleRateModel(Context context, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "avgPaddleRate".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewRowingRateModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.avgPaddleRate == null) {
            return null;
        }
        return new DurationFormatter(
                context.getString(R.string.sport_summary_rate),
                context.getString(R.string.data_rate_unit),
                formatNumber(sportBasicReport.avgPaddleRate), R.drawable.ic_sport_data_rate
        );
    }
    /**
     * Arm-pull count item. The key checked is "armpullTimes", which differs from the "armPull" key
     * that suppresses the stroke-count item, so a key must match one exact spelling to drop an
     * item.
     */
    private static DurationFormatter createArmPullTimesModel(Context context, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "armpullTimes".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewRowingTimesModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.armpullTimes == null) {
            return null;
        }
        return new DurationFormatter(
                context.getString(R.string.sport_summary_times),
                "",
                formatNumber(sportBasicReport.armpullTimes), R.drawable.ic_sport_data_times
        );
    }

    /**
     * Sport-time item from the duration field. It has no null or key check, so most builders add
     * it unconditionally as their first entry.
     */
    private static DurationFormatter createDurationModel(Context c, SportBasicReport sportBasicReport) {
        FormattedDuration fd = DurationFormatter.formatDuration(sportBasicReport.duration);
        return new DurationFormatter(
                c.getString(R.string.sport_summary_sport_time),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }
    /**
     * Reads the same duration field as createDurationModel but shows it under the real-duration
     * label. Only key "duringSec" suppresses it; the timed and detailed builders place it right
     * after the total-span item.
     */
    private static DurationFormatter createRealDurationModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "duringSec".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewSportRealDurationModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }

        FormattedDuration fd = DurationFormatter.formatDuration(sportBasicReport.duration);
        return new DurationFormatter(
                c.getString(R.string.sport_summary_sport_real_duration),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }

    /**
     * Public single-item form of the real-duration item taking a raw value. It returns null and
     * logs only when duration is null; there is no key filtering.
     */
    public static DurationFormatter createRealDurationItem(Context c, Integer duration) {
        if(duration == null){
            Logger.i("SportSummaryDataUtilnewSportRealDurationModel realDuration == null");
            return null;
        }

        FormattedDuration fd = DurationFormatter.formatDuration(duration);
        return new DurationFormatter(
                c.getString(R.string.sport_summary_sport_real_duration),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }

    /**
     * Public total-duration item from an explicit range, end first. The difference is narrowed to
     * int before formatting: an end of 5000 and a start of 2000 format 3000.
     */
    public static DurationFormatter createTotalDurationFromRange(Context c, long endTime, long startTime) {
        FormattedDuration fd = DurationFormatter.formatDuration(((int)(endTime - startTime)));
        return new DurationFormatter(
                c.getString(R.string.sport_summary_total_duration),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }

    /**
     * Total elapsed span of the report, endTime minus startTime narrowed to int. It has no check,
     * so it is always the first entry of the timed, detailed and rowing lists.
     */
    private static DurationFormatter createTotalDurationModel(Context c, SportBasicReport sportBasicReport) {
        FormattedDuration fd = DurationFormatter.formatDuration(((int)(sportBasicReport.endTime - sportBasicReport.startTime)));
        return new DurationFormatter(
                c.getString(R.string.sport_summary_total_duration),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }

    /**
     * Cadence derived from steps and duration by SportDataUtils.computePerMinute. It has no key
     * check, so a report keyed "steps" loses its steps item but still gets a cadence item.
     */
    private static DurationFormatter createCadenceModel(Context c, SportBasicReport sportBasicReport) {
        if (sportBasicReport.steps == null) {
            return null;
        }
        int cadence = SportDataUtils.computePerMinute(sportBasicReport.steps, sportBasicReport.duration);
        return new DurationFormatter(
                c.getString(R.string.sport_summary_cadence),
                c.getString(R.string.sport_unit_cadence),
                formatNumber(cadence), R.drawable.ic_sport_data_step_rate
        );
    }

    /**
     * Step count item, suppressed by key "steps" or null steps.
     */
    private static DurationFormatter createStepsModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "steps".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewStepsModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.steps == null) {
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.sport_summary_steps),
                "",
                formatNumber(sportBasicReport.steps), R.drawable.ic_sport_data_steps
        );
    }

    /**
     * Stroke count item for pool layouts, suppressed by key "armPull". The stroke-rate item reads
     * the same strokeCount field but ignores this key.
     */
    private static DurationFormatter createStrokeCountModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "armPull".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewStrokeCountModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.strokeCount == null) {
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.sport_summary_stroke_count),
                "",
                formatNumber(sportBasicReport.strokeCount), R.drawable.ic_sport_data_times
        );
    }

    /**
     * Lap item derived from turnCount: the shown count is turns plus one, so 3 turns show 4 laps
     * and 0 turns show 1. Key "turns" suppresses it.
     */
    private static DurationFormatter createSwimLapsModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "turns".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewSwimmingLapModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.turnCount == null) {
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.sport_summary_swimming_lap),
                "",
                formatNumber(sportBasicReport.turnCount + 1), R.drawable.ic_sport_data_swimming_lap
        );
    }

    /**
     * Total calories item in kcal from totalCalories, suppressed by key "calorie". It is separate
     * from the active-calories item, which reads the calories field.
     */
    private static DurationFormatter createTotalCaloriesModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "calorie".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewTotalCaloriesModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.totalCalories == null) {
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.sport_summary_total_calories),
                c.getString(R.string.sport_unit_kcal),
                formatNumber(sportBasicReport.totalCalories), R.drawable.ic_sport_data_total_calories
        );
    }

    /**
     * Raw-value form of the total calories item. Null in gives null out, with no key filtering.
     */
    public static DurationFormatter createTotalCaloriesItem(Context c, Integer totalCalories) {
        if(totalCalories == null){
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.sport_summary_total_calories),
                c.getString(R.string.sport_unit_kcal),
                formatNumber(totalCalories), R.drawable.ic_sport_data_total_calories
        );
    }

    /**
     * Maps a swim style code to a string resource: 0 medley, 1 breaststroke, 2 crawl, 3
     * backstroke. Any other value, negatives included, falls to butterfly, so an unknown code
     * still resolves to a string.
     */
    @StringRes
    private static int getSwimmingStyleRes(int swimStyle){
        switch (swimStyle){
            case 0:
                return R.string.swimming_medley;
            case 1:
                return R.string.swimming_breastStroke;
            case 2:
                return R.string.swimming_crawl;
            case 3:
                return R.string.swimming_backStroke;
            default:
                return R.string.swimming_butterflyStroke;
        }
    }

    /**
     * Groups digits in threes with no decimal part, using the default locale's symbols: 1234567
     * gives 1,234,567 and -1500 gives -1,500. Int and Integer arguments widen to long, so callers
     * null-check boxed values first. A new DecimalFormat is made on each call.
     */
    public static String formatNumber(long num){
        DecimalFormat fmt = new DecimalFormat("#,###");
        return fmt.format(num);
    }

    /**
     * Layout for sport type 18: sport time, then total calories, steps and average heart rate,
     * each when present. A new list is returned each call.
     */
    private static List<DurationFormatter> buildBasicSummaryItems(Context c, SportBasicReport sportBasicReport){
        List<DurationFormatter> items = new LinkedList<>();
        // Added without a check, so the returned list is never empty.
        items.add(createDurationModel(c, sportBasicReport));
        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }
        DurationFormatter stepsModel = createStepsModel(c, sportBasicReport);
        if(stepsModel != null){
            items.add(stepsModel);
        }
        DurationFormatter avgHeartRate = createAvgHeartRateModel(c, sportBasicReport);
        if(avgHeartRate != null){
            items.add(avgHeartRate);
        }
        return items;
    }


    /**
     * Layout for types 4, 5 and 15: sport time, steps, total and active calories, heart rate,
     * average and moving speed, cadence and step length. Each optional item is appended only when
     * its factory returns non-null, and list order is the add order.
     */
    private static List<DurationFormatter> buildGeneralSummaryItems(Context c, SportBasicReport sportBasicReport) {
        List<DurationFormatter> items = new LinkedList<>();
        items.add(createDurationModel(c, sportBasicReport));
        DurationFormatter stepsModel = createStepsModel(c, sportBasicReport);
        if(stepsModel != null){
            items.add(stepsModel);
        }
        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }
        DurationFormatter activeCaloriesModel = createActiveCaloriesModel(c, sportBasicReport);
        if(activeCaloriesModel != null){
            items.add(activeCaloriesModel);
        }
        DurationFormatter avgHeartRate = createAvgHeartRateModel(c, sportBasicReport);
        if(avgHeartRate != null){
            items.add(avgHeartRate);
        }
        DurationFormatter avgSpeedModel = createAvgSpeedModel(c, sportBasicReport);
        if(avgSpeedModel != null){
            items.add(avgSpeedModel);
        }

        DurationFormatter movingSpeedModel = createMovingSpeedModel(c, sportBasicReport);
        if(movingSpeedModel != null){
            items.add(movingSpeedModel);
        }

        DurationFormatter cadenceModel = createCadenceModel(c, sportBasicReport);
        if(cadenceModel != null){
            items.add(cadenceModel);
        }
        DurationFormatter stepLengthModel = createStepLengthModel(c, sportBasicReport);
        if(stepLengthModel != null){
            items.add(stepLengthModel);
        }

        return items;
    }

    /**
     * Layout for type 11: the general layout without the two speed items or step length.
     */
    private static List<DurationFormatter> buildCompactSummaryItems(Context c, SportBasicReport sportBasicReport) {
        List<DurationFormatter> items = new LinkedList<>();
        items.add(createDurationModel(c, sportBasicReport));
        DurationFormatter stepsModel = createStepsModel(c, sportBasicReport);
        if(stepsModel != null){
            items.add(stepsModel);
        }
        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }
        DurationFormatter activeCaloriesModel = createActiveCaloriesModel(c, sportBasicReport);
        if(activeCaloriesModel != null){
            items.add(activeCaloriesModel);
        }

        DurationFormatter avgHeartRate = createAvgHeartRateModel(c, sportBasicReport);
        if(avgHeartRate != null){
            items.add(avgHeartRate);
        }

        DurationFormatter cadenceModel = createCadenceModel(c, sportBasicReport);
        if(cadenceModel != null){
            items.add(cadenceModel);
        }
        return items;
    }

    /**
     * Fallback layout for every type that getSummaryItems does not match: sport time, heart rate,
     * then total and active calories. Heart rate comes before calories here, unlike the other
     * layouts.
     */
    private static List<DurationFormatter> buildMinimalSummaryItems(Context c, SportBasicReport sportBasicReport) {
        List<DurationFormatter> items = new LinkedList<>();
        items.add(createDurationModel(c, sportBasicReport));
        DurationFormatter avgHeartRate = createAvgHeartRateModel(c, sportBasicReport);
        if(avgHeartRate != null){
            items.add(avgHeartRate);
        }
        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }
        DurationFormatter activeCaloriesModel = createActiveCaloriesModel(c, sportBasicReport);
        if(activeCaloriesModel != null){
            items.add(activeCaloriesModel);
        }
        return items;
    }

    /**
     * Layout for type 16: starts with the total elapsed span instead of sport time, then real
     * duration, rest and both calorie items.
     */
    private static List<DurationFormatter> buildTimedSummaryItems(Context c, SportBasicReport sportBasicReport) {
        List<DurationFormatter> items = new LinkedList<>();
        items.add(createTotalDurationModel(c, sportBasicReport));
        DurationFormatter realSportDurationModel = createRealDurationModel(c, sportBasicReport);
        if(realSportDurationModel != null){
            items.add(realSportDurationModel);
        }
        DurationFormatter restModel = createRestDurationModel(c, sportBasicReport);
        if(restModel != null){
            items.add(restModel);
        }
        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }
        DurationFormatter activeCaloriesModel = createActiveCaloriesModel(c, sportBasicReport);
        if(activeCaloriesModel != null){
            items.add(activeCaloriesModel);
        }
        return items;
    }

    /**
     * Layout for type 6: sport time, both calorie items, heart rate, and average and moving speed,
     * with no step metrics.
     */
    private static List<DurationFormatter> buildDistanceSummaryItems(Context c, SportBasicReport sportBasicReport) {
        List<DurationFormatter> items = new LinkedList<>();
        items.add(createDurationModel(c, sportBasicReport));
        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }

        DurationFormatter activeCaloriesModel = createActiveCaloriesModel(c, sportBasicReport);
        if(activeCaloriesModel != null){
            items.add(activeCaloriesModel);
        }

        DurationFormatter avgHeartRate = createAvgHeartRateModel(c, sportBasicReport);
        if(avgHeartRate != null){
            items.add(avgHeartRate);
        }
        DurationFormatter avgSpeedModel = createAvgSpeedModel(c, sportBasicReport);
        if(avgSpeedModel != null){
            items.add(avgSpeedModel);
        }
        DurationFormatter movingSpeedModel = createMovingSpeedModel(c, sportBasicReport);
        if(movingSpeedModel != null){
            items.add(movingSpeedModel);
        }
        return items;
    }

    /**
     * Layout for type 14, the longest list. It holds the timing items (total span, real, rest,
     * delayed), then jump count, both calorie items, jump rate, heart rate and jump height, in
     * that order.
     */
    private static List<DurationFormatter> buildDetailedSummaryItems(Context c, SportBasicReport sportBasicReport) {
        List<DurationFormatter> items = new LinkedList<>();
        items.add(createTotalDurationModel(c, sportBasicReport));

        DurationFormatter realSportDurationModel = createRealDurationModel(c, sportBasicReport);
        if(realSportDurationModel != null){
            items.add(realSportDurationModel);
        }

        DurationFormatter restModel = createRestDurationModel(c, sportBasicReport);
        if(restModel != null){
            items.add(restModel);
        }
        DurationFormatter delayedModel = createDelayedDurationModel(c, sportBasicReport);
        if(delayedModel != null){
            items.add(delayedModel);
        }
        DurationFormatter jumpTimesModel = createJumpTimesModel(c, sportBasicReport);
        if(jumpTimesModel != null){
            items.add(jumpTimesModel);
        }
        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }
        DurationFormatter activeCaloriesModel = createActiveCaloriesModel(c, sportBasicReport);
        if(activeCaloriesModel != null){
            items.add(activeCaloriesModel);
        }
        DurationFormatter avgJumpRateModel = createAvgJumpRateModel(c, sportBasicReport);
        if(avgJumpRateModel != null){
            items.add(avgJumpRateModel);
        }
        DurationFormatter avgHeartRateModel = createAvgHeartRateModel(c, sportBasicReport);
        if(avgHeartRateModel != null){
            items.add(avgHeartRateModel);
        }
        DurationFormatter  jumpHeightModel= createAvgJumpHeightModel(c, sportBasicReport);
        if(jumpHeightModel != null){
            items.add(jumpHeightModel);
        }
        return items;
    }

    /**
     * Layout for type 13: total span, rest, pull-oars and lay-oars durations, arm-pull count, both
     * calorie items, heart rate and paddle rate.
     */
    private static List<DurationFormatter> buildRowingSummaryItems(Context c, SportBasicReport sportBasicReport) {
        List<DurationFormatter> items = new LinkedList<>();
        items.add(createTotalDurationModel(c, sportBasicReport));
        DurationFormatter restModel = createRestDurationModel(c, sportBasicReport);
        if(restModel != null){
            items.add(restModel);
        }

        DurationFormatter pullOarsDurationModel = createPullOarsDurationModel(c, sportBasicReport);
        if(pullOarsDurationModel != null){
            items.add(pullOarsDurationModel);
        }
        DurationFormatter layOarsDurationModel = createLayOarsDurationModel(c, sportBasicReport);
        if(layOarsDurationModel != null){
            items.add(layOarsDurationModel);
        }
        DurationFormatter armPullTimesModel = createArmPullTimesModel(c, sportBasicReport);
        if(armPullTimesModel != null){
            items.add(armPullTimesModel);
        }

        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }

        DurationFormatter activeCaloriesModel = createActiveCaloriesModel(c, sportBasicReport);
        if(activeCaloriesModel != null){
            items.add(activeCaloriesModel);
        }

        DurationFormatter avgHeartRate = createAvgHeartRateModel(c, sportBasicReport);
        if(avgHeartRate != null){
            items.add(avgHeartRate);
        }
        DurationFormatter avgPaddleRateModel = createAvgPaddleRateModel(c, sportBasicReport);
        if(avgPaddleRateModel != null){
            items.add(avgPaddleRateModel);
        }
        return items;
    }

    /**
     * Layout for types 1, 2 and 3: like the general layout, but average and moving pace take the
     * place of the speed items.
     */
    private static List<DurationFormatter> buildJumpSummaryItems(Context c, SportBasicReport sportBasicReport) {
        List<DurationFormatter> items = new LinkedList<>();
        items.add(createDurationModel(c, sportBasicReport));
        DurationFormatter stepsModel = createStepsModel(c, sportBasicReport);
        if(stepsModel != null){
            items.add(stepsModel);
        }
        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }

        DurationFormatter activeCaloriesModel = createActiveCaloriesModel(c, sportBasicReport);
        if(activeCaloriesModel != null){
            items.add(activeCaloriesModel);
        }

        DurationFormatter avgHeartRate = createAvgHeartRateModel(c, sportBasicReport);
        if(avgHeartRate != null){
            items.add(avgHeartRate);
        }

        DurationFormatter avgPaceModel = createAvgPaceModel(c, sportBasicReport);
        if(avgPaceModel != null){
            items.add(avgPaceModel);
        }
        DurationFormatter movingPaceModel = createMovingPaceModel(c, sportBasicReport);
        if(movingPaceModel != null){
            items.add(movingPaceModel);
        }

        DurationFormatter cadenceModel = createCadenceModel(c, sportBasicReport);
        if(cadenceModel != null){
            items.add(cadenceModel);
        }
        DurationFormatter stepLengthModel = createStepLengthModel(c, sportBasicReport);
        if(stepLengthModel != null){
            items.add(stepLengthModel);
        }

        return items;
    }

    /**
     * Entry point: picks the layout from sportType. Types 7, 8, 12, 17 and any other unlisted
     * value fall to the minimal layout. For example, type 10 goes to the pool layout but gets no
     * lap item, because that builder adds laps only for 9.
     */
    public static List<DurationFormatter> getSummaryItems(@NonNull Context c, @NonNull SportBasicReport sportBasicReport){
        switch (sportBasicReport.sportType){
            case 0:
                // Type 0 is the only input for which this method throws instead of returning a
                // list, so callers must filter it out first.
                throw new IllegalStateException("should not be here");
            case 1:
            case 2:
            case 3:
                return buildJumpSummaryItems(c, sportBasicReport);
            case 4:
            case 5:
            case 15:
                return buildGeneralSummaryItems(c, sportBasicReport);
            case 6:
                return buildDistanceSummaryItems(c, sportBasicReport);
            case 9:
            case 10:
                return buildPoolSummaryItems(c, sportBasicReport);
            case 11:
                return buildCompactSummaryItems(c, sportBasicReport);
            case 13:
                return buildRowingSummaryItems(c, sportBasicReport);
            case 14:
                return buildDetailedSummaryItems(c, sportBasicReport);
            case 16:
                return buildTimedSummaryItems(c, sportBasicReport);
            case 18:
                return buildBasicSummaryItems(c, sportBasicReport);
            default:
                return buildMinimalSummaryItems(c, sportBasicReport);
        }
    }

    /**
     * Pool layout for types 9 and 10: sport time, laps, stroke count, both calorie items, swim
     * pace, stroke rate and SWOLF.
     */
    private static List<DurationFormatter> buildPoolSummaryItems(Context c, SportBasicReport sportBasicReport) {
        List<DurationFormatter> items = new LinkedList<>();
        items.add(createDurationModel(c, sportBasicReport));
        // Checked again because both pool types share this builder and only type 9 gets the lap
        // item.
        if(sportBasicReport.sportType == 9){
            DurationFormatter swimLapsModel = createSwimLapsModel(c, sportBasicReport);
            if(swimLapsModel != null){
                items.add(swimLapsModel);
            }
        }

        DurationFormatter strokeCountModel = createStrokeCountModel(c, sportBasicReport);
        if(strokeCountModel != null){
            items.add(strokeCountModel);
        }
        DurationFormatter totalCaloriesModel = createTotalCaloriesModel(c, sportBasicReport);
        if(totalCaloriesModel != null){
            items.add(totalCaloriesModel);
        }

        DurationFormatter activeCaloriesModel = createActiveCaloriesModel(c, sportBasicReport);
        if(activeCaloriesModel != null){
            items.add(activeCaloriesModel);
        }

        DurationFormatter avgPaceModel = createSwimPaceModel(c, sportBasicReport);
        if(avgPaceModel != null){
            items.add(avgPaceModel);
        }
        DurationFormatter avgStrokeRateModel = createStrokeRateModel(c, sportBasicReport);
        if(avgStrokeRateModel != null){
            items.add(avgStrokeRateModel);
        }
        DurationFormatter avgSwolfModel = createSwolfModel(c, sportBasicReport);
        if(avgSwolfModel != null){
            items.add(avgSwolfModel);
        }
        return items;
    }

    /**
     * Resolves the value through getSwimmingStyleRes, so 0 to 3 give their style names and any
     * other value gives the butterfly string. Resources come from the WearableApplication instance
     * rather than a caller's Context, so that instance must exist when this runs.
     */
    public static String getSportTypeName(int sportType){
        return WearableApplication.getInstance().getString(getSwimmingStyleRes(sportType));
    }

    /**
     * Average heart rate from avgHrm with an empty unit. It uses String.valueOf instead of
     * formatNumber, so there is no digit grouping. Key "avgHeartRate" suppresses it.
     */
    private static DurationFormatter createAvgHeartRateModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "avgHeartRate".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewAvgHrModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.avgHrm == null) {
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.rate_average_heart_rate),
                "",
                String.valueOf(sportBasicReport.avgHrm), R.drawable.ic_sport_data_avg_hrm
        );
    }

    /**
     * Raw-value form of the heart rate item, with the same String.valueOf text. Null in gives null
     * out.
     */
    public static DurationFormatter createAvgHeartRateItem(Context c, Integer avgHeartRate) {
        if(avgHeartRate == null){
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.rate_average_heart_rate),
                "",
                String.valueOf(avgHeartRate), R.drawable.ic_sport_data_avg_hrm
        );
    }

    /**
     * Moving pace item from movingPaceAvg. UnitConverter.formatValue with "pace" returns a pair;
     * its first element becomes the value text and its second the unit, so unit choice happens
     * there and not here.
     */
    private static DurationFormatter createMovingPaceModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "movingPaceAvg".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewAvgMovingPaceModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.movingPaceAvg == null) {
            return null;
        }
        Pair<String, String> pair = UnitConverter.formatValue("pace", sportBasicReport.movingPaceAvg);
        return new DurationFormatter(
                c.getString(R.string.sport_summary_avg_moving_pace), pair.second,
                pair.first, R.drawable.ic_sport_data_pace
        );
    }

    /**
     * Moving speed item from movingSpeedAvg, treated as kilometre-based. With metric length it is
     * kept; otherwise kmToMiles converts it and the british speed label is used. Key
     * "movingSpeedAvg" suppresses it.
     */
    private static DurationFormatter createMovingSpeedModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "movingSpeedAvg".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewAvgMovingSpeedModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.movingSpeedAvg == null) {
            return null;
        }
        int resId = R.string.sport_unit_speed;
        Float value = sportBasicReport.movingSpeedAvg;
        if (!UnitConverter.getInstance().isMetricLength()) {
            resId = R.string.sport_unit_speed_british;
            value = (float) UnitConverter.kmToMiles(value);
        }
        // Unboxing is safe here because the field was null-checked above and the converted value
        // is a non-null boxed float.
        float speed = value;
        return new DurationFormatter(
                c.getString(R.string.sport_summary_avg_moving_speed),
                c.getString(resId),
                ChartUtils.formatDecimal(2, speed), R.drawable.ic_sport_data_avg_speed
        );
    }

    /**
     * Average pace item, gated on distance being non-null rather than on the pace itself. The pace
     * from getAvgPace is formatted the same way as the moving pace. There is no key check.
     */
    private static DurationFormatter createAvgPaceModel(Context c, SportBasicReport sportBasicReport) {
        if(sportBasicReport.distance == null){
            return null;
        }
        Pair<String, String> pair = UnitConverter.formatValue("pace", sportBasicReport.getAvgPace());
        return new DurationFormatter(
                c.getString(R.string.sport_summary_avg_pace), pair.second,
                pair.first, R.drawable.ic_sport_data_pace
        );
    }

    /**
     * Average speed item, gated on distance. The number from SportDataUtils.computeSpeed is shown
     * as returned; only the unit label follows the metric setting.
     */
    private static DurationFormatter createAvgSpeedModel(Context c, SportBasicReport sportBasicReport) {
        if (sportBasicReport.distance == null) {
            return null;
        }
        int resId;
        if (!UnitConverter.getInstance().isMetricLength()) {
            resId = R.string.sport_unit_speed_british;
        } else {
            resId = R.string.sport_unit_speed;
        }
        float speed = SportDataUtils.computeSpeed(sportBasicReport.distance, sportBasicReport.duration);
        return new DurationFormatter(
                c.getString(R.string.sport_summary_avg_speed),
                c.getString(resId),
                ChartUtils.formatDecimal(2, speed), R.drawable.ic_sport_data_avg_speed
        );
    }

    /**
     * Step length item, gated on getAvgStepLength returning nonzero rather than on a null. The
     * value is shown unconverted; only the label switches between cm for metric and inch
     * otherwise.
     */
    private static DurationFormatter createStepLengthModel(Context c, SportBasicReport sportBasicReport) {
        int stepLength = sportBasicReport.getAvgStepLength();
        if (stepLength == 0) {
            return null;
        }
        int resId = R.string.sport_unit_inch;
        if (UnitConverter.getInstance().isMetricLength()) {
            resId = R.string.sport_unit_cm;
        }
        return new DurationFormatter(
                c.getString(R.string.sport_summary_avg_step_length),
                c.getString(resId),
                formatNumber(stepLength), R.drawable.ic_sport_data_step_length
        );
    }

    /**
     * Swim pace item from getAvgPace, gated on distance. In non-metric mode the pace goes through
     * UnitConverter.milesToKilometre, is truncated to int, and the imperial pace label is used.
     * SumEntryBuilder.formatDuration builds the text, under the same average-pace label as
     * createAvgPaceModel.
     */
    private static DurationFormatter createSwimPaceModel(Context c, SportBasicReport sportBasicReport) {
        if(sportBasicReport.distance == null){
            return null;
        }

        int pace = sportBasicReport.getAvgPace();
        String unitName = c.getString(R.string.sport_unit_swimming_pace);
        if (!UnitConverter.getInstance().isMetricLength()) {
            pace = (int) UnitConverter.milesToKilometre(pace);
            unitName = c.getString(R.string.sport_unit_imperial_swimming_pace);
        }
        return new DurationFormatter(c.getString(R.string.sport_summary_avg_pace),
                unitName,
                SumEntryBuilder.formatDuration(pace),
                R.drawable.ic_sport_data_pace);
    }
    /**
     * Stroke rate from strokeCount and duration by SportDataUtils.computePerMinuteAlt, a different
     * helper than the one cadence uses. It is gated only on strokeCount being non-null.
     */
    private static DurationFormatter createStrokeRateModel(Context c, SportBasicReport sportBasicReport) {
        if (sportBasicReport.strokeCount == null) {
            return null;
        }
        int strokeRate = SportDataUtils.computePerMinuteAlt(sportBasicReport.strokeCount, sportBasicReport.duration);
        return new DurationFormatter(
                c.getString(R.string.sport_summary_swimming_stroke_feq),
                c.getString(R.string.data_rate_unit),
                formatNumber(strokeRate), R.drawable.ic_sport_data_stroke_rate
        );
    }

    /**
     * SWOLF item from avgSwolf with no unit, suppressed by key "avgSwolf" or a null field.
     */
    private static DurationFormatter createSwolfModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "avgSwolf".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewAvgSwolfModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.avgSwolf == null) {
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.sport_summary_avg_swolf),
                "",
                formatNumber(sportBasicReport.avgSwolf), R.drawable.ic_sport_data_swolf
        );
    }

    /**
     * Active calories item in kcal from the calories field, not totalCalories, suppressed by key
     * "activeCalorie".
     */
    private static DurationFormatter createActiveCaloriesModel(Context c, SportBasicReport sportBasicReport) {
        if(!TextUtils.isEmpty(sportBasicReport.key) && "activeCalorie".equals(sportBasicReport.key)){
            Logger.i("SportSummaryDataUtilnewCaloriesModel sportBasicReport.key == " + sportBasicReport.key);
            return null;
        }
        if (sportBasicReport.calories == null) {
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.data_activity_calorie),
                c.getString(R.string.sport_unit_kcal),
                formatNumber(sportBasicReport.calories), R.drawable.ic_sport_data_active_calories
        );
    }

    /**
     * Raw-value form of the active calories item. Null in gives null out.
     */
    public static DurationFormatter createActiveCaloriesItem(Context c, Integer activeCalories) {
        if(activeCalories == null){
            return null;
        }
        return new DurationFormatter(
                c.getString(R.string.data_activity_calorie),
                c.getString(R.string.sport_unit_kcal),
                formatNumber(activeCalories), R.drawable.ic_sport_data_active_calories
        );
    }

    /**
     * Triathlon transition item that sums two change durations. It returns null only when both are
     * null; a single null counts as zero, so 30 and null format 30, while 30 and 45 format 75.
     */
    public static DurationFormatter createTriathlonChangeDurationModel(Context c, Integer changeDuration1, Integer changeDuration2) {
        if (changeDuration1 == null && changeDuration2 == null) {
            return null;
        }

        if(changeDuration1 == null){
            changeDuration1 = 0;
        }

        if(changeDuration2 == null){
            changeDuration2 = 0;
        }

        FormattedDuration fd = DurationFormatter.formatDuration(changeDuration1 + changeDuration2);
        return new DurationFormatter(
                c.getString(R.string.sport_summary_triathlon_change_item_duration),
                "", fd.text, R.drawable.ic_sport_data_duration
        );
    }
}
