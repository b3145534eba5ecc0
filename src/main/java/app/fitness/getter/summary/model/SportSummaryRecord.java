package app.fitness.getter.summary.model;

import fitness.report.daily.TimedRecord;

/**
 * The server's sport summary for one period, kept with the period's start (seconds) and device.
 * type tells which count the period's items carry: 1 times, 2 distance, 3 active calories.
 */
public class SportSummaryRecord extends TimedRecord {
    public int type;
    public Integer summaryTimes;
    public Long summaryDuration;
    public Long summaryActiveCalorie;
    public Integer summaryAvgHeartRate;
    public Long summaryDistance;
    public Long summarySteps;
    public Integer summaryAvgPace;
    public Float summaryAvgElevation;
    public Long summaryJumpTimes;
    public Float summaryAvgSpeed;
    public Integer summaryDays;
    public Long summaryRunningMiles;
    public Long summaryCyclingMiles;
    public Long summarySwimmingMiles;

    public SportSummaryRecord(long timestamp, String did) {
        super(timestamp);
        this.did = did;
    }
}
