package com.xiaomi.viewlib.chart.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;

/**
 * Scrolling of a bar chart drawn in a RecyclerView: the distance that snaps the chart to a
 * whole period (unit bars, e.g. 7 for a week) after a fling, and the entries now in view.
 */
public final class ChartScrollUtil {

    private ChartScrollUtil() {
    }

    /**
     * The scroll that puts the start of a period at the chart's start edge: to the period start
     * behind it when less than half a period has passed it, else to the next one. 0 when there
     * is nothing laid out.
     */
    public static int computeScrollOffset(RecyclerView recyclerView, int visibleCount, int unit) {
        int period = Math.max(1, unit > 0 ? unit : visibleCount);
        View first = firstVisibleChild(recyclerView);
        if (first == null || first.getWidth() == 0) {
            return 0;
        }
        boolean reverse = isReverse(recyclerView);
        int width = first.getWidth();
        int position = recyclerView.getChildAdapterPosition(first);
        int edge = reverse ? recyclerView.getWidth() - recyclerView.getPaddingRight() : recyclerView.getPaddingLeft();
        // pixels by which the chart has moved past the start of the first visible item
        int past = reverse ? first.getRight() - edge : edge - first.getLeft();
        int intoPeriod = (position % period) * width + past;
        int distance = intoPeriod <= period * width / 2 ? -intoPeriod : period * width - intoPeriod;
        return reverse ? -distance : distance;
    }

    public static int computeAlignOffset(RecyclerView recyclerView, int visibleCount, int unit) {
        return computeScrollOffset(recyclerView, visibleCount, unit);
    }

    public static int calculateAlignOffset(RecyclerView recyclerView, int visibleCount, int unit) {
        return computeScrollOffset(recyclerView, visibleCount, unit);
    }

    public static int getAlignOffset(RecyclerView recyclerView, int visibleCount, int unit) {
        return computeScrollOffset(recyclerView, visibleCount, unit);
    }

    public static int getScrollDistance(RecyclerView recyclerView, int visibleCount, int unit) {
        return computeScrollOffset(recyclerView, visibleCount, unit);
    }

    /** The entries of the first visibleCount laid-out columns with the largest of their values. */
    public static <T extends RecyclerBarEntry> RecyclerEntryGroup<T> getVisibleEntries(RecyclerView recyclerView, int visibleCount) {
        return ChartUtils.getVisibleEntries(recyclerView, visibleCount);
    }

    public static <T extends RecyclerBarEntry> RecyclerEntryGroup<T> getVisibleGroup(RecyclerView recyclerView, int visibleCount) {
        return getVisibleEntries(recyclerView, visibleCount);
    }

    public static <T extends RecyclerBarEntry> RecyclerEntryGroup<T> findVisibleGroup(RecyclerView recyclerView, int visibleCount) {
        return getVisibleEntries(recyclerView, visibleCount);
    }

    public static <T extends RecyclerBarEntry> RecyclerEntryGroup<T> getVisibleChartData(RecyclerView recyclerView, int visibleCount) {
        return getVisibleEntries(recyclerView, visibleCount);
    }

    public static <T extends RecyclerBarEntry> RecyclerEntryGroup<T> buildCenterGroup(RecyclerView recyclerView, int visibleCount) {
        return getVisibleEntries(recyclerView, visibleCount);
    }

    private static boolean isReverse(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getReverseLayout();
    }

    /** The laid-out child nearest the chart's start edge. */
    private static View firstVisibleChild(RecyclerView recyclerView) {
        boolean reverse = isReverse(recyclerView);
        View best = null;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (best == null || (reverse ? child.getRight() > best.getRight() : child.getLeft() < best.getLeft())) {
                best = child;
            }
        }
        return best;
    }
}
