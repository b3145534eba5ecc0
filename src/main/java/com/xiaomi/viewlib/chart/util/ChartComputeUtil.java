package com.xiaomi.viewlib.chart.util;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * Geometry for the connectors between bars: bar rectangles, value heights, where a line crosses
 * a vertical, and the area under a connector.
 */
public final class ChartComputeUtil {

    private ChartComputeUtil() {
    }

    public static RectF getBarRect(View child, RecyclerView parent, ChartAxisBase axis, ChartConfig config, RecyclerBarEntry entry) {
        return BarLayoutUtils.rectForEntry(child, parent, axis, config, entry);
    }

    public static float getYPosition(float value, RecyclerView parent, ChartAxisBase axis, ChartConfig config) {
        return ChartUtils.getYPosition(value, parent, axis, config);
    }

    /** The point at x on the line through p1 and p2 (p1's height when the line is vertical). */
    public static PointF getCrossPoint(PointF p1, PointF p2, float x) {
        if (p2.x == p1.x) {
            return new PointF(x, p1.y);
        }
        float slope = (p2.y - p1.y) / (p2.x - p1.x);
        return new PointF(x, p1.y + slope * (x - p1.x));
    }

    /** The area between the segment start-end and the horizontal at baseY. */
    public static Path createGradientPath(PointF start, PointF end, float baseY) {
        Path path = new Path();
        path.moveTo(start.x, baseY);
        path.lineTo(start.x, start.y);
        path.lineTo(end.x, end.y);
        path.lineTo(end.x, baseY);
        path.close();
        return path;
    }

    public static int computeAlignScrollDistance(RecyclerView recyclerView, int visibleCount, int unit) {
        return ChartScrollUtil.computeScrollOffset(recyclerView, visibleCount, unit);
    }
}
