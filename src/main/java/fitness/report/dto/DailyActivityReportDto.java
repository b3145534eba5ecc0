/*
 * Timed carrier for a day's activity, calorie, step, stand and heart-rate figures, either filled
 * field by field after the (timestamp, timeZone) constructor or copied from a DailyActivityReport.
 */
package fitness.report.dto;

import fitness.report.daily.DailyActivityReport;

import com.xiaomi.common.util.DateUtil;

public class DailyActivityReportDto implements TimedEntity {
    public long timestamp;

    public int intensity;
    public int sleepMinutes;
    /**
     * 静息心率
     */
    public int restingHeartRate;
    /**
     * 最大心率
     */
    public int heartRateMax;
    /**
     * 最小心率
     */
    public int heartRateMin;
    /**
     * 平均心率
     */
    public int heartRateAvg;

    public int caloriesGoal;

    public long calories;

    public long steps;

    public int stepsGoal;

    public long standCount;

    public int standGoal;

    /**
     * Copied from the report's total calories, while calories holds only the activity part.
     */
    public long totalCalories;

    /** Active calories summed over the period (week, month or year views). */
    public long activeCaloriesSum;

    public Long extra;

    public Long extraValue;

    public DailyActivityReportDto(long timestamp, String timeZone) {
        this.timestamp = timestamp;
        DateUtil.toLocalDateFromSeconds(timestamp);
    }

    /**
     * caloriesGoal and calories take the report's activity-calorie goal and value, and the int
     * counts widen into the long fields. A null report leaves every number at 0 and both boxed
     * fields null; heart-rate, intensity and sleep fields are not set here.
     */
    public DailyActivityReportDto(DailyActivityReport daily) {
        if (daily != null) {
            String did = daily.did;
            DateUtil.toLocalDateFromSeconds(this.timestamp = daily.timestamp);
            this.totalCalories = daily.totalCalories;
            this.caloriesGoal = daily.activityCaloriesGoal;
            this.calories = daily.activityCalories;
            this.steps = daily.steps;
            this.stepsGoal = daily.stepsGoal;
            this.standCount = daily.standCount;
            this.standGoal = daily.standGoal;
            this.extraValue = daily.extraValue;
        }
    }


    @Override
    public long getTime() {
        return timestamp;
    }
}
