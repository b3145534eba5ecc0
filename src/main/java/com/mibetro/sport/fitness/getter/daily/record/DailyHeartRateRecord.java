/*
 * Heart-rate samples for one day, plus optional first and last markers that override the averaged
 * value in the buckets that contain them. sampleValues shrinks the samples to a fixed number of
 * buckets for display.
 */
package com.mibetro.sport.fitness.getter.daily.record;

public class DailyHeartRateRecord extends BaseFitnessRecord {

    public int interval; // seconds
    /**
     * -1 means no marker; every bucket range starts at 0 or above, so -1 never matches.
     */
    public int firstIndex = -1;
    public int firstValue;
    public int lastIndex = -1;
    public int lastValue;
    public int[] samples;

    public DailyHeartRateRecord(long time) {
        super(time);
    }

    /**
     * Leaves interval at 0, so sampling then assumes one slot per minute (1440 slots).
     */
    public DailyHeartRateRecord(long time, int[] values, int firstIndex, int lastIndex, int firstValue, int lastValue) {
        super(time);
        this.samples = values;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.firstValue = firstValue;
        this.lastValue = lastValue;
    }

    public int[] sampleValues(int visibleCount) {
        if (visibleCount == 0)
            throw new IllegalArgumentException("visible count should not be 0");

        // An interval of 60 gives 86400/60 = 1440 slots, the same count the interval-0 fallback
        // gives.
        int totalCount = (int)((interval == 0 ? MINUTES_ONE_DAY: SECONDS_ONE_DAY / interval));
        // Integer division: with 1440 slots and 48 buckets, each bucket covers 30 samples; if
        // visibleCount exceeds totalCount, stepSize is 0 and every bucket stays 0.
        int stepSize = totalCount / visibleCount;
        int[] values = new int[visibleCount];
        if (samples != null) {
            int length = samples.length;
            for (int i = 0; i < visibleCount; ++i) {
                int index = i * stepSize;
                if (index >= length) break;

                if (firstIndex >= index && firstIndex < index + stepSize) {
                    values[i] = firstValue;
                } else if (lastIndex >= index && lastIndex < index + stepSize) {
                    values[i] = lastValue;
                } else {
                    int count = 0;
                    int sum = 0;
                    for (int j = 0; j < stepSize; ++j) {
                        int offset = index + j;
                        if (offset >= length) break;

                        // Read as an unsigned byte (0..255); a 0 reading counts as missing and is
                        // left out of the average.
                        int v = samples[offset] & 0xFF;
                        if (v == 0) continue;

                        ++count;
                        sum += v;
                    }

                    // Integer mean of the non-zero readings, e.g. 70, 0, 80 gives 150/2 = 75; a
                    // bucket with no readings stays 0.
                    values[i] = count == 0 ? 0 : (sum / count);
                }
            }
        }

        return values;
    }
}
