/*
 * Holds one weight query's records, sorted when built, together with the paging time used to
 * decide on further fetches.
 */
package app.weight.fetch.result;

import com.mibetro.sport.common.db.table.UserWeightValue;

import java.util.Collections;
import java.util.List;

/**
 * @description 体重记录结果
 */
public class WeightRecordResult {
    /**
     * 体重列表
     */
    public final List<UserWeightValue> weightValues;

    /**
     * Marker time from the cache, or the server's last timestamp after a fetch; 0 means no earlier
     * data was reported.
     */
    public final long lastTime;

    /**
     * Sorts the passed list in place by UserWeightValue's natural order, so the list must be
     * non-null and mutable, and the caller's list is reordered too.
     */
    public WeightRecordResult(List<UserWeightValue> weights, long lastTime, UserWeightValue latestWeight) {
        this.weightValues = weights;
        this.lastTime = lastTime;
        Collections.sort(this.weightValues);
    }
}
