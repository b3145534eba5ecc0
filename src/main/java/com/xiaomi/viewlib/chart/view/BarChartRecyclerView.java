/*
 * A chart view whose style field holds a BarStyle read from its XML attributes.
 */
package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.chart.model.AttrStyleReader;
import app.chart.model.BarStyle;

/**
 * A bar chart (BarStyle).
 */
public class BarChartRecyclerView extends BaseChartRecyclerView<BarStyle> {

    public BarChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the base constructor, before this object is fully built, so it may rely only on
     * its arguments.
     */
    @Override
    protected BarStyle readStyle(Context context, @Nullable AttributeSet attrs) {
        return AttrStyleReader.readIndicatorStyle(context, attrs);
    }
}
