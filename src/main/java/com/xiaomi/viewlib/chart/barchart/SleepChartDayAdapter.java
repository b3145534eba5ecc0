/*
 * Binds SleepEntry items into bar item views. Each bind sizes the view to the RecyclerView's inner
 * width divided by the label settings' index at full height, then stores the entry as the view's
 * tag.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.BarStyle;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SleepEntry;

import java.util.List;

public class SleepChartDayAdapter extends BaseBarChartAdapter<SleepEntry, ChartAxisBase> {

    /**
     * BarStyle is handed to the base constructor's ChartConfig parameter.
     */
    public SleepChartDayAdapter(Context context, List<SleepEntry> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, BarStyle barStyle) {
        super(context, entries, recyclerView, chartComponent, barStyle);
    }

    private void bindEntry(BarChartViewHolder holder, int position) {
        // The SleepEntry is read through its RecyclerBarEntry supertype, and the tag holds the
        // same object either way.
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
        // Example: width 1200 with 50 px padding on each side and index 48 gives 1100 / 48 =
        // 22.92, truncated to 22.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        // Tagging after sizing means the tag always matches the position bound last.
        bindEntry(holder, position);
    }
}
