/*
 * Shared RecyclerView adapter for the bar charts. It holds the entry list, the host RecyclerView
 * and the label settings that subclasses read when binding. Every item is inflated from one layout
 * regardless of view type, and each entry's type field becomes its view type. The setters swap the
 * list or the settings and call notifyDataSetChanged, so all visible items rebind and recompute
 * their widths.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.core.ResourceIds;
import app.chart.model.ChartConfig;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import java.util.List;

/**
 * T fixes the entry type held in entries. V only types the argument of updateComponent.
 */
public abstract class BaseBarChartAdapter<T extends RecyclerBarEntry, V extends ChartAxisBase> extends RecyclerView.Adapter<BarChartViewHolder> {

    protected Context context;
    /**
     * The list is held by reference, not copied, so the caller's later edits show up here. After
     * such edits the caller must notify the adapter itself.
     */
    protected List<T> entries;
    protected RecyclerView recyclerView;
    /**
     * Subclasses divide the RecyclerView's inner width by this object's index field to get each
     * bar's width.
     */
    protected ChartLabelSettings chartComponent;

    public BaseBarChartAdapter(Context context, List<T> entries, RecyclerView recyclerView, ChartLabelSettings chartComponent, ChartConfig config) {
        this.context = context;
        this.entries = entries;
        this.recyclerView = recyclerView;
        this.chartComponent = chartComponent;
    }

    public List<T> getEntries() {
        return entries;
    }

    @NonNull
    @Override
    public BarChartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself. It still gives
        // the view layout params from the parent, and the subclasses' width code relies on those
        // params.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceIds.itemLayout, parent, false);
        return new BarChartViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, unlike getItemViewType, so entries must be set before the
        // adapter is attached.
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list's end and null entries fall back to the default view type, 0.
        if (this.entries != null && this.entries.size() > position) {
            RecyclerBarEntry recyclerBarEntry = this.entries.get(position);
            if (recyclerBarEntry != null) {
                return recyclerBarEntry.type;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public abstract void onBindViewHolder(@NonNull BarChartViewHolder holder, int position);

    public void setEntries(List<T> entries) {
        this.entries = entries;
        // This is a full refresh with no diffing, so every bound item rebinds.
        notifyDataSetChanged();
    }

    public void setChartComponent(ChartLabelSettings chartComponent) {
        this.chartComponent = chartComponent;
        // Widths are computed only in onBindViewHolder, so this rebind is what applies a changed
        // index.
        notifyDataSetChanged();
    }

    public void updateComponent(V component) {
        notifyDataSetChanged();
    }
}
