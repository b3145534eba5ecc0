/*
 * Holds one inflated bar item and keeps the item root itself as content, so adapters can resize it
 * and tag it with its entry.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BarChartViewHolder extends RecyclerView.ViewHolder {
    View content;

    BarChartViewHolder(@NonNull View itemView) {
        super(itemView);
        this.content = itemView;
    }
}
