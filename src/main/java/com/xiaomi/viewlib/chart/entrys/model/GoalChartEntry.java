package com.xiaomi.viewlib.chart.entrys.model;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * One month of the goal chart: the value is the number of days the goal was met.
 */
public class GoalChartEntry extends RecyclerBarEntry {

    public int year;
    public int month;

    public GoalChartEntry(float x, long timestamp, int year, int month, int type) {
        super(x, 0f, timestamp, type);
        this.year = year;
        this.month = month;
    }
}
