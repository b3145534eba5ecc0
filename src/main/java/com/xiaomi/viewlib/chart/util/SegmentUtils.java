/*
 * Maps one column's sleep items to pixel rectangles stacked upward from the axis minimum.
 * BarLayoutUtils gives the column's sides, and ChartUtils.getYPosition on a running total gives
 * each edge. Totals above the axis maximum map above the content top.
 */
package com.xiaomi.viewlib.chart.util;

import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.model.SleepItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A stacked bar: the items' hours stacked bottom up in the column's bar, one rectangle each;
 * the top one gets rounded corners.
 */
public final class SegmentUtils {

    private SegmentUtils() {
    }

    public static List<RectFWrapper> getSegmentRects(View child, RecyclerView parent, ChartAxisBase axis,
                                                     ChartConfig config, List<SleepItemModel> items) {
        List<RectFWrapper> rects = new ArrayList<>();
        if (items == null) {
            return rects;
        }
        // Only the left and right of this rectangle are used.
        RectF column = BarLayoutUtils.rectForValue(child, parent, axis, config, axis.mAxisMinimum);
        float sum = axis.mAxisMinimum;
        for (SleepItemModel item : items) {
            // Items without positive hours get no rectangle and leave the total unchanged.
            if (item.hours <= 0) {
                continue;
            }
            float bottom = ChartUtils.getYPosition(sum, parent, axis, config);
            sum += item.hours;
            // With a minimum of 0 and items of 2 and 3 hours, the rectangles span 0 to 2 and 2 to
            // 5 on the axis.
            float top = ChartUtils.getYPosition(sum, parent, axis, config);
            RectFWrapper rect = new RectFWrapper(column.left, top, column.right, bottom);
            rect.sleepType = item.stage;
            rects.add(rect);
        }
        if (!rects.isEmpty()) {
            rects.get(rects.size() - 1).rounded = true;
        }
        return rects;
    }
}
