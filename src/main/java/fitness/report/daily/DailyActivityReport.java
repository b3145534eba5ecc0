/*
 * Holds one day's activity totals and goals for calories, steps and standing.
 * DailyActivityReportDto copies these fields one by one, mapping the activity-calorie fields onto
 * its calories and caloriesGoal.
 */
package fitness.report.daily;

/**
 * 每日活动报告
 */
public class DailyActivityReport extends TimedRecord {
    /**
     * Boxed, so it can be null; the DTO copies it as is.
     */
    public Long extraValue;

    public long extraTime;
    // 卡路里相关
    /**
     * 活动卡路里
     */
    public int activityCalories;
    public int activityCaloriesGoal;
    /**
     * 总卡路里
     */
    public int totalCalories;
    // 步数相关
    /**
     * 总步数
     */
    public int steps;
    public int stepsGoal;
    // 站立相关
    /**
     * 站立次数
     */
    public int standCount;

    public int standGoal;

    public DailyActivityReport(long timestamp) {
        super(timestamp);
    }

    @Override
    public String toString() {
        // Leaves out extraValue and extraTime, so two reports that differ only in those fields
        // print the same.
        return "DailyActivityReport{" +
                "activityCalories=" + activityCalories +
                ", activityCaloriesGoal=" + activityCaloriesGoal +
                ", totalCalories=" + totalCalories +
                ", steps=" + steps +
                ", stepsGoal=" + stepsGoal +
                ", standCount=" + standCount +
                ", standGoal=" + standGoal +
                ", time=" + timestamp +
                ", did='" + did + '\'' +
                '}';
    }
}
