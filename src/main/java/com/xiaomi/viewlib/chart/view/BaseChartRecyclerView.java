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

    /**
     * The chart's decorations set its side padding as they draw it, and its columns take their
     * width inside that padding as they are bound: columns bound before are bound again.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        boolean sides = left != getPaddingLeft() || right != getPaddingRight();
        super.setPadding(left, top, right, bottom);
        if (sides && getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    protected T readStyle(Context context, @Nullable AttributeSet attrs) {
        return (T) AttrStyleReader.readProgressStyle(context, attrs);
    }
}
