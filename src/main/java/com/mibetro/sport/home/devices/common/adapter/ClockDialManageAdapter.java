/*
 * Feeds a RecyclerView with watch face previews from a list of WatchFaceInfo and shows at most the
 * first three entries. Each row inflates the dial item layout, and its holder binds the image view
 * through ButterKnife. Binding a row asks FaceUtil to draw the preview for that position. The list
 * can be swapped with setDials or refreshed from FaceUtil.getSortedFaces with reloadDials, and
 * both redraw every row.
 */
package com.mibetro.sport.home.devices.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceImageView;

import java.util.List;

public class ClockDialManageAdapter extends RecyclerView.Adapter<ClockDialManageAdapter.MyViewHolder> {
    private Context context;
    private List<WatchFaceInfo> dials;

    public ClockDialManageAdapter(Context context, List<WatchFaceInfo> dials) {
        this.context = context;
        this.dials = dials;
    }

    private void bindItem(ClockDialManageAdapter.MyViewHolder holder, int position) {
        WatchFaceInfo dial = dials.get(position);
        // The position is stored as the row's tag, and nothing in this adapter reads it back.
        holder.itemView.setTag(position);
        FaceUtil.loadFacePreview(dial, holder.clockImgView, false);
    }

    @Override
    public void onBindViewHolder(@NonNull ClockDialManageAdapter.MyViewHolder holder, int position) {
        bindItem(holder, position);
    }


    @NonNull
    @Override
    public ClockDialManageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_clock_dial_item, viewGroup, false);
        return new ClockDialManageAdapter.MyViewHolder(view);
    }

    public void setDials(List<WatchFaceInfo> dials) {
        this.dials = dials;
        notifyDataSetChanged();
    }

    // Shows at most three dials.
    @Override
    public int getItemCount() {
        // A null list gives zero rows. A list of five dials gives min(5, 3) = 3 rows, so dials
        // past index 2 are never bound.
        return dials == null ? 0 : Math.min(dials.size(), 3);
    }


    public void reloadDials() {
        // Replaces the list reference instead of editing the old list, so a list passed to the
        // constructor or to setDials is left as it was.
        dials = FaceUtil.getSortedFaces();
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clock_dial_item_img)
        FaceImageView clockImgView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
