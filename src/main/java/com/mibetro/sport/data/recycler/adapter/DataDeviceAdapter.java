/*
 * Lists devices as name and icon rows. Tapping a disabled row makes it the only enabled LabelItem
 * and redraws the list. A row whose item is enabled gets the common_black name color and a
 * selected icon; other rows use black_40_transparent and an unselected icon.
 */
package com.mibetro.sport.data.recycler.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;
import app.util.ColorUtils;
import app.sport.data.LabelItem;

import com.mibetro.sport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据页面 - 设备适配器
 */
public class DataDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May contain null entries. Binding and the click loop both skip them.
     */
    private List<LabelItem> devices = new ArrayList<>();

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DeviceViewHolder) {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
            LabelItem label = devices.get(position);
            // A null entry leaves the holder showing whatever it was last bound to.
            if (label!= null) {
                deviceViewHolder.bind(label);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_data_device, viewGroup, false);
        return new DeviceViewHolder(itemView);
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;
        public View rootView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_device_name);
            iconView = itemView.findViewById(R.id.img_device);
            rootView = itemView;
        }

        private void onItemClick(LabelItem label, View v) {
            Logger.log("DataFragment","original view is click ");
            // Tapping the row that is already enabled changes nothing and triggers no redraw.
            if (!label.enabled) {
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i) != null) {
                        devices.get(i).enabled = false;
                    }
                }
                label.enabled = true;
                // A full redraw is needed because any row's enabled flag may have changed.
                notifyDataSetChanged();
            }
        }

        public void bind(LabelItem labelItem) {
            boolean isSelected = labelItem.enabled;
            // Starts with the unselected color and switches to common_black only for the enabled
            // item.
            int colorId = ColorUtils.getColorOrDefault(R.color.black_40_transparent);
            if (isSelected) {
                colorId = ColorUtils.getColorOrDefault(R.color.common_black);
                iconView.setSelected(true);
            } else {
                iconView.setSelected(false);
            }

            nameView.setTextColor(colorId);
            nameView.setText(labelItem.text);

            // The listener is replaced on every bind, so it always refers to the item this row
            // currently shows.
            rootView.setOnClickListener(v-> onItemClick(labelItem, v));
        }
    }
}
