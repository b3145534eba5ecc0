/*
 * Lists watch-face tags, each as a row with the tag name, a more label and a three-column grid of
 * that tag's faces. setTags replaces the held list, and addTags appends the non-empty tags with an
 * insert notification. Each bind builds a fresh grid adapter for the row, and the more label opens
 * FaceMoreFragment for that tag.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceTag;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.home.devices.common.watchface.FaceMoreFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FaceTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; the lists passed in are copied into it.
     */
    private final List<WatchFaceTag> tags = new ArrayList<>();
    private final Context context;

    public FaceTagAdapter(Context context, int itemSizeTypeSmall) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setTags(List<WatchFaceTag> tags) {
        // Clears the held list and copies the new one in, with no change notification here.
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public void addTags(List<WatchFaceTag> tags) {
        int start = this.tags.size();
        // Tags with an empty dataList are removed from the passed list itself, so that list must
        // support removal and the caller sees it shrink. A null dataList would throw here.
        Iterator<WatchFaceTag> iterator = tags.iterator();
        while (iterator.hasNext()) {
            WatchFaceTag faceTag = iterator.next();
            if (faceTag.dataList.size() == 0) {
                iterator.remove();
            }
        }
        this.tags.addAll(tags);
        // The range starts at the old size and counts only the kept tags. With 4 held and 3
        // passed, one of them empty, rows 4 and 5 are inserted.
        notifyItemRangeInserted(start, tags.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        FaceTagHolder holder = (FaceTagHolder) rHolder;
        WatchFaceTag item = tags.get(position);
        holder.mTvTagName.setText(item.name);
        // A new listener on each bind captures this position's tag, so a recycled row opens the
        // tag it now shows.
        holder.mTvMore.setOnClickListener(view -> openMore(item, view));

        // Each bind installs a new layout manager and FaceAdapter, so the grid shows exactly this
        // tag's dataList.
        holder.rvWatchFaces.setLayoutManager(new GridLayoutManager(context, 3));
        FaceAdapter adapter = new FaceAdapter(context, 2);
        adapter.replaceItems(item.dataList);
        holder.rvWatchFaces.setAdapter(adapter);
    }

    private void openMore(WatchFaceTag item, View view) {
        Bundle params = new Bundle();
        // FaceMoreFragment receives the tag id and name under these two keys.
        params.putInt("key_param1", item.id);
        params.putString("key_param2", item.name);
        FragmentParams.Builder builder = new FragmentParams.Builder();
        builder.setAddToBackStack(true);
        builder.setFragmentClass(FaceMoreFragment.class);
        builder.setArguments(params);
        FragmentParams fragmentParams = builder.build();
        NavigationHelper.getInstance().startFragment(context, fragmentParams);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_face, parent, false);
        return new FaceTagHolder(itemView);
    }

    public class FaceTagHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_tag_name)
        public TextView mTvTagName;
        @BindView(R.id.tv_more)
        public TextView mTvMore;
        @BindView(R.id.rv_watch_faces)
        public RecyclerView rvWatchFaces;

        public FaceTagHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
