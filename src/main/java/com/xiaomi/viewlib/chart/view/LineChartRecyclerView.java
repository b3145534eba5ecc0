/*
 * A chart view whose style field holds a ScatterStyle read from its XML attributes.
 */
package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.chart.model.AttrStyleReader;
import app.chart.model.ScatterStyle;

/**
 * A point and line chart (ScatterStyle).
 */
public class LineChartRecyclerView extends BaseChartRecyclerView<ScatterStyle> {

    public LineChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Invoked by the base constructor before this object is fully built, so only the arguments may
     * be used here.
     */
    @Override
    protected ScatterStyle readStyle(Context context, @Nullable AttributeSet attrs) {
        return AttrStyleReader.readRingStyle(context, attrs);
    }
}
