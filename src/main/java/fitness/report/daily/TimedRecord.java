/*
 * Base for records placed on a time axis, with an optional device id that is null until assigned.
 */
package fitness.report.daily;

import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;

/**
 * 带时间轴的数据
 */
public class TimedRecord implements DeviceTimedQuery {
    /**
     * Final, so a record's position on the axis is fixed at construction.
     */
    public final long timestamp;
    public String did;

    public TimedRecord(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public long getTime() {
        return timestamp;
    }
}
