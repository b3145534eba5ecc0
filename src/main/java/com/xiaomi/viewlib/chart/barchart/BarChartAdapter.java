/*
 * Binds RecyclerBarEntry items into bar views, sizing each to an equal share of the RecyclerView's
 * inner width and tagging it with its entry. The padding is read as start plus end, which together
 * equal left plus right.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class BarChartAdapter extends BaseBarChartAdapter<RecyclerBarEntry, ChartAxisBase> {

    private void bindEntry(BarChartViewHolder holder, int position) {
        RecyclerBarEntry entry = entries.get(position);
        holder.content.setTag(entry);
    }

    private void setItemWidth(View view, int size) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }


    @Override
    public void onBindViewHolder(@NonNull BarChartViewHolder holder, int position) {
        // Example: inner width 700 and index 5 give 140 px per bar. A fractional result such as
        // 700 / 6 = 116.67 is truncated to 116.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingEnd() - recyclerView.getPaddingStart()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        bindEntry(holder, position);
    }

    /**
     * Every base field starts null. getItemCount, onCreateViewHolder and onBindViewHolder
     * dereference these fields, so they must be non-null before the adapter is attached. The base
     * class offers setters only for entries and chartComponent.
     */
    protected BarChartAdapter() {
        super(null, null, null, null, null);
    }
}
