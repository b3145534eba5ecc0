/*
 * Holds one day's heart-rate summary. HrmHealthRepository sets the extremes, the average and the
 * resting rate, and HrmDailyDto copies them onward.
 */
package fitness.report.daily;

import com.mibetro.sport.fitness.getter.daily.data.HrmItem;

import java.util.List;

public class HrmDaily extends TimedRecord {

    public HrmItem maxHrm;
    public HrmItem minHrm;
    public int averageHeartRate;
    public int sampleCount;
    public int restingHeartRate;
    public List<HrmItem> hrmItems;

    public HrmDaily(long timestamp) {
        super(timestamp);
    }
}
