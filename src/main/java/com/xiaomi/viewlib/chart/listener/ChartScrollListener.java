package com.xiaomi.viewlib.chart.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * What a scrolling bar chart reports to its screen through RecyclerItemGestureListener: scroll
 * state and offsets, and a tap on a bar (as its entry and as the chart with the bar's position).
 * Every callback does nothing unless overridden.
 */
public class ChartScrollListener {

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onScrollStateChange(RecyclerView recyclerView, int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public void onScrollOffset(RecyclerView recyclerView, int offsetX, int offsetY) {
    }

    public void onItemClick(RecyclerBarEntry entry, int position) {
    }

    public void onItemClick(RecyclerView recyclerView, int position) {
    }
}
