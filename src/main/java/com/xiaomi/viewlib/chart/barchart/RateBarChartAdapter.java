/*
 * Binds RateEntry items into bar views. Each view is sized to an equal slice of the RecyclerView's
 * inner width at full height and tagged with its entry. The axis type is left generic for the
 * caller to choose.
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
import com.xiaomi.viewlib.chart.entrys.RateEntry;

import java.util.List;

/**
 * T only decides which axis type the inherited updateComponent accepts, and binding never reads
 * it.
 */
public class RateBarChartAdapter<T extends ChartAxisBase> extends BaseBarChartAdapter<RateEntry, T> {

    public RateBarChartAdapter(Context context, List<RateEntry> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, ChartConfig barStyle) {
        super(context, entries, recyclerView, chartComponent, barStyle);
    }

    private void bindEntry(BarChartViewHolder holder, int position) {
        RateEntry entry = entries.get(position);
        // The position indexes straight into entries, so it must be below getItemCount.
        holder.content.setTag(entry);
    }

    private void setItemWidth(View view, int size) {
        // Reusing the existing params keeps their concrete type and any margins, and only the two
        // sizes change.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }


    @Override
    public void onBindViewHolder(@NonNull BarChartViewHolder holder, int position) {
        // Example: inner width 960 and index 30 give 32 px per bar. Because the result is
        // truncated, 30 bars never exceed the inner width.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        bindEntry(holder, position);
    }
}
