/*
 * Flat list adapter for single measurements. Each row shows its time in the set date format and
 * its value with a percent sign. A row only shows the arrow and takes clicks when a click listener
 * is present.
 */
package com.mibetro.sport.data.sportbasic.measure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.xiaomi.common.util.DateUtil;

import java.util.List;

public class MeasureItemAdapter extends RecyclerView.Adapter<MeasureItemAdapter.ItemViewHolder> {


    /**
     * A null list counts as zero rows.
     */
    public List<MeasureShadowRM> items;
    private String dateFormat;
    private View.OnClickListener clickListener;

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_measure_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        SetRightArrowView itemView = (SetRightArrowView) holder.itemView;
        MeasureShadowRM obj = items.get(position);
        // dateFormat must be set first, and MeasureDayFragment sets it to "HH:mm".
        itemView.setRightValue(DateUtil.formatDateWithPattern(obj.realmGet$time(), dateFormat));
        itemView.setTitle(obj.realmGet$values() + "%");
        // The arrow and click handler are set or cleared together, because recycled rows keep the
        // previous row's state.
        if (clickListener != null) {
            itemView.setArrowShow(true);

            itemView.setOnClickListener(clickListener);
        } else {
            itemView.setArrowShow(false);
            itemView.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The list is stored without notifying, so callers notify afterwards, as MeasureDayFragment
     * does.
     */
    public void setItems(List<MeasureShadowRM> items) {
        this.items = items;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

}
