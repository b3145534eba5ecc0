/*
 * Grid adapter for up to nine photos, with an add button after the last photo while fewer than
 * nine are shown. getItemCount and isAddButton together decide which position is the add button.
 * Every cell shares one click handler that passes the tapped view and its tag to an ItemBinder.
 * The tag is the PhotoBean for a photo and null for the add button, and the photo's position is
 * stored under the R.id.mImageView tag key. setPhotos, addPhoto, removePhoto and updatePhoto
 * change the list and send RecyclerView the matching change notices.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.binding.ItemBinder;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.PhotoBean;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceImgAdapter extends RecyclerView.Adapter<FaceImgAdapter.FaceImgHolder>
        implements View.OnClickListener {
    private final LayoutInflater inflater;
    private final Context context;
    private ItemBinder listener;
    /**
     * Holds every photo added. The grid shows at most the first nine, because getItemCount caps at
     * 9.
     */
    private ArrayList<PhotoBean> photos = new ArrayList<>();

    public FaceImgAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Both states are sized to the view's getW and getH and share one corner radius and border.
     * Only the pressed state adds a fill colour.
     */
    private StateListDrawable createItemBackground(FaceImageView view) {
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable enableBackground = new GradientDrawable();
        enableBackground.setSize(view.getW(), view.getH());
        int strokeColor = ContextCompat.getColor(context, R.color.face_border_bg_color);

        GradientDrawable checkedDrawable = new GradientDrawable();
        checkedDrawable.setColor(ContextCompat.getColor(context, R.color.common_item_pressed_bg_color));
        checkedDrawable.setCornerRadius(FaceIcon.faceRadius);
        checkedDrawable.setStroke(FaceIcon.borderWidth, strokeColor);

        checkedDrawable.setSize(view.getW(), view.getH());
        drawable.addState(new int[]{android.R.attr.state_pressed}, checkedDrawable);

        enableBackground.setCornerRadius(FaceIcon.faceRadius);
        enableBackground.setStroke(FaceIcon.borderWidth, strokeColor);
        // The empty state set matches any state, so it is added after the pressed state.
        // StateListDrawable uses the first match, so adding it first would hide the pressed look.
        drawable.addState(new int[]{}, enableBackground);
        return drawable;
    }

    private boolean isAddButton(int position) {
        // For example, 3 photos give a count of 4 and position 3 is the add button. With 9 photos
        // the count is 9 and there is no add button.
        return position == getItemCount() - 1 && photos.size() < 9;
    }

    public void addPhoto(PhotoBean photo) {
        photos.add(photo);
        // Below nine photos, the new photo takes the old add-button position and the add button
        // moves down one, so one insert notice is enough. Going from 8 to 9 keeps the count at 9
        // but turns the last cell into a photo, so the whole grid is refreshed.
        if (photos.size() < 9) {
            notifyItemInserted(photos.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    public PhotoBean removePhoto(int index) {
        PhotoBean bean = photos.remove(index);
        // A full refresh is used because removing from a full grid brings the add button back
        // without changing the item count.
        notifyDataSetChanged();
        return bean;
    }

    @Override
    public int getItemCount() {
        // Photos plus one for the add button, capped at 9. For example, 0 photos give 1 cell and
        // 12 photos give 9.
        return photos.size() >= 9 ? 9 : photos.size() + 1;
    }

    /**
     * Unlike getItemCount, this never counts the add button.
     */
    public int getPhotoCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FaceImgHolder holder, int position) {
        FaceImageView imageView = holder.mImageView;
        if (isAddButton(position)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackground(createItemBackground(imageView));
            imageView.setImageResource(R.drawable.add_device_home_icon);
            // The null tag is how the click listener tells the add button apart from a photo.
            imageView.setTag(null);
        } else {
            // The add-button background is cleared because holders are recycled between the add
            // button and photos.
            imageView.setBackground(null);
            imageView.setTag(photos.get(position));
            imageView.setTag(R.id.mImageView, position);
            // The cell shows the cropped file, not the original.
            FaceUtil.showIconFile(new File(photos.get(position).cropPath), imageView);
        }
    }

    @NonNull
    @Override
    public FaceImgAdapter.FaceImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_face_img, parent, false);
        FaceImgHolder holder = new FaceImgHolder(view);
        // The listener is attached once per holder, not on every bind.
        holder.mImageView.setOnClickListener(this);
        return holder;
    }

    public void setPhotos(List<PhotoBean> data) {
        photos.clear();
        // The adapter keeps its own list, so later changes to data do not affect it.
        photos.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnPhotoClickListener(ItemBinder listener) {
        this.listener = listener;
    }

    /**
     * 更新某一项的图片内容
     */
    public void updatePhoto(int position, PhotoBean result) {
        // The existing PhotoBean is updated in place with the new crop and original paths, so
        // anything else holding that bean sees the change. Only that one cell is redrawn.
        PhotoBean item = photos.get(position);
        item.cropPath = result.cropPath;
        item.oriPath = result.oriPath;
        notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        // setOnPhotoClickListener must be called before the first click, because the listener is
        // used without a null check.
        listener.bind(v, v.getTag());
    }

    static class FaceImgHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mImageView)
        FaceImageView mImageView;

        FaceImgHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
