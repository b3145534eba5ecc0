package com.xiaomi.viewlib.chart.entrys.model;

/**
 * The three activity rings of one day (activity, exercise, stand progress) and the day of month.
 */
public class ActivityGoalModel {

    protected int day;
    protected float firstRingValue;
    protected float secondRingValue;
    protected float thirdRingValue;

    public int getDay() {
        return day;
    }

    public float getFirstRingValue() {
        return firstRingValue;
    }

    public float getSecondRingValue() {
        return secondRingValue;
    }

    public float getThirdRingValue() {
        return thirdRingValue;
    }
}
