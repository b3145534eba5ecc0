/*
 * A chart view whose style field holds an AxisStyle read from its XML attributes.
 */
package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.chart.model.AttrStyleReader;
import app.chart.model.AxisStyle;

/**
 * A bar chart with its value axis (AxisStyle).
 */
public class CombinedChartRecyclerView extends BaseChartRecyclerView<AxisStyle> {

    public CombinedChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the base constructor while this object is still being built, so it can use only
     * its arguments.
     */
    @Override
    protected AxisStyle readStyle(Context context, @Nullable AttributeSet attrs) {
        return AttrStyleReader.readArcStyle(context, attrs);
    }
}
