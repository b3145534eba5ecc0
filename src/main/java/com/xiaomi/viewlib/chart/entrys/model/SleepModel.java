/*
 * Groups a night's stage spans. The constructor derives only hours, summed from the items; the
 * other fields stay at their defaults for callers to fill.
 */
package com.xiaomi.viewlib.chart.entrys.model;

import java.util.List;

/**
 * A night's stages for the stage chart.
 */
public class SleepModel {

    public final List<SleepItemModel> items;
    public long startTime;
    public long endTime;
    public long duration;
    public float hours;
    public int stage;
    public boolean highlighted;

    public SleepModel(List<SleepItemModel> items) {
        this.items = items;
        for (SleepItemModel item : items) {
            hours += item.hours;
        }
    }
}
