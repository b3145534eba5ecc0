/*
 * Binds ActivityEntry items into bar item views. Each bind first sizes the item to an equal share
 * of the RecyclerView's padded inner width at full height, then stores the entry as the view's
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
import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;

import java.util.List;

public class ActivityChartAdapter extends BaseBarChartAdapter<ActivityEntry, ChartAxisBase> {

    /**
     * BarStyle is passed to the base constructor's ChartConfig parameter, so it must be a
     * ChartConfig type for this to compile.
     */
    public ActivityChartAdapter(Context context, List<ActivityEntry> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, BarStyle barStyle) {
        super(context, entries, recyclerView, chartComponent, barStyle);
    }

    private void bindEntry(BarChartViewHolder holder, int position) {
        ActivityEntry entry = entries.get(position);
        holder.content.setTag(entry);
    }

    /**
     * The params object comes from inflating against the parent in the base adapter, so it is
     * present here. Forcing MATCH_PARENT makes every bar span the list's full height.
     */
    private void setItemWidth(View view, int size) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }


    @Override
    public void onBindViewHolder(@NonNull BarChartViewHolder holder, int position) {
        // Example: width 1080 with 24 px padding on each side and index 7 gives 1032 / 7 = 147.43,
        // truncated to 147. Before the RecyclerView is laid out its width is 0, so items get width
        // 0.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        // Sizing happens on every bind, so recycled views pick up a new width after the
        // RecyclerView or chartComponent changes.
        bindEntry(holder, position);
    }
}
