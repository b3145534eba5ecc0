/*
 * Binds SportSumEntry items into bar views. On each bind the view is sized to the RecyclerView's
 * inner width divided by the label settings' index at full parent height, then tagged with its
 * entry. The axis type stays generic.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.entrys.model.SportSumEntry;

import java.util.List;

/**
 * T only types the component argument of the inherited updateComponent.
 */
public class SportSumChartAdapter<T extends ChartAxisBase> extends BaseBarChartAdapter<SportSumEntry, T> {

    public SportSumChartAdapter(Context context, List<SportSumEntry> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, ChartConfig barChartDefaultSize) {
        super(context, entries, recyclerView, chartComponent, barChartDefaultSize);
    }

    private void bindEntry(BarChartViewHolder holder, int position) {
        SportSumEntry entry = entries.get(position);
        // The tag is set on each bind, so a recycled view never keeps the entry of its old
        // position.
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
        // Example: width 900 with 30 px padding on each side and index 7 gives 840 / 7 = 120 px
        // exactly. Index 8 gives 105.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        // Sizing precedes tagging, and both read fields that must already be non-null.
        bindEntry(holder, position);
    }
}
