package com.xiaomi.viewlib.chart.entrys.model;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * One bar of the workout summary: the bar value (hours, distance, calories or count) with the
 * summed value and the number of workouts behind it.
 */
public class SportSumEntry extends RecyclerBarEntry {

    public int count;
    public int sumType;
    public float sumValue;
    public float value;
    public float leftValue;

    public SportSumEntry(float x, float y, long timestamp, int type) {
        super(x, y, timestamp, type);
        value = y;
    }

    public float getValue() {
        return getY();
    }
}
