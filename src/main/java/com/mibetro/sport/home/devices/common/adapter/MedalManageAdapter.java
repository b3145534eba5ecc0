/*
 * Shows a RecyclerView of images, one per DeviceCode, reusing the clock dial item layout, and
 * reports row taps to a ViewIndexListener. Creating a row inflates the layout and wires its click
 * through ClickBinder. Binding a row stores its position as the view's tag and sets the image from
 * the item's code. A tap reads that tag back and passes it to the listener along with the view.
 */
package com.mibetro.sport.home.devices.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.binding.ViewIndexListener;
import app.util.ClickBinder;
import app.device.code.DeviceCode;

import com.mibetro.sport.R;

import java.util.List;

public class MedalManageAdapter extends RecyclerView.Adapter<MedalManageAdapter.MyViewHolder> {
    private ViewIndexListener listener;
    private Context context;
    private List<DeviceCode> items;

    public MedalManageAdapter(Context context, List<DeviceCode> items, ViewIndexListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    private void onItemClick(View view, Object t) throws Exception {
        // With no listener a tap does nothing. The Integer cast depends on bindItem having set the
        // tag to the position.
        if (listener != null)
            listener.onViewIndex(view, (Integer) view.getTag());
    }

    private void bindItem(MyViewHolder holder, int position) {
        DeviceCode item = items.get(position);
        holder.itemView.setTag(position);
        holder.clockImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // getCode() is used as a drawable resource id, and FIT_XY stretches the image to fill the
        // view.
        holder.clockImgView.setImageResource(item.getCode());
    }

    @Override
    public void onBindViewHolder(@NonNull MedalManageAdapter.MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public MedalManageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_clock_dial_item, viewGroup, false);
        MedalManageAdapter.MyViewHolder vh = new MedalManageAdapter.MyViewHolder(view);
        // The click is bound once per created view rather than on each bind. The index therefore
        // comes from the tag, not from a captured position, which would go stale once the holder
        // is reused.
        ClickBinder.bindClick(view, click -> onItemClick(view, click));
        return vh;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clock_dial_item_img)
        ImageView clockImgView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
