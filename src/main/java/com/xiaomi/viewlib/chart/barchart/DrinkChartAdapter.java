/*
 * Binds DrinkEntry items into bar item views. Each bind sets the view to a fixed share of the
 * RecyclerView's inner width at full height, then tags it with the entry. MaxValueAxis only types
 * the argument of the inherited updateComponent.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.BarStyle;

import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.MaxValueAxis;
import com.xiaomi.viewlib.chart.entrys.DrinkEntry;

import java.util.List;

public class DrinkChartAdapter extends BaseBarChartAdapter<DrinkEntry, MaxValueAxis> {

    /**
     * BarStyle is handed to the base constructor's ChartConfig parameter.
     */
    public DrinkChartAdapter(Context context, List<DrinkEntry> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, BarStyle barStyle) {
        super(context, entries, recyclerView, chartComponent, barStyle);
    }

    private void bindEntry(BarChartViewHolder holder, int position) {
        DrinkEntry entry = entries.get(position);
        // The tag is the view's only link to its data, and a recycled view is retagged on every
        // bind.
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
        // The width is computed in float and then truncated. Inner width 1000 with index 24 gives
        // 41.67, stored as 41, so 24 bars cover 984 px. With index 0 the float division gives
        // infinity and the cast yields Integer.MAX_VALUE.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        bindEntry(holder, position);
    }
}
