/*
 * Holds one stress value with its time, as read from JSON.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import java.io.Serializable;

public class StressItem implements Serializable {

    public int stress;
    public long time;
}
