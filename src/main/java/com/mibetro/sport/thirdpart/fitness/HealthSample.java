/*
 * One time interval with its unit and optional step, calorie and heart-rate readings for
 * syncHealthData, which skips null readings.
 */
package com.mibetro.sport.thirdpart.fitness;

import java.util.concurrent.TimeUnit;

public class HealthSample {
    public long startTime;
    public long endTime;
    public TimeUnit timeUnit;

    public Integer stepCount;
    public Integer calories;
    public Integer heartRate;

    public HealthSample(long startTime, long endTime, TimeUnit timeUnit) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeUnit = timeUnit;
    }
}
