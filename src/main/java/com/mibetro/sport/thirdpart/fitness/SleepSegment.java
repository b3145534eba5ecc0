/*
 * One sleep interval with its unit and sleepType for syncSleepData. The constructor leaves
 * sleepType null, so it must be set before syncing.
 */
package com.mibetro.sport.thirdpart.fitness;

import java.util.concurrent.TimeUnit;

public class SleepSegment {
    public long startTime;
    public long endTime;
    public TimeUnit timeUnit;
    public DataModel.SegmentType sleepType;

    public SleepSegment(long startTime, long endTime, TimeUnit timeUnit) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeUnit = timeUnit;
    }
}
