/*
 * One day of measured values at a fixed interval, plus a list of stored measure rows. sampleValues
 * reduces the values to visibleCount buckets by keeping the latest valid reading in each bucket.
 */
package com.mibetro.sport.fitness.getter.daily.record;

import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DailyMeasureRecord extends BaseFitnessRecord {

    public int[] values;
    public List<MeasureShadowRM> measures;
    public int interval;

    public DailyMeasureRecord(long time) {
        super(time);
        // 30 minutes is 1800 seconds, so sampling works with 86400/1800 = 48 slots per day.
        interval = (int) TimeUnit.MINUTES.toSeconds(30);
        measures = new ArrayList<>();
    }

    public DailyMeasureRecord(long time, int[] values) {
        super(time);
        this.values = values;
        measures = new ArrayList<>();
        interval = (int) TimeUnit.MINUTES.toSeconds(30);
    }

    /**
     * Checks visibleCount like sampleValues but returns the stored array itself, unsampled.
     */
    public int[] getValues(int visibleCount) {
        if (visibleCount == 0)
            throw new IllegalArgumentException("visible count should not be 0");

        return values;
    }

    public int[] sampleValues(int visibleCount) {
        if (visibleCount == 0)
            throw new IllegalArgumentException("visible count should not be 0");

        int totalCount = (int)((interval == 0 ? MINUTES_ONE_DAY: SECONDS_ONE_DAY / interval));
        // With 48 slots and visibleCount 24, each bucket spans 2 raw entries.
        int stepSize = totalCount / visibleCount;
        int[] values = new int[visibleCount];
        int[] rawValues = this.values;
        if (rawValues != null) {
            int length = rawValues.length;
            for (int i = 0; i < visibleCount; ++i) {
                int index = i * stepSize;
                // Once a bucket's start passes the end of the data, that bucket and all later ones
                // stay 0.
                if (index >= length) break;

                // Scans each bucket backward so the latest entry wins, skipping 0 and -1 as
                // missing: [5, 7] gives 7, [5, 0] gives 5, [0, -1] leaves 0.
                for (int k = stepSize - 1; k >= 0; --k) {
                    int j = index + k;
                    if (j >= length) continue;

                    int v = rawValues[j];
                    if (v != 0 && v != -1) {
                        values[i] = v;
                        break;
                    }
                }
            }
        }

        return values;
    }

}
