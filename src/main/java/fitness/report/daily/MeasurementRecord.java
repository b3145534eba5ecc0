package fitness.report.daily;

import com.xiaomi.common.util.DateUtil;

public class MeasurementRecord extends TimedRecord {
    public int heartRate;
    public int heartRateMin;
    public int heartRateMax;
    // A blood-oxygen record carries its maximum, minimum and average both in the heart-rate fields
    // above (heartRate, heartRateMin, heartRateMax) and under these names, which the charts read.
    public int oximetryMax;
    public int oximetryMin;
    public int oximetryNumber;

    /**
     * Heart-rate values start at zero until assigned.
     */
    public MeasurementRecord(long timestamp) {
        super(timestamp);
        DateUtil.toLocalDateFromSeconds(timestamp);
    }
}
