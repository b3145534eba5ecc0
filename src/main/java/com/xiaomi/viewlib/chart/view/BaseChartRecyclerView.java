package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.AttrStyleReader;
import app.chart.model.ChartConfig;

/**
 * A chart drawn in a RecyclerView: each item is one bar column, the item decorations draw bars,
 * grid and labels. The chart's style is read from the view's XML attributes (chart, also under
 * its older name chartAttrs).
 */
public class BaseChartRecyclerView<T extends ChartConfig> extends RecyclerView {

    public T chart;
    public T chartAttrs;

    public BaseChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        chart = readStyle(context, attrs);
        chartAttrs = chart;
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @SuppressWarnings("unchecked")
    protected T readStyle(Context context, @Nullable AttributeSet attrs) {
        return (T) AttrStyleReader.readProgressStyle(context, attrs);
    }
}
