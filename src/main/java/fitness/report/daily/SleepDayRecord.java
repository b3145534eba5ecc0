package fitness.report.daily;

import java.util.List;

/**
 * One day's sleep: the totals of the night's sessions (in minutes) and the sessions themselves.
 */
public class SleepDayRecord extends TimedRecord {
    public int totalSleepDuration;
    public int totalDeepDuration;
    public int totalLightDuration;
    public int totalRemDuration;
    public int totalAwakeDuration;
    public int sleepDuration;
    public int deepDuration;
    public int lightDuration;
    public int remDuration;
    public int awakeDuration;
    public int bloodOxygenAvg;
    public int sleepMinutes;

    public int score;
    public int total;
    public int count;
    public Integer ratio;
    public int minRate;
    public int maxRate;
    public int minHeartRate;
    public int maxHeartRate;
    public int avgHeartRate;
    public int steps;
    public int calories;

    public List<SleepSegmentSummary> segments;
    public List<SleepSegmentSummary> items;

    public SleepDayRecord(long timestamp) {
        super(timestamp);
    }

    /** One sleep session of the day: its span in seconds, its length in minutes and its score. */
    public static class SleepSegmentSummary {
        public long startTime;
        public long endTime;
        public long start;
        public long end;
        public int duration;
        public int score;
    }
}
