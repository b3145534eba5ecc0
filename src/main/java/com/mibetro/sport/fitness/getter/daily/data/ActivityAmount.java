/*
 * Pairs an integer type with a summed weight. CaloriesValues and StepsValues build lists of these,
 * and instances sort by type in ascending order.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import androidx.annotation.NonNull;

public class ActivityAmount implements Comparable<ActivityAmount> {

    public int type;

    /** The type's summed amount: its calories or its steps. */
    public int weight;

    public ActivityAmount() {
    }

    @Override
    public int compareTo(@NonNull ActivityAmount o) {
        return type - o.type;
    }

    public ActivityAmount(int type, int weight) {
        this.type = type;
        this.weight = weight;
    }

}
