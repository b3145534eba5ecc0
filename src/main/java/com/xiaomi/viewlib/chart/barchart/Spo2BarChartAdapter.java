/*
 * Binds Spo2Entry items into bar item views. Each bind gives the view an equal share of the
 * RecyclerView's padded width and full height, then tags it with its entry. The axis type
 * parameter stays generic.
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
import com.xiaomi.viewlib.chart.entrys.model.Spo2Entry;

import java.util.List;

public class Spo2BarChartAdapter<T extends ChartAxisBase> extends BaseBarChartAdapter<Spo2Entry, T> {

    /**
     * The ChartConfig is passed on to the base constructor.
     */
    public Spo2BarChartAdapter(Context context, List<Spo2Entry> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, ChartConfig barChartDefaultSize) {
        super(context, entries, recyclerView, chartComponent, barChartDefaultSize);
    }

    private void bindEntry(BarChartViewHolder holder, int position) {
        Spo2Entry entry = entries.get(position);
        // The tag stores the entry itself, not a copy, so later edits to that object are visible
        // through the view.
        holder.content.setTag(entry);
    }

    /**
     * The existing params object is reused and the new sizes take effect on the next layout pass.
     */
    private void setItemWidth(View view, int size) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }


    @Override
    public void onBindViewHolder(@NonNull BarChartViewHolder holder, int position) {
        // Example: inner width 640 and index 16 give 40 px per bar. With index 17 the result is
        // 37.65, truncated to 37.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        bindEntry(holder, position);
    }
}
