/*
 * Per-day activity container: a base record carrying calorie, step and high-intensity item lists
 * that start empty, plus a raw int array that starts null.
 */
package com.mibetro.sport.fitness.getter.daily.record;

import com.mibetro.sport.fitness.getter.daily.data.CaloriesItem;
import com.mibetro.sport.fitness.getter.daily.data.HighIntensityItem;
import com.mibetro.sport.fitness.getter.daily.data.StepsItem;

import java.util.ArrayList;
import java.util.List;

public class DailyActivityRecord extends BaseFitnessRecord {

    public List<CaloriesItem> caloriesItems = new ArrayList<>();
    public List<StepsItem> stepsItems = new ArrayList<>();
    public List<HighIntensityItem> highIntensityItems = new ArrayList<>();

    /**
     * Left null by the constructor; nothing in this class fills it.
     */
    public int[] values;

    public DailyActivityRecord(long time) {
        super(time);
    }
}
