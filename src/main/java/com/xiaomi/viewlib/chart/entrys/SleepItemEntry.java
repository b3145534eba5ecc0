package com.xiaomi.viewlib.chart.entrys;

import com.xiaomi.viewlib.chart.entrys.model.SleepItemModel;

/**
 * Only the implicit constructor exists, so x and y start at 0 and timestamp at 0.
 */
public class SleepItemEntry extends RecyclerBarEntry {
    public int itemType;
    public SleepItemModel model;
}
