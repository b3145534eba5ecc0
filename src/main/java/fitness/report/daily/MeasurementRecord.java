package fitness.report.daily;

import com.xiaomi.common.util.DateUtil;

public class MeasurementRecord extends TimedRecord {
    public int heartRate;
    public int heartRateMin;
    public int heartRateMax;

    /**
     * Heart-rate values start at zero until assigned.
     */
    public MeasurementRecord(long timestamp) {
        super(timestamp);
        DateUtil.toLocalDateFromSeconds(timestamp);
    }
}
