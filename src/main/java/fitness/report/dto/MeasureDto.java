package fitness.report.dto;

import fitness.report.daily.SleepDayRecord;

import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MeasureDto implements TimedEntity {
    public long timestamp;
    public LocalDate date;

    public float ratio;

    public int minHeartRate;
    public int maxHeartRate;
    public int avgHeartRate;

    public int count;

    public int total;

    public int steps;
    public int calories;

    public int score;
    public int sleepMinutes;

    public List<SleepDayRecord.SleepSegmentSummary> items;

    // Sleep stage minutes of a day record.
    public int totalMinutes;
    public int deepMinutes;
    public int lightMinutes;
    public int remMinutes;
    public int awakeMinutes;

    // Measurement summary (blood oxygen): average, highest and lowest value, and the latest manual
    // measurements. Starts as an empty list, so callers can add shadows without a null check.
    public int average;
    public int max;
    public int min;
    public List<MeasureShadowRM> shadows = new ArrayList<>();

    protected MeasureDto() {
    }

    /**
     * timeZone is not used; date is derived from the seconds timestamp.
     */
    public MeasureDto(long timestamp, String timeZone) {
        this.timestamp = timestamp;
        LocalDate localDate = DateUtil.toLocalDateFromSeconds(timestamp);
        this.date = localDate;
    }

    /**
     * Here timestamp is computed from date, the reverse of the constructor above.
     */
    public MeasureDto(LocalDate date) {
        this.date = date;
        this.timestamp = DateUtil.toSeconds(date);
    }

    /**
     * A null record leaves timestamp zero, date and items null, and all numbers zero.
     */
    public MeasureDto(SleepDayRecord daily) {
        if (daily != null) {
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(this.timestamp = daily.timestamp);
            this.date = localDate;
            String did = daily.did;
            int total = daily.total;
            int rate = daily.maxRate;
            Integer ratio = daily.ratio;
            Integer duration = daily.minRate;
            this.minHeartRate = daily.minHeartRate;
            this.maxHeartRate = daily.score; // the sleep score, shown as the day's score
            this.avgHeartRate = daily.sleepDuration; // minutes asleep, shown as the duration
            this.steps = daily.steps;
            this.calories = daily.calories;

            this.sleepMinutes = daily.sleepMinutes;
            this.totalMinutes = daily.sleepDuration;
            this.deepMinutes = daily.deepDuration;
            this.lightMinutes = daily.lightDuration;
            this.remMinutes = daily.remDuration;
            this.awakeMinutes = daily.awakeDuration;

            this.count = daily.count;
            // items refers to the record's list, not a copy.
            this.items = daily.segments;
            this.score = daily.bloodOxygenAvg; // shown as the night's SpO2
        }
    }

    @Override
    public long getTime() {
        return timestamp;
    }
}
