/*
 * A fitness record for one time that carries the sport counters for that time, ordered newest
 * first when sorted.
 */
package com.mibetro.sport.data.sportmodel.sum;

import com.mibetro.sport.fitness.getter.daily.record.BaseFitnessRecord;
import com.mibetro.sport.fitness.getter.sport.report.TimedSportCounter;

import java.io.Serializable;
import java.util.List;

public class DailySportSumRecord extends BaseFitnessRecord implements Serializable, Comparable<DailySportSumRecord> {

    public List<TimedSportCounter> pageItems;

    public DailySportSumRecord(long time) {
        super(time);
    }

    public DailySportSumRecord(long time, List<TimedSportCounter> pageItems) {
        super(time);
        this.pageItems = pageItems;
    }

    @Override
    public int compareTo(DailySportSumRecord other) {
        // A larger time sorts first. For example, with this.time 100 and other.time 200 the result
        // is 100, so this record comes after the other one.
        return (int) (other.time - this.time);
    }
}
