package com.xiaomi.viewlib.chart.sleepchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.barchart.BarChartViewHolder;
import com.xiaomi.viewlib.chart.barchart.BaseBarChartAdapter;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.entrys.SleepRecord;

import java.util.ArrayList;

/**
 * The columns of a night's sleep chart: one per stage span, as wide as the width the screen
 * computed for it (kept in the entry's itemType), each carrying its entry as the view's tag.
 */
public class SleepChartAdapter extends BaseBarChartAdapter<SleepItemEntry, ChartAxisBase> {

    public SleepChartAdapter(Context context, SleepRecord record, RecyclerView recyclerView) {
        // a night without sleep (no record) has no columns
        super(context, record == null ? new ArrayList<>() : record.getItems(), recyclerView, null, null);
    }

    @Override
    public void onBindViewHolder(@NonNull BarChartViewHolder holder, int position) {
        SleepItemEntry entry = entries.get(position);
        View view = holder.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = entry.itemType;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
        view.setTag(entry);
    }
}
