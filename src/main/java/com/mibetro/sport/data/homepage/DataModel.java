/*
 * Holds one entry of the data list with its type, time and attached record or query, ordered first
 * by dataSortId and then by sortTime.
 */
package com.mibetro.sport.data.homepage;

import androidx.annotation.NonNull;

import com.mibetro.sport.fitness.getter.daily.record.BaseFitnessRecord;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;

public class DataModel implements Comparable<DataModel> {
    public int type;
    public long sortTime;
    public boolean visible;

    int dataSortId;

    String key;

    public BaseFitnessRecord record;
    public DeviceTimedQuery data;

    @Override
    public int compareTo(@NonNull DataModel source) {
        // Example: ids 2 and 5 give -3, so the entry with id 2 sorts first. Equal ids fall back to
        // putting the earlier sortTime first.
        if (this.dataSortId != source.dataSortId) {
            return this.dataSortId - source.dataSortId;
        }
        return Long.compare(this.sortTime, source.sortTime);
    }

    /**
     * Two entries match when their times and types agree and their keys are either both null or
     * equal. A null key never matches a non-null one.
     */
    boolean isSameItem(DataModel source) {
        if (this.sortTime != source.sortTime) {
            return false;
        }
        if (this.key != null && source.key != null) {
            return this.type == source.type && this.key.equals(source.key);
        }
        return this.key == null && source.key == null && this.type == source.type;
    }

    void setRecord(BaseFitnessRecord record) {
        this.record = record;
    }

    void setData(DeviceTimedQuery data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataModel{" +
                "type=" + type +
                ", dataSortId=" + dataSortId +
                '}';
    }
}
