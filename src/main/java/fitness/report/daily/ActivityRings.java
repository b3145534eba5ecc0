/*
 * Holds a day's three ring progress values as whole percentages, plus a helper that turns a value
 * and a goal into such a percentage. isComplete treats the day as closed only when every ring has
 * reached 100.
 */
package fitness.report.daily;

/**
 * 活动圆环实体类
 *
 */

public class ActivityRings extends TimedRecord {
    private int activityProgress;
    private int exerciseProgress;
    private int standProgress;

    public ActivityRings(long timestamp) {
        super(timestamp);
    }

    /**
     * Returns value as a truncated percentage of the second argument; a zero goal returns 0
     * instead of dividing. For example, percent(450, 600) = 45000 / 600 = 75.
     */
    public static int percent(int value, int percent) {
        if (percent == 0) {
            return 0;
        }
        return value * 100 / percent;
    }

    public int getActivityProgress() {
        return activityProgress;
    }

    public int getStandProgress() {
        return standProgress;
    }

    public int getExerciseProgress() {
        return exerciseProgress;
    }

    public boolean isComplete() {
        // Progress above 100 also counts as reached, and all three rings must meet the threshold.
        return activityProgress >= 100 && exerciseProgress >= 100 && standProgress >= 100;
    }

    public void setActivityProgress(int activityProgress) {
        this.activityProgress = activityProgress;
    }

    public void setStandProgress(int standProgress) {
        this.standProgress = standProgress;
    }

    public void setExerciseProgress(int exerciseProgress) {
        this.exerciseProgress = exerciseProgress;
    }

    public void setDid(String did) {
    }
}
