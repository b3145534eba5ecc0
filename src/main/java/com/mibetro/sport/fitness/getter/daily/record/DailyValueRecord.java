/*
 * One day of int values at a 30-minute interval by default. sampleValues reduces them to
 * visibleCount buckets, keeping the latest reading in each bucket that is neither 0 nor -1.
 */
package com.mibetro.sport.fitness.getter.daily.record;

import java.util.concurrent.TimeUnit;

public class DailyValueRecord extends BaseFitnessRecord {

    public int[] values;
    public int interval;

    public DailyValueRecord(long time) {
        super(time);
        // 1800 seconds gives 86400/1800 = 48 slots per day.
        interval = (int) TimeUnit.MINUTES.toSeconds(30);
    }

    public DailyValueRecord(long time, int[] values) {
        super(time);
        this.values = values;
        interval = (int) TimeUnit.MINUTES.toSeconds(30);
    }

    public int[] sampleValues(int visibleCount) {
        if (visibleCount == 0)
            throw new IllegalArgumentException("visible count should not be 0");

        // If interval were set to 0, the 1440-slot fallback would be used instead of 48.
        int totalCount = (int)((interval == 0 ? MINUTES_ONE_DAY: SECONDS_ONE_DAY / interval));
        // 48 slots over 12 buckets gives 4 raw entries per bucket; more buckets than slots makes
        // stepSize 0 and leaves every bucket 0.
        int stepSize = totalCount / visibleCount;
        int[] values = new int[visibleCount];
        int[] rawValues = this.values;
        if (rawValues != null) {
            int length = rawValues.length;
            for (int i = 0; i < visibleCount; ++i) {
                int index = i * stepSize;
                if (index >= length) break;

                // Backward scan: [3, 0, 9, -1] gives 9, because -1 and 0 count as missing.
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
