/*
 * Backs the BLE settings list, where each SettingItem becomes a row whose layout and behaviour
 * depend on its subclass. Label items become section headers, switch items show a toggle, and
 * other items are tappable rows with an optional arrow. Taps and toggle changes go through the
 * view holder, which first checks that the current device is connected. It then reports the item's
 * setting id to the click or checked listener set on the adapter. setItems replaces the list and
 * redraws every row.
 */
package com.mibetro.sport.home.devices.ble.setting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.device.manager.DeviceManager;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.button.SwitchButton;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.xiaomi.common.util.ToastUtil;

import java.util.List;

public class BleSettingAdapter extends RecyclerView.Adapter<BleSettingAdapter.SettingViewHolder> {
    private List<SettingItem> items;
    private OnSettingClickListener clickListener;
    private OnSettingCheckedListener checkListener;

    @Override
    public int getItemCount() {
        // A null list, as before setItems is called, shows no rows.
        return null == items ? 0 : items.size();
    }

    /**
     * Maps the item class to a view type: 0 for a plain row, 1 for a switch, 2 for a label at the
     * top, 3 for a label further down. For example, items [label, switch, plain, label] give types
     * 2, 1, 0, 3.
     */
    @Override
    public int getItemViewType(int position) {
        SettingItem settingItem = items.get(position);
        if (settingItem instanceof SwitchSettingItem) {
            return 1;
        } else if (settingItem instanceof LabelSettingItem) {
            if (position == 0) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        SettingItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingViewHolder holder;
        // Both label types share one layout, so types 2 and 3 differ only in being kept in
        // separate recycling pools.
        if (viewType == 2 || viewType == 3) {
            holder = new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_setting_label, parent, false));
        } else {
            holder = new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_setting, parent, false));
            // The initial arrow and switch visibility come from the view type. For non-switch
            // rows, bind then sets the arrow again from the item.
            holder.arrowView.setVisibility(viewType == 0 ? View.VISIBLE : View.GONE);
            holder.checkBox.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        }

        return holder;
    }

    /**
     * The list is kept by reference, not copied, and the holders change switch items in place, so
     * the caller's list reflects toggles.
     */
    public void setItems(List<SettingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCheckListener(OnSettingCheckedListener listener) {
        this.checkListener = listener;
    }

    public void setClickListener(OnSettingClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnSettingClickListener {
        void onSettingClick(BleDeviceSettingId settingId);
    }

    public interface OnSettingCheckedListener {
        void onSettingCheckedChange(BleDeviceSettingId settingId, boolean isChecked);
    }

    /**
     * One holder class serves all rows. Label rows use only labelView, and the other rows use the
     * remaining views.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ISwitchButton.OnCheckedChangeListener {
        private final TextView labelView;
        private final TextView nameView;
        private final TextView subNameView;
        private final TextView valueView;
        private final ImageView arrowView;
        private final SwitchButton checkBox;
        private final View dividerView;
        private final ImageView redDotView;

        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.label);
            nameView = itemView.findViewById(R.id.name);
            subNameView = itemView.findViewById(R.id.sub_name);
            valueView = itemView.findViewById(R.id.value);
            arrowView = itemView.findViewById(R.id.arrow);
            checkBox = itemView.findViewById(R.id.checkbox);
            dividerView = itemView.findViewById(R.id.divider);
            redDotView = itemView.findViewById(R.id.red_dot);
        }

        /**
         * Label rows set only the label text. Other rows hide the sub name and the value when
         * these are null or empty, then split into switch rows and plain rows.
         */
        public void bind(SettingItem item) {
            if (item instanceof LabelSettingItem) {
                labelView.setText(item.getName());
            } else {
                nameView.setText(item.getName());
                if (TextUtils.isEmpty(item.getSubName())) {
                    subNameView.setVisibility(View.GONE);
                } else {
                    subNameView.setVisibility(View.VISIBLE);
                    subNameView.setText(item.getSubName());
                }
                if (TextUtils.isEmpty(item.getValue())) {
                    valueView.setVisibility(View.GONE);
                } else {
                    valueView.setVisibility(View.VISIBLE);
                    valueView.setText(item.getValue());
                }
                redDotView.setVisibility(item.redDotVisible ? View.VISIBLE : View.GONE);
                dividerView.setVisibility(item.isDividerVisible()?View.VISIBLE:View.GONE);

                if (item instanceof SwitchSettingItem) {
                    // The callback is detached while setChecked runs, so restoring the stored
                    // state during bind is not reported as a toggle.
                    checkBox.setOnCheckedChangeCallback(null);
                    checkBox.setChecked(((SwitchSettingItem) item).isChecked());
                    checkBox.setOnCheckedChangeCallback(this);
                } else {
                    // Only plain rows register for item clicks, so switch and label rows never
                    // reach onClick through a tap on the row.
                    itemView.setOnClickListener(this);
                    arrowView.setVisibility(item.isArrowVisible() ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public void onCheckedChanged(boolean isChecked, ISwitchButton button) {
            // With no device connected, the toggle is refused: a toast is shown and the row is
            // rebound, which puts the switch back to its stored, unchanged state.
            if (!DeviceManager.getInstance().isCurrentDeviceConnected()) {
                ToastUtil.showToastResource(R.string.device_please_to_connect);
                notifyItemChanged(getAdapterPosition());
                return;
            }

            SwitchSettingItem switchSettingItem = (SwitchSettingItem) items.get(getAdapterPosition());
            // Only a real change is stored and reported, so an event carrying the already stored
            // state is ignored.
            if (switchSettingItem.isChecked() != isChecked) {
                switchSettingItem.setChecked(isChecked);
                if (null != checkListener) {
                    checkListener.onSettingCheckedChange(switchSettingItem.getSettingId(), isChecked);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Uses the same connection check as toggles. There is no switch state to restore here,
            // so it only shows the toast.
            if (!DeviceManager.getInstance().isCurrentDeviceConnected()) {
                ToastUtil.showToastResource(R.string.device_please_to_connect);
                return;
            }
            if (null != clickListener) {
                clickListener.onSettingClick(items.get(getAdapterPosition()).getSettingId());
            }
        }
    }

    /**
     * Data for one row. Setters return the item so calls can be chained, but they return
     * SettingItem, so on a SwitchSettingItem call setChecked first to keep the switch type in the
     * chain.
     */
    public static class SettingItem {
        private BleDeviceSettingId settingId;
        private String name;
        private String subName;
        private String value;
        /**
         * Rows show an arrow unless told otherwise; the divider and the red dot start hidden.
         */
        private boolean arrowVisible = true;
        private boolean dividerVisible = false;
        private boolean redDotVisible = false;

        public BleDeviceSettingId getSettingId() {
            return settingId;
        }

        public String getSubName() {
            return subName;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isArrowVisible() {
            return arrowVisible;
        }

        public boolean isDividerVisible(){return dividerVisible;}

        public SettingItem setSettingId(BleDeviceSettingId settingId) {
            this.settingId = settingId;
            return this;
        }

        public SettingItem setArrowVisible(boolean arrowVisible) {
            this.arrowVisible = arrowVisible;
            return this;
        }

        public SettingItem setRedDotVisible(boolean redDotVisible) {
            this.redDotVisible = redDotVisible;
            return this;
        }

        public SettingItem setSubName(String subName) {
            this.subName = subName;
            return this;
        }

        public SettingItem setName(String name) {
            this.name = name;
            return this;
        }
    }

    public static class SwitchSettingItem extends SettingItem {
        /**
         * Toggle state that bind shows and onCheckedChanged updates.
         */
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public SwitchSettingItem setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }
    }

    /**
     * Has no members of its own. Being an instance of this class is what makes a row a section
     * header.
     */
    public static class LabelSettingItem extends SettingItem {

    }
}
