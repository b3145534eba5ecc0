package com.xiaomi.viewlib.chart.util;

import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;

/**
 * Where a bar stands in a chart drawn in a RecyclerView: each item view is one column; the bar
 * is centred in it, config.widthRatio of its width wide (0.5 when unset), from the axis minimum
 * up to the entry's value.
 */
public final class BarLayoutUtils {

    private BarLayoutUtils() {
    }

    public static RectF rectForValue(View child, RecyclerView parent, ChartAxisBase axis, ChartConfig config, float value) {
        float ratio = config.widthRatio > 0 ? config.widthRatio : 0.5f;
        float barWidth = child.getWidth() * ratio;
        float left = child.getLeft() + (child.getWidth() - barWidth) / 2f;
        float top = ChartUtils.getYPosition(value, parent, axis, config);
        float bottom = ChartUtils.getYPosition(axis.mAxisMinimum, parent, axis, config);
        return new RectF(left, Math.min(top, bottom), left + barWidth, Math.max(top, bottom));
    }

    public static RectF rectForEntry(View child, RecyclerView parent, ChartAxisBase axis, ChartConfig config, RecyclerBarEntry entry) {
        return rectForValue(child, parent, axis, config, entry.getY());
    }

    public static RectF barBounds(View child, RecyclerView parent, ChartAxisBase axis, ChartConfig config, RecyclerBarEntry entry) {
        return rectForEntry(child, parent, axis, config, entry);
    }

    public static RectF computeBarRect(View child, RecyclerView parent, ChartAxisBase axis, ChartConfig config, RecyclerBarEntry entry) {
        return rectForEntry(child, parent, axis, config, entry);
    }

    /** An energy bar spans its low to its high value where it has a range, else 0 to its value. */
    public static RectF rectForEnergyEntry(View child, RecyclerView parent, ChartAxisBase axis, ChartConfig config, EnergyEntry entry) {
        RectF rect = rectForEntry(child, parent, axis, config, entry);
        boolean range = entry.highValue > entry.lowValue;
        float high = ChartUtils.getYPosition(range ? entry.highValue : entry.getY(), parent, axis, config);
        float low = ChartUtils.getYPosition(range ? entry.lowValue : 0, parent, axis, config);
        rect.top = Math.min(high, low);
        rect.bottom = Math.max(high, low);
        return rect;
    }

    /** The box a bar's value label sits in: the bar's width, one label height above the bar. */
    public static RectF labelBounds(View child, RecyclerView parent, ChartAxisBase axis, ChartConfig config, RecyclerBarEntry entry) {
        RectF bar = rectForEntry(child, parent, axis, config, entry);
        float height = config.labelTextSize > 0 ? config.labelTextSize * 1.5f : bar.width();
        return new RectF(bar.left, bar.top - config.labelMargin - height, bar.right, bar.top - config.labelMargin);
    }
}
