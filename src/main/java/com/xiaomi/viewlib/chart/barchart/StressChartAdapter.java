/*
 * Binds PressureEntry items into bar item views. Each bind sizes the view to an equal share of the
 * RecyclerView's padded width at full height, then tags it with its entry. PercentAxis only types
 * the inherited updateComponent argument.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.BarStyle;

import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.PercentAxis;
import com.xiaomi.viewlib.chart.entrys.PressureEntry;

import java.util.List;

public class StressChartAdapter extends BaseBarChartAdapter<PressureEntry, PercentAxis> {

    /**
     * BarStyle is handed to the base constructor's ChartConfig parameter.
     */
    public StressChartAdapter(Context context, List<PressureEntry> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, BarStyle barStyle) {
        super(context, entries, recyclerView, chartComponent, barStyle);
    }

    private void bindEntry(BarChartViewHolder holder, int position) {
        PressureEntry entry = entries.get(position);
        // The tag is replaced on every bind, so it always matches the view's current position.
        holder.content.setTag(entry);
    }

    /**
     * Reusing the params keeps margins and their concrete type, and only width and height are
     * changed.
     */
    private void setItemWidth(View view, int size) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = size;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }


    @Override
    public void onBindViewHolder(@NonNull BarChartViewHolder holder, int position) {
        // Example: width 1440 with 40 px padding on each side and index 7 gives 1360 / 7 = 194.29,
        // truncated to 194, so seven bars fill 1358 px.
        int itemWidth = (int)
                ((float) (recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft()) / chartComponent.index);
        setItemWidth(holder.content, itemWidth);
        bindEntry(holder, position);
    }
}
