/*
 * Timed carrier for a day's heart-rate summary, built either from a bare timestamp or from an
 * HrmDaily.
 */
package fitness.report.dto;

import fitness.report.daily.HrmDaily;

import com.mibetro.sport.fitness.getter.daily.data.HrmItem;

import java.util.ArrayList;
import java.util.List;

public class HrmDailyDto implements TimedEntity {
    public long timestamp;

    /**
     * Boxed, so it stays null on the (timestamp, timeZone) path until assigned.
     */
    public Integer restingHeartRate;
    public int averageHeartRate;

    public HrmItem maxHrm;
    public HrmItem minHrm;

    public List<HrmItem> hrmItems;

    /**
     * Only the timestamp is set; the time zone argument is not stored.
     */
    public HrmDailyDto(long timestamp, String timeZone) {
        this.timestamp = timestamp;
    }

    @Override
    public long getTime() {
        return timestamp;
    }

    /**
     * A null report leaves timestamp 0, averageHeartRate 0 and the other fields null.
     */
    public HrmDailyDto(HrmDaily dailyReport) {
        if (dailyReport != null) {
            this.timestamp = dailyReport.timestamp;
            String did = dailyReport.did;
            this.averageHeartRate = dailyReport.averageHeartRate;
            // The extreme items are shared with the source by reference.
            this.maxHrm = dailyReport.maxHrm;
            this.minHrm = dailyReport.minHrm;
            if (dailyReport.hrmItems != null) {
                // Copies into a new list, so later adds or removes on the source list don't reach
                // this one, though the items inside are still shared.
                this.hrmItems = new ArrayList<>();
                this.hrmItems.addAll(dailyReport.hrmItems);
            }
            int sampleCount = dailyReport.sampleCount;
            this.restingHeartRate = dailyReport.restingHeartRate;
        }
    }
}
