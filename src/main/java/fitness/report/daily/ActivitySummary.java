/*
 * Holds one day's calorie count and calorie goal on the shared timestamp axis.
 */
package fitness.report.daily;

public class ActivitySummary extends TimedRecord {
    public int calories;
    public int caloriesGoal;

    public ActivitySummary(long timestamp) {
        super(timestamp);
    }
}
