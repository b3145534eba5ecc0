package com.xiaomi.viewlib.chart.entrys;

import com.xiaomi.viewlib.chart.entrys.model.SleepItemModel;

/**
 * Only the implicit constructor exists, so x and y start at 0 and timestamp at 0.
 */
public class SleepItemEntry extends RecyclerBarEntry {
    public int itemType;
    public SleepItemModel model;

    /** The stage as the chart draws it: 1 deep, 2 light, 3 REM, 4 awake (kept in the model's type). */
    public void setStageIndex(int stageIndex) {
        model.type = stageIndex;
    }

    /** Seconds from the start of the night; the entry's x. */
    public void setStartOffset(long offsetSeconds) {
        setX(offsetSeconds);
    }
}
