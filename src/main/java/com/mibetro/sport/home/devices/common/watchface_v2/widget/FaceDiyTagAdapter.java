/*
 * RecyclerView adapter showing one row per watch face tag, drawn from the first face in that tag's
 * list. Tags with an empty face list are dropped on both append and replace, so every stored tag
 * has a face at index 0. A row shows the face's name and icon, plus a title and text parsed from
 * its JSON description, and hides the divider on the last row. Tapping a row opens the face
 * settings screen with the face serialized to JSON in a bundle; when the face is installed, the
 * local copy is sent instead.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.device.manager.DeviceManager;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.bean.WatchFaceTag;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表盘的Diy创作 下面的精选集列表的Adapter
 */
public class FaceDiyTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Rows shown, in order; every tag stored here has a non-empty dataList.
     */
    private final List<WatchFaceTag> tags = new ArrayList<>();

    public FaceDiyTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Prefers the locally installed record when FaceUtil reports the id installed, then passes it
     * to the settings screen as a Gson string under "face_bean". The system tags passed along
     * always come from the tag's own copy.
     */
    private void openFace(final WatchFaceInfo faceData, View view) {
        Bundle bundle = new Bundle();
        WatchFaceInfo watchFaceInfo;
        if (FaceUtil.isInstalled(faceData.watchFaceId)) {
            watchFaceInfo = FaceUtil.getFace(faceData.watchFaceId);
        } else {
            watchFaceInfo = faceData;
        }

        bundle.putSerializable("face_bean", new Gson().toJson(watchFaceInfo));
        NavigationHelper.getInstance()
                .startWatchFaceSettings(context, DeviceManager.getInstance()
                    .getCurrentDevice(), faceData.systemTags, bundle);
    }

    /**
     * Filters empty tags out of the caller's list through its iterator, so that list must be
     * modifiable and the caller sees it shrink. The insert notice then starts at the old end and
     * uses the filtered count; for example, 3 rows plus 4 new tags of which 1 is empty inserts 3
     * rows at position 3.
     */
    public void appendTags(List<WatchFaceTag> watchFaceTags) {
        // Read before anything is added, so it is the first inserted position.
        int itemCount = tags.size();

        Iterator<WatchFaceTag> iterator = watchFaceTags.iterator();
        while (iterator.hasNext()) {
            WatchFaceTag tag = iterator.next();
            if (tag.dataList.size() == 0) {
                iterator.remove();
            }
        }
        tags.addAll(watchFaceTags);
        notifyItemRangeInserted(itemCount, watchFaceTags.size());
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Copies only non-empty tags and leaves the caller's list untouched. It sends no change
     * notice, so the caller must refresh the adapter for the new rows to appear.
     */
    public void replaceTags(List<WatchFaceTag> watchFaceTags) {
        tags.clear();

        List<WatchFaceTag> data = new ArrayList<>();
        for (WatchFaceTag tag : watchFaceTags) {
            if (tag.dataList.size() != 0) {
                data.add(tag);
            }
        }
        tags.addAll(data);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FaceTagHolder h = (FaceTagHolder) holder;
        WatchFaceTag tag = tags.get(position);
        // Index 0 exists because both appendTags and replaceTags keep empty tags out of tags.
        final WatchFaceInfo faceData = tag.dataList.get(0);
        // The listener is set again on each bind, so a recycled holder opens the face of its
        // current row.
        h.itemView.setOnClickListener(v -> openFace(faceData, v));
        h.mTvTagName.setText(faceData.name);
        FaceUtil.showIconPath(faceData.iconUrl, h.mIvWatchFace);
        // The description is read as JSON with "title" and "text". If parsing fails, both text
        // views are cleared on this bind.
        try {
            JSONObject object = new JSONObject(faceData.description);
            // optString returns an empty string for a missing key, so valid JSON without these
            // keys blanks the views without reaching the catch.
            String title = object.optString("title");
            String desc = object.optString("text");
            h.tvFaceDesc1.setText(title);
            h.tvFaceDesc2.setText(desc);
        } catch (JSONException e) {
            e.printStackTrace();
            h.tvFaceDesc1.setText("");
            h.tvFaceDesc2.setText("");
        }
        // Only the final row hides its divider, and INVISIBLE keeps its space. The else branch
        // restores the divider on holders recycled from the last row.
        if (position == (tags.size() - 1)) {
            h.divider.setVisibility(View.INVISIBLE);
        } else {
            h.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_face_diy, parent, false);
        return new FaceTagHolder(viewItem);
    }

    /**
     * ButterKnife fills these public fields from the item view through the generated binding
     * class.
     */
    public static class FaceTagHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tag_name)
        public TextView mTvTagName;
        @BindView(R.id.iv_watch_face)
        public FaceImageView mIvWatchFace;
        @BindView(R.id.tv_face_desc1)
        public TextView tvFaceDesc1;
        @BindView(R.id.tv_face_desc2)
        public TextView tvFaceDesc2;
        @BindView(R.id.divider)
        public View divider;

        public FaceTagHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
