/*
 * Timed carrier for a day's steps and step goal; its device id is always null through TimedEntity.
 */
package fitness.report.dto;

import fitness.report.daily.ActivitySummary;

public class ActivitySummaryDto implements TimedEntity {
    public long timestamp;

    public Integer steps;

    public Integer stepsGoal;

    /**
     * A null summary leaves timestamp at 0. steps and stepsGoal are boxed and stay null on both
     * paths.
     */
    public ActivitySummaryDto(ActivitySummary dailyReport) {
        if (dailyReport != null) {
            this.timestamp = dailyReport.timestamp;
            String did = dailyReport.did;
        }
    }

    public ActivitySummaryDto(long timestamp, String timeZone) {
        this.timestamp = timestamp;
    }

    @Override
    public long getTime() {
        return timestamp;
    }
}
