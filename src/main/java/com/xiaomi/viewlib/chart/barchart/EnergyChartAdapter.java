/*
 * Binds EnergyEntry items into bar views. Each bind sizes the item to an equal share of the
 * RecyclerView's inner width, keeps its height at the parent's, and stores the entry as the view
 * tag.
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
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;

import java.util.List;

public class EnergyChartAdapter extends BaseBarChartAdapter<EnergyEntry, ChartAxisBase> {

    /**
     * The ChartConfig goes straight to the base constructor.
     */
    public EnergyChartAdapter(Context context, List<EnergyEntry> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, ChartConfig barChartDefaultSize) {
        super(context, entries, recyclerView, chartComponent, barChartDefaultSize);
    }

    private void bindEntry(BarChartViewHolder holder, int position) {
        EnergyEntry entry = entries.get(position);
        holder.content.setTag(entry);
    }

    /**
     * Reusing the existing params object keeps any margins the layout set, and only width and
     * height change. setLayoutParams then requests a new layout.
     */
    private void setItemWidth(View view, int size) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }


    @Override
    public void onBindViewHolder(@NonNull BarChartViewHolder holder, int position) {
        // Example: a 720 px list with no padding and index 12 gives exactly 60 px per bar.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        // entries.get throws for a position past the list's end, so the list must not shrink
        // without notifying the adapter.
        bindEntry(holder, position);
    }
}
