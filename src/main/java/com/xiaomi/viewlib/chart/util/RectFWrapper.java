package com.xiaomi.viewlib.chart.util;

import android.graphics.RectF;

import com.xiaomi.viewlib.chart.entrys.model.SleepItemModel;

import java.util.List;

/**
 * A bar segment's rectangle with the sleep stage it shows and whether its corners are rounded.
 */
public class RectFWrapper extends RectF {

    public int sleepType;
    public boolean rounded;
    public List<SleepItemModel> items;

    public RectFWrapper(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }
}
