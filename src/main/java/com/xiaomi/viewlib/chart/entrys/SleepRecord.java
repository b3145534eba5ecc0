/*
 * Holds a score, a list of sleep items and a start time, each with a getter and setter.
 */
package com.xiaomi.viewlib.chart.entrys;

import java.util.List;

public class SleepRecord {
    private int score;

    private List<SleepItemEntry> items;

    public int getScore() {
        return score;
    }

    public List<SleepItemEntry> getItems() {
        return items;
    }

    public long getStartTime() {
        return startTime;
    }

    private long startTime;

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * The reference is stored as given, so later changes to the caller's list show through
     * getItems.
     */
    public void setItems(List<SleepItemEntry> items) {
        this.items = items;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
