/*
 * Adapter that shows WatchFaceInfo items as grid cells and opens face settings when a cell is
 * tapped. onCreateViewHolder always inflates layout_face into a FaceHolder, whatever the view
 * type. replaceItems loads a first page and moves the current face to the front, and appendItems
 * adds later pages at the end. FaceHolder.bind stores the WatchFaceInfo as the cell's tag. onClick
 * reads that tag back, prefers the installed copy of the face, serialises it to JSON and opens the
 * settings screen for the current device if it is paired, or shows a toast if not. In displayMode
 * 2 each cell also shows an update, installed or free label.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.device.manager.DeviceManager;
import app.util.GlideHelper;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceImageView;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceProgressView;
import com.google.gson.Gson;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final LayoutInflater inflater;
    private final int displayMode;
    private final List<WatchFaceInfo> items = new ArrayList<>();

    public FaceAdapter(Context context, int displayMode) {
        this.displayMode = displayMode;
        inflater = LayoutInflater.from(context);
    }

    public void appendItems(List<WatchFaceInfo> faces) {
        // start is read before addAll, so the insert notice covers exactly the new rows. For
        // example, 12 items plus 6 new ones reports positions 12 to 17.
        int start = items.size();
        items.addAll(faces);
        notifyItemRangeInserted(start, faces.size());
    }

    /**
     * The caller's list is reordered in place before it is copied, and a null list just clears the
     * adapter.
     */
    public void replaceItems(List<WatchFaceInfo> faces) {
        items.clear();
        if (faces != null) {
            int index = 0;
            for (int i = 0; i < faces.size(); i++) {
                // Only the first face that FaceUtil reports as current is used. If none is
                // current, or the current face is already first, the order stays as it is.
                if (FaceUtil.isCurrentFace(faces.get(i))) {
                    index = i;
                    break;
                }
            }
            // the current face is moved to the front
            if (index != 0) {
                // For example, with the current face at index 4 of [a, b, c, d, e], the list
                // becomes [e, a, b, c, d].
                faces.add(0, faces.remove(index));
            }
            items.addAll(faces);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FaceHolder) {
            FaceHolder faceHolder = (FaceHolder) holder;
            faceHolder.bind(items.get(position), this.displayMode);
            // The adapter itself is the click listener. It relies on bind having stored the item
            // as the view's tag.
            faceHolder.itemView.setOnClickListener(this);
        } else if (holder instanceof FaceFeedBannerHolder) {
            FaceFeedBannerHolder bannerHolder = (FaceFeedBannerHolder) holder;
            bannerHolder.bind(items.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        WatchFaceInfo info = (WatchFaceInfo) v.getTag();
        // For an installed face, the copy FaceUtil holds for that watchFaceId replaces the tapped
        // list entry before it is sent on.
        if (FaceUtil.isInstalled(info.watchFaceId)) {
            info = FaceUtil.getFace(info.watchFaceId);
        }
        // The face goes into the bundle as a JSON String under face_bean, not as a serialized
        // object.
        bundle.putSerializable("face_bean", new Gson().toJson(info));

        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        // A missing current device and an unpaired one both get the same please-connect toast.
        if (deviceModel != null && deviceModel.isPaired()) {
            NavigationHelper.getInstance().startWatchFaceSettings(v.getContext(),
                    deviceModel, info.systemTags, bundle);
        } else {
            ToastUtil.showToastResource(R.string.device_please_to_connect);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is inflated as a face cell.
        View itemView = inflater.inflate(R.layout.layout_face, parent, false);
        return new FaceHolder(itemView);
    }

    public static class FaceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mImageView)
        FaceImageView mImageView;
        @BindView(R.id.mNameView)
        TextView mNameView;
        @BindView(R.id.mStateView)
        TextView mStatView;
        @BindView(R.id.mTagView)
        View mTagView;
        @BindView(R.id.mProgressView)
        FaceProgressView mProgressView;
        private final Context context;

        public FaceHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }

        public void bind(WatchFaceInfo info, int displayMode) {
            mNameView.setText(info.name);
            // The tag and progress views are hidden on every bind, so a recycled holder does not
            // keep what the previous item showed.
            mTagView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
            mTagView.setVisibility(View.GONE);
            // The current face gets its name formatted through face_cur. This replaces the plain
            // name set at the top of the method.
            mNameView.setText(FaceUtil.isCurrentFace(info) ? context.getString(R.string.face_cur, info.name) : info.name);

            if (displayMode == 2) {
                boolean isPacked = FaceUtil.isFaceLocked(info);
                boolean isInstalled = FaceUtil.isInstalled(info.watchFaceId);
                // Locked takes priority over installed. A face that is both shows update. Green
                // marks update and installed, and blue marks free.
                mStatView.setText(isPacked ? R.string.common_update : (isInstalled ? R.string.common_installed : R.string.common_free));
                mStatView.setTextColor(ContextCompat.getColor(context, (isPacked || isInstalled) ? R.color.green : R.color.blue));
                mStatView.setVisibility(View.VISIBLE);
            } else {
                mStatView.setVisibility(View.GONE);
            }
            // This tag is what onClick reads back to find the tapped face.
            itemView.setTag(info);
            FaceUtil.loadFacePreview(info, mImageView, false);
        }
    }


    public class FaceFeedBannerHolder extends RecyclerView.ViewHolder {
        private int cornerRadius;

        @BindView(R.id.img)
        ImageView mImageView;

        /**
         * Only iconUrl is read, which is the one field FaceTabListFragment fills in for its banner
         * entry.
         */
        public void bind(WatchFaceInfo info) {
            GlideHelper.loadScaledImage(mImageView, info.iconUrl,
                    R.drawable.bg_corner_16, cornerRadius,
                    ImageView.ScaleType.CENTER_CROP);
        }

        protected FaceFeedBannerHolder() {
            super(null);
        }
    }
}
