/*
 * One day of sleep-stage data held as parallel arrays of stage types, stage values and extra
 * values. sampleSleepTypes reduces the types to visibleCount buckets, and sampleSegments pairs
 * sleepValues with extraValues into one Segment per bucket. Both keep the last qualifying entry in
 * each bucket.
 */
package com.mibetro.sport.fitness.getter.daily.record;

import java.util.concurrent.TimeUnit;

public class DailySleepStageRecord extends BaseFitnessRecord {
    /**
     * Default type 0 and value 0 mean no qualifying entry was found for the bucket.
     */
    public class Segment {
        public int type;
        public int value;
    }

    public int[] sleepTypes;
    public int[] sleepValues;
    public int[] extraValues;
    public int intervalSeconds;

    public DailySleepStageRecord(long time) {
        super(time);
    }

    public DailySleepStageRecord(long time, int[] types, int[] values, int[] extras) {
        super(time);
        sleepTypes = types;
        sleepValues = values;
        extraValues = extras;
        // Only this constructor sets the 30-minute interval (48 slots per day); the one-argument
        // constructor leaves it 0, which gives 1440 slots.
        intervalSeconds = (int) TimeUnit.MINUTES.toSeconds(30);
    }

    public int[] sampleSleepTypes(int visibleCount) {
        if (visibleCount == 0)
            throw new IllegalArgumentException("visible count should not be 0");

        int totalCount = (int)((intervalSeconds == 0 ? MINUTES_ONE_DAY: SECONDS_ONE_DAY / intervalSeconds));
        int stepSize = totalCount / visibleCount;
        int[] values = new int[visibleCount];
        int[] rawValues = sleepTypes;

        if (rawValues != null) {
            int length = rawValues.length;
            for (int i = 0; i < visibleCount; ++i) {
                int index = i * stepSize;
                if (index >= length) break;

                for (int k = stepSize - 1; k >= 0; --k) {
                    int j = index + k;
                    if (j >= length) continue;

                    // Unsigned byte read; the last non-zero type in the bucket wins, and a bucket
                    // with none stays 0.
                    int v = rawValues[j] & 0xFF;
                    if (v != 0) {
                        values[i] = v;
                        break;
                    }
                }
            }
        }

        return values;
    }

    /**
     * Has no early stop for buckets past the data; findSegment returns an empty Segment for those,
     * so the array never holds null.
     */
    public Segment[] sampleSegments(int visibleCount) {
        if (visibleCount == 0)
            throw new IllegalArgumentException("visible count should not be 0");

        Segment[] segments = new Segment[visibleCount];
        int totalCount = (int)((intervalSeconds == 0 ? MINUTES_ONE_DAY: SECONDS_ONE_DAY / intervalSeconds));
        int stepSize = totalCount / visibleCount;
        for (int i = 0; i < visibleCount; ++i) {
            int index = i * stepSize;
            segments[i] = findSegment(sleepValues, extraValues, index, stepSize);
        }

        return segments;
    }

    private Segment findSegment(int[] values, int[] extras, int offset, int stepSize) {
        Segment segment = new Segment();
        // If either array is missing or their lengths differ, every bucket gets an empty Segment.
        if (values == null || extras == null) {
            return segment;
        }

        int length = values.length;
        if (length != extras.length) {
            return segment;
        }

        // When offset equals length, the loop below skips every index anyway and the empty Segment
        // is returned.
        if (length < offset) {
            return segment;
        }

        // Last entry in the step with a type in 1..3 and a valid value
        for (int k = stepSize - 1; k >= 0; --k) {
            int index = offset + k;
            if (index >= length) continue;

            int type = values[index] & 0xFF;
            int value = extras[index];
            // Example: stepSize 2, values [2, 5], extras [10, 20]. Index 1 is rejected for type 5,
            // and index 0 gives type 2 with value 10.
            if (type <= 0 || type > 3 || value == -1) continue;

            segment.type = type;
            segment.value = value;
            break;
        }

        return segment;
    }
}
