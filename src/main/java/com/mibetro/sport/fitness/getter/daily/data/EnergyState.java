/*
 * Pairs an energy state code with a duration, ordered by state code. EnergyValues emits code 1 for
 * recovery and code 2 for all other states.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import androidx.annotation.NonNull;

public class EnergyState implements Comparable<EnergyState> {

    public int state;
    public int duration;

    public EnergyState(int state, int duration) {
        this.state = state;
        this.duration = duration;
    }

    @Override
    public int compareTo(@NonNull EnergyState o) {
        return this.state - o.state;
    }
}
