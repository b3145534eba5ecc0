/*
 * Holds one time-stamped set of counters; the timestamp is fixed at construction, while every
 * other field starts null and is filled in by callers.
 */
package com.mibetro.sport.fitness.getter.sport.report;

public class TimedSportCounter {
    public final long timestamp;
    public Integer countOne;
    public Integer countTwo;
    public Integer countThree;
    public Integer countFour;
    public Integer times;
    public Integer duration;
    public Integer distance;
    public Integer activeCalorie;

    public TimedSportCounter(long time) {
        this.timestamp = time;
    }
}
