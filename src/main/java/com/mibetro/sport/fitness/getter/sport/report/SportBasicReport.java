/*
 * Builds a flat, serializable summary of one workout, either from a stored report row or from
 * values that are already parsed, and then derives display figures from it. Both constructors set
 * the sport type, start time and device id first. When values are present, both then go through
 * updateSportValues, which copies the metric fields one to one without recomputing anything. The
 * getters read those copied fields later and return 0 (or -1 for the training-effect level) when a
 * field they need is null, leaving the arithmetic to SportDataUtils. The heart-rate method turns
 * the five zone durations into a chart-ready list, and createFitnessDataId packs start, end and
 * sport type into a DataId.
 */
package com.mibetro.sport.fitness.getter.sport.report;

import android.content.Context;

import app.sport.data.StepDistributionItem;
import app.util.ColorUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.SportReportRM;
import com.mibetro.sport.data.util.ChartEntryUtil;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.mibetro.sport.fitness.getter.sport.data.SportValues;
import com.mibetro.sport.fitness.utils.SportDataUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wear.common.fitness.data.DataId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SportBasicReport implements DeviceTimedQuery, Serializable {
    private static final long serialVersionUID = -1L;
    public int sportType;
    /**
     * Workout start. The row constructor divides the stored start by 1000 with integer truncation,
     * while the value constructor stores whatever the caller passes; TriathlonReport passes a
     * leg's startTime unchanged.
     */
    public long time;
    public String did;
    public String key;
    public Integer deviceType;
    public Integer deviceModule;
    public Long deviceChannel;
    /**
     * startTime and timeStamp always receive the same value, as do endTime and endTimeStamp,
     * because updateSportValues writes both of each pair from one source; createFitnessDataId
     * reads the timeStamp copies.
     */
    public long startTime;
    public long timeStamp;
    public long endTime;
    public long endTimeStamp;
    /**
     * Primitive int, so the per-duration getters never null-check it; a report built with null
     * values leaves it at 0 and passes that 0 to SportDataUtils.
     */
    public int duration;
    public Integer distance;
    public Integer calories;
    public Integer totalCalories;
    public Integer maxPace;
    public Integer minPace;
    public Float maxSpeed;
    public Integer steps;
    public Integer maxCadence;
    public Integer avgHrm;
    public Integer maxHrm;
    public Integer minHrm;
    public Float riseHeight;
    public Float fallHeight;
    public Float avgHeight;
    public Float maxHeight;
    public Float minHeight;
    public Float trainEffect;
    public Integer v02max;
    public Integer energyConsume;
    public Integer recoveryTime;
    public Integer hrmExtremeDuration;
    public Integer hrmAnaerobicDuration;
    public Integer hrmAerobicDuration;
    public Integer hrmFatBurningDuration;
    public Integer hrmWarmUpDuration;
    public Integer strokeCount;
    public Integer mainPosture;
    public Integer maxStrokeFreq;
    public Integer turnCount;
    public Integer avgSwolf;
    public Integer bestSwolf;
    public Integer poolWidth;
    public Integer armpullTimes;
    public Integer jumpTimes;
    public Integer avgPaddleRate;
    public Integer avgJumpRate;
    public Integer bestPaddleRate;
    public Integer bestJumpRate;
    public Integer pullOarsDuration;
    public Integer layOarsDuration;
    public Integer totalGapDuration;
    public Integer avgStartJumpHeight;
    public Integer maximumJumpHeight;
    public Integer minimumJumpHeight;
    public Integer delayedDuration;
    public Integer work;
    public Float hrRecoveryRate;
    public Integer swingCount;
    public Integer foreSwingCount;
    public Integer backSwingCount;
    public Integer serveSwingCount;
    public Integer smashCount;
    public Integer groups;
    public Integer movingPaceAvg;
    public Float movingSpeedAvg;

    /**
     * Reads type, start and device id straight from the row, then parses the row's value text as
     * JSON. Gson throws if the text is malformed or is not a JSON object, so a bad row fails this
     * constructor instead of yielding an empty report.
     */
    public SportBasicReport(SportReportRM reportRM) {
        this.sportType = reportRM.realmGet$type();
        this.time = reportRM.realmGet$startTs() / 1000;
        this.did = reportRM.realmGet$did();
        JsonObject jsonObject = new JsonParser().parse(reportRM.realmGet$value()).getAsJsonObject();
        // Gson fills matching keys onto SportValues; keys absent from the JSON leave the wrapper
        // fields null, which the getters below treat as missing data.
        SportValues sportValues = new Gson().fromJson(jsonObject, SportValues.class);
        if (sportValues != null) {
            updateSportValues(sportValues);
        }
    }

    /**
     * Used when the values are already parsed, as for a triathlon leg. With null values, only the
     * three identity fields are set and every metric keeps its default: null for wrappers, zero
     * for primitives.
     */
    public SportBasicReport(String did, int sportType, long time, SportValues sportValues) {
        this.sportType = sportType;
        this.time = time;
        this.did = did;
        if (sportValues != null) {
            updateSportValues(sportValues);
        }
    }

    private int percentage(int a, int b) {
        return DataFormatUtil.getPercent(a, b);
    }

    /**
     * Straight field copy with no conversion or validation, so a null source field stays null here
     * and later makes the matching getter return 0.
     */
    private void updateSportValues(SportValues sportValues) {
        this.deviceType = sportValues.deviceType;
        this.deviceModule = sportValues.deviceModule;
        this.deviceChannel = sportValues.deviceChannel;
        this.startTime = sportValues.startTime;
        this.timeStamp = sportValues.startTime;
        this.endTime = sportValues.endTime;
        this.endTimeStamp = sportValues.endTime;
        this.duration = sportValues.duration;
        this.distance = sportValues.distance;
        this.calories = sportValues.calories;
        this.totalCalories = sportValues.totalCal;
        this.maxPace = sportValues.maxPace;
        this.minPace = sportValues.minPace;
        this.maxSpeed = sportValues.maxSpeed;
        this.steps = sportValues.steps;
        this.maxCadence = sportValues.maxCadence;
        this.avgHrm = sportValues.avgHrm;
        this.maxHrm = sportValues.maxHrm;
        this.minHrm = sportValues.minHrm;
        this.riseHeight = sportValues.riseHeight;
        this.fallHeight = sportValues.fallHeight;
        this.avgHeight = sportValues.avgHeight;
        this.maxHeight = sportValues.maxHeight;
        this.minHeight = sportValues.minHeight;
        this.trainEffect = sportValues.trainEffect;
        this.v02max = sportValues.v02max;
        this.energyConsume = sportValues.energyConsume;
        this.recoveryTime = sportValues.recoveryTime;
        this.hrmExtremeDuration = sportValues.hrmExtremeDuration;
        this.hrmAnaerobicDuration = sportValues.hrmAnaerobicDuration;
        this.hrmAerobicDuration = sportValues.hrmAerobicDuration;
        this.hrmFatBurningDuration = sportValues.hrmFatBurningDuration;
        this.hrmWarmUpDuration = sportValues.hrmWarmUpDuration;
        this.strokeCount = sportValues.strokeCount;
        this.mainPosture = sportValues.mainPosture;
        this.maxStrokeFreq = sportValues.maxStrokeFreq;
        this.turnCount = sportValues.turnCount;
        this.avgSwolf = sportValues.avgSwolf;
        this.bestSwolf = sportValues.bestSwolf;
        this.poolWidth = sportValues.poolWidth;
        this.armpullTimes = sportValues.armpullTimes;
        this.jumpTimes = sportValues.jumpTimes;
        this.avgPaddleRate = sportValues.avgPaddleRate;
        this.avgJumpRate = sportValues.avgJumpRate;
        this.bestPaddleRate = sportValues.bestPaddleRate;
        this.bestJumpRate = sportValues.bestJumpRate;
        this.pullOarsDuration = sportValues.pullOarsDuration;
        this.layOarsDuration = sportValues.layOarsDuration;
        this.totalGapDuration = sportValues.totalGapDuration;
        this.avgStartJumpHeight = sportValues.avgStartJumpHeight;
        this.maximumJumpHeight = sportValues.maximumJumpHeight;
        this.minimumJumpHeight = sportValues.minimumJumpHeight;
        this.delayedDuration = sportValues.delayedDuration;
        this.work = sportValues.work;
        this.hrRecoveryRate = sportValues.hrRecoveryRate;
        this.swingCount = sportValues.swingCount;
        this.foreSwingCount = sportValues.foreSwingCount;
        this.backSwingCount = sportValues.backSwingCount;
        this.serveSwingCount = sportValues.serveSwingCount;
        this.smashCount = sportValues.smashCount;
        this.groups = sportValues.groups;
        this.movingPaceAvg = sportValues.movingPaceAvg;
        this.movingSpeedAvg = sportValues.movingSpeedAvg;
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public long getTime() {
        return time;
    }

    /**
     * The long timestamps are narrowed to int for the builder, and the file type is fixed at 1.
     * Only start, end and sport type vary between reports.
     */
    public DataId createFitnessDataId(){
        DataId.Builder builder = new DataId.Builder();
        builder.setTimeStamp((int)timeStamp);
        builder.setEndTimeStamp((int)endTimeStamp);
        builder.setSportType(sportType);
        builder.setFileType(1);
        return builder.build();
    }

    /**
     * Returns five entries in fixed order (extreme, anaerobic, aerobic, fat-burning, warm-up),
     * each carrying its colour, icon, label, share of the zone total and raw duration. If any zone
     * duration is null, or all five sum to zero, the list comes back empty and no percentage is
     * computed.
     */
    public List<StepDistributionItem> createSportHrmModel(Context context) {
        List<StepDistributionItem> distributions = new ArrayList<>();
        if (hrmExtremeDuration != null
                && hrmAnaerobicDuration != null
                && hrmAerobicDuration != null
                && hrmFatBurningDuration != null
                && hrmWarmUpDuration != null) {
            int total = hrmExtremeDuration + hrmAnaerobicDuration + hrmAerobicDuration + hrmFatBurningDuration + hrmWarmUpDuration;
            if(total==0) {
                return distributions;
            }
            // The first four shares each come from getPercent against the same total. For example,
            // shares of 20, 30, 25 and 15 leave 10 for warm-up below.
            int percentOne = percentage(hrmExtremeDuration, total);
            distributions.add(new StepDistributionItem(ColorUtils.getColorOrDefault(R.color.run_rate_distribute_ee5971),
                    R.drawable.ic_run_rate_ee5971,
                    context.getString(R.string.rate_dist_extreme),
                    percentOne,
                    hrmExtremeDuration));
            int percentTwo = percentage(hrmAnaerobicDuration, total);
            distributions.add(new StepDistributionItem(ColorUtils.getColorOrDefault(R.color.run_rate_distribute_ff835d),
                    R.drawable.ic_run_rate_ff835d,
                    context.getString(R.string.rate_dist_anaerobic),
                    percentTwo,
                    hrmAnaerobicDuration));
            int percentFour = percentage(hrmAerobicDuration, total);
            distributions.add(new StepDistributionItem(ColorUtils.getColorOrDefault(R.color.run_rate_distribute_ffc812),
                    R.drawable.ic_run_rate_ffc812,
                    context.getString(R.string.rate_dist_aerobic),
                    percentFour,
                    hrmAerobicDuration));
            int percentFive = percentage(hrmFatBurningDuration, total);
            distributions.add(new StepDistributionItem(ColorUtils.getColorOrDefault(R.color.run_rate_distribute_4eda84),
                    R.drawable.ic_run_rate_4eda84,
                    context.getString(R.string.rate_dist_fat_burning),
                    percentFive,
                    hrmFatBurningDuration));
            // the warm-up share takes the remainder so the percentages add up to 100
            int sum = 100;
            sum -= percentOne;
            sum -= percentTwo;
            sum -= percentFour;
            sum -= percentFive;
            // The clamp keeps the warm-up share from going negative when the first four shares
            // already exceed 100. For example, 26+26+26+26 leaves -4, which is clamped to 0, so
            // the five shares then total 104.
            sum = Math.max(sum, 0);
            distributions.add(new StepDistributionItem(ColorUtils.getColorOrDefault(R.color.run_rate_distribute_48b5ff),
                    R.drawable.ic_run_rate_48b5ff,
                    context.getString(R.string.rate_dist_warm_up),
                    sum,
                    hrmWarmUpDuration));
            // Runs only after all five entries are added, so highlighting sees the complete list.
            ChartEntryUtil.markHighlightEntries(distributions);
        }
        return distributions;
    }

    /**
     * Maps the effect score to levels 0 to 5 in steps of 1.0 starting at 0.8: 2.5 gives 2, 4.8 and
     * above give 5, and anything below 0.8 gives 0, while -1 means no score. The Float is widened
     * to double for each comparison, so a value stored as 3.8f (about 3.7999999523 as a double)
     * falls short of 3.8 and yields 3.
     */
    public int getTrainEffectLevel() {
        if (trainEffect == null)
            return -1;
        if (trainEffect >= 4.8) {
            return 5;
        } else if (trainEffect >= 3.8) {
            return 4;
        } else if (trainEffect >= 2.8) {
            return 3;
        } else if (trainEffect >= 1.8) {
            return 2;
        } else if (trainEffect >= 0.8) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 when either input is missing; otherwise it delegates to computeRatio with distance
     * first and steps second.
     */
    public int getAvgStepLength() {
        if (distance == null || steps == null)
            return 0;
        return SportDataUtils.computeRatio(distance, steps);
    }

    /**
     * Only calories is null-checked because duration is a primitive int; a zero duration is passed
     * straight to computeRate.
     */
    public int getAvgCaloriesByMinute() {
        if (calories == null)
            return 0;
        return SportDataUtils.computeRate(calories, duration);
    }

    /**
     * Only steps is null-checked; duration, including 0, goes straight to computePerMinute.
     */
    public int getAvgCadence() {
        if (steps == null)
            return 0;
        return SportDataUtils.computePerMinute(steps, duration);
    }

    /**
     * Both branches return 0 when distance is missing. TriathlonReport builds its swimming leg
     * with type 10, so that leg's pace goes through computePerHundred, while its running leg (type
     * 1) uses computePace.
     */
    public int getAvgPace() {
        // sport types 9 and 10 use the per-hundred pace
        if (sportType == 9 || sportType == 10) {
            return distance == null ? 0 : SportDataUtils.computePerHundred(distance, duration);
        } else {
            return distance == null ? 0 : SportDataUtils.computePace(distance, duration);
        }
    }

    /**
     * Returns 0f when no distance was recorded; otherwise computeSpeed works from distance and the
     * full duration.
     */
    public float getAvgSpeed() {
        if (distance == null)
            return 0f;
        return SportDataUtils.computeSpeed(distance, duration);
    }

    /**
     * Returns 0 when no stroke count was recorded; otherwise the count and the full duration go to
     * computePerMinuteAlt.
     */
    public int getAvgStrokeFeq() {
        if (strokeCount == null)
            return 0;
        return SportDataUtils.computePerMinuteAlt(strokeCount, duration);
    }
}
