package com.xiaomi.viewlib.chart.entrys.model;

/**
 * The ring model as the data layer fills it: activity is the first ring, exercise the second,
 * stand the third.
 */
public class ActivityRingEntry extends ActivityGoalModel {

    public void setDay(int day) {
        this.day = day;
    }

    public void setActivityProgress(float progress) {
        firstRingValue = progress;
    }

    public void setExerciseProgress(float progress) {
        secondRingValue = progress;
    }

    public void setStandProgress(float progress) {
        thirdRingValue = progress;
    }
}
