/*
 * Binds RecyclerBarEntry items into bar views for an axis of type LabelledAxis. Each view is sized
 * to the RecyclerView's inner width divided by the index at full height, then tagged with its
 * entry.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class StandChartAdapter extends BaseBarChartAdapter<RecyclerBarEntry, LabelledAxis> {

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
        // Example: inner width 500 and index 24 give 20.83, truncated to 20, leaving 20 px
        // unfilled.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        bindEntry(holder, position);
    }

    /**
     * The only constructor leaves every base field null. entries, recyclerView, chartComponent and
     * context must be set before binding, and only entries and chartComponent have setters in the
     * base class.
     */
    protected StandChartAdapter() {
        super(null, null, null, null, null);
    }
}
