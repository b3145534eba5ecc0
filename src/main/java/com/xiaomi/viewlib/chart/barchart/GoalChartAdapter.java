/*
 * Binds GoalChartEntry items into bar item views. On each bind the view gets a width equal to the
 * RecyclerView's inner width divided by the label settings' index and a full-parent height. The
 * entry is then stored as the view's tag.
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
import com.xiaomi.viewlib.chart.entrys.model.GoalChartEntry;

import java.util.List;

public class GoalChartAdapter extends BaseBarChartAdapter<GoalChartEntry, ChartAxisBase> {

    /**
     * BarStyle fills the base constructor's ChartConfig parameter.
     */
    public GoalChartAdapter(Context context, List<GoalChartEntry> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, BarStyle barStyle) {
        super(context, entries, recyclerView, chartComponent, barStyle);
    }

    private void bindEntry(BarChartViewHolder holder, int position) {
        GoalChartEntry entry = entries.get(position);
        holder.content.setTag(entry);
    }

    /**
     * The width is set on every bind, not once at creation, because recycled views may have been
     * sized under an older index or list width.
     */
    private void setItemWidth(View view, int size) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }


    @Override
    public void onBindViewHolder(@NonNull BarChartViewHolder holder, int position) {
        // Example: width 400 with 10 px padding on each side and index 3 gives 380 / 3 = 126.67,
        // truncated to 126.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        // The tag replaces any entry left by a previous position this view showed.
        bindEntry(holder, position);
    }
}
