/*
 * Timed holder for a single integer count, read and written through the getter and setter.
 */
package fitness.report.dto;

import com.xiaomi.common.util.DateUtil;

public class IntCounterDto implements TimedEntity {
    private long timestamp;
    private int count;

    /**
     * Leaves timestamp and count at 0.
     */
    public IntCounterDto() {

    }

    public IntCounterDto(long timestamp, String timeZone) {
        this.timestamp = timestamp;
        DateUtil.toLocalDateFromSeconds(timestamp);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public long getTime() {
        return timestamp;
    }
}
