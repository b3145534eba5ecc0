/*
 * A chart view whose style field holds a PieStyle read from its XML attributes.
 */
package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.chart.model.AttrStyleReader;
import app.chart.model.PieStyle;

/**
 * The sleep stage chart of one night (PieStyle).
 */
public class SleepChartRecyclerView extends BaseChartRecyclerView<PieStyle> {

    public SleepChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs inside the base constructor, before this object is complete, so it must depend on its
     * arguments alone.
     */
    @Override
    protected PieStyle readStyle(Context context, @Nullable AttributeSet attrs) {
        return AttrStyleReader.readBadgeStyle(context, attrs);
    }
}
