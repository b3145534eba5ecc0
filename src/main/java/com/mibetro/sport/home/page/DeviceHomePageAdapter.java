/*
 * RecyclerView adapter with two row types: 0 is an add-device card with add and explore links, and
 * 1 is a device card bound through DeviceHomeDeviceView. The item list is the caller's own object,
 * held by reference. Clicks go to the three callbacks passed to setListeners.
 */
package com.mibetro.sport.home.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.AppConfigBridge;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class DeviceHomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Changes made by the caller show only after notifyDataSetChanged; null counts as no rows.
     */
    private List<Item> items;
    private Action1<DeviceModel2> connectListener;
    private Action1<DeviceModel2> itemClickListener;
    private Action0 addClickListener;

    /**
     * setListeners must have run before any click arrives.
     */
    private void dispatchConnect(DeviceModel2 deviceModel2, View view) {
        connectListener.call(deviceModel2);
    }

    private void dispatchItemClick(DeviceModel2 deviceModel2, View view) {
        itemClickListener.call(deviceModel2);
    }

    private void dispatchAddClick(View view) {
        addClickListener.call();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Requires a non-null item list.
        return items.get(position).viewType;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setListeners(Action1<DeviceModel2> connectListener,
                             Action1<DeviceModel2> itemClickListener,
                             Action0 addClickListener) {
        this.connectListener = connectListener;
        this.addClickListener = addClickListener;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only device rows are bound here; add rows are wired once in onCreateViewHolder.
        if (getItemViewType(position) == 1) {
            DeviceModel2 device = (DeviceModel2) items.get(position).data;
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            // bind unregisters the card from any earlier device, so a recycled holder follows only
            // the device at this position.
            deviceViewHolder.deviceView.bind(device, v -> dispatchConnect(device, v));
            holder.itemView.setOnClickListener(v -> dispatchItemClick(device, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_device_home_add,
                            parent, false));
            // Type 0 clicks are set here once because onBindViewHolder does nothing for that type.
            holder.itemView.findViewById(R.id.csl_add).setOnClickListener(v -> dispatchAddClick(v));
            // Opens a web page whose address comes from the app config.
            holder.itemView.findViewById(R.id.csl_explore_watch).setOnClickListener(v -> NavigationHelper.getInstance().openWebPage(parent.getContext(), "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpExplore70mai));
        } else if (viewType == 1) {
            holder = new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_device_home_device,
                            parent, false));

        }
        return holder;
    }

    /**
     * One row: viewType picks the layout, and data holds the DeviceModel2 for type 1 and stays
     * null for type 0.
     */
    public static class Item {
        int viewType;
        Object data;

        public Item(int viewType) {
            this.viewType = viewType;
        }

        public Item(int viewType, Object data) {
            this.viewType = viewType;
            this.data = data;
        }
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private DeviceHomeDeviceView deviceView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceView = itemView.findViewById(R.id.device_view);
        }
    }
}
