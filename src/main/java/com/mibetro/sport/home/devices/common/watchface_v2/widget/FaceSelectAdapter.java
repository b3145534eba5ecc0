/*
 * RecyclerView adapter for selectable face images whose data source is fixed by a mode at
 * construction: 1 uses string image sources, 2 uses template entries, 3 uses background templates.
 * With showAdd, position 0 becomes an add button and every later position is shifted down by one
 * before the data is indexed; those rows get a delete corner icon, which mode 2 then replaces with
 * an upgrade badge or hides. A tap stores the data index as selected, reports it to the item
 * listener and redraws every row, so icon size and corner radius follow the selection. Images load
 * through Glide at sizes FaceUtil computes for the selected or unselected state.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceImageView;
import com.mibetro.sport.home.devices.common.watchface_v2.model.WatchFaceTemplateList.WatchFaceEntry;
import app.util.GlideHelper;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.banner.SingleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceSelectAdapter extends RecyclerView.Adapter<FaceSelectAdapter.FaceSelectHolder> {
    // 1: string items, 2: face template entries, 3: backgrounds
    private final int mode;
    /**
     * One drawable shared by all rows, serving as placeholder and, in mode 2, as the background
     * source. loadIcon and applyGlide resize and recolor it in place, so it always carries the
     * last size and color set.
     */
    private final GradientDrawable defaultBackground;
    private AdapterView.OnItemClickListener itemClickListener;
    private List<String> stringItems = new ArrayList<>();
    private List<WatchFaceEntry> faceEntries;
    /**
     * -1 means nothing is selected. It holds a data index, so with showAdd the highlighted row
     * sits one adapter position later.
     */
    private int selectedPosition = -1;
    private View.OnClickListener clickListener;
    /**
     * Adds a leading add row to the count and shifts every data index by one in onBindViewHolder.
     */
    private boolean showAdd = false;
    /**
     * Applied to both icons on each bind through setOneLineCount, so a change reaches rows only
     * when they rebind.
     */
    private int lineCount = 4;
    private List<WatchFaceInfo.WatchFaceBackground> templates;
    /**
     * Receives taps on the corner icon in modes 1 and 3, with the data index as both position and
     * id.
     */
    private AdapterView.OnItemClickListener secondaryClickListener;

    /**
     * Stable ids are plain positions, as getItemId shows. The cast requires face_style_default to
     * be a shape drawable.
     */
    public FaceSelectAdapter(int mode) {
        this.mode = mode;
        setHasStableIds(true);
        defaultBackground = (GradientDrawable) ContextCompat.getDrawable(WearableApplication.getInstance(), R.drawable.face_style_default);
    }

    /**
     * Shows the colored image and hides the badge when the entry's file exists locally; otherwise
     * it shows the grey image with a download badge. The upgrade badge appears only for an entry
     * downloaded before, meaning a local version other than 0, whose filter version is higher. For
     * example, local 2 with filter 3 shows it, but local 0 with filter 3 does not, whereas
     * needsUpdate is true in both cases. getFilter must not be null here.
     */
    private void bindFaceEntry(FaceSelectHolder holder, int position) {
        loadIcon(holder.bgIcon, position, defaultBackground);
        WatchFaceEntry entry = faceEntries.get(position);
        if (!TextUtils.isEmpty(entry.getPath()) && new File(entry.getPath()).exists()) {
            holder.previewIcon.setVisibility(View.GONE);
            loadImage(holder.selectIcon, position, entry.getFilter().bgFileUrl);
        } else {
            holder.previewIcon.setImageResource(R.mipmap.ic_tflite_download);
            holder.previewIcon.setVisibility(View.VISIBLE);
            loadImage(holder.selectIcon, position, entry.getFilter().bgFileUrlGrey);
        }
        if (entry.getLocalVersion() != 0 && entry.getFilter().version > entry.getLocalVersion()) {
            holder.rightTopIcon.setImageResource(R.mipmap.ic_tflite_upgrade);
            holder.rightTopIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rightTopIcon.setVisibility(View.GONE);
        }
        // position is already the data index here, so the tap selects this entry.
        holder.itemView.setOnClickListener(v -> selectItem(position, holder, v));
    }

    /**
     * Each string is an image source that loadImage treats as empty, web URL or file path.
     * onBindViewHolder passes the same value for position and index.
     */
    private void bindStringItem(FaceSelectHolder holder, int position, int index) {
        loadImage(holder.selectIcon, position, stringItems.get(position));
        loadIcon(holder.bgIcon, position, defaultBackground);
        holder.itemView.setOnClickListener(v -> selectStringItem(index, holder, v));
        // The corner tap sends the data index as both position and id to the secondary listener,
        // with a null parent view.
        holder.rightTopIcon.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (secondaryClickListener != null) {
                    secondaryClickListener.onItemClick(null, holder.itemView, index, index);
                }
            }
        });
    }

    /**
     * The foreground comes from fileName and the background from localPath. Both go through
     * loadImage, so each may be a URL, a file path or empty, but not null.
     */
    private void bindTemplate(FaceSelectHolder holder, int position) {
        WatchFaceInfo.WatchFaceBackground template = templates.get(position);
        loadImage(holder.selectIcon, position, template.fileName);
        loadImage(holder.bgIcon, position, template.localPath);
        holder.itemView.setOnClickListener(v -> selectTemplate(position, holder, v));
        holder.rightTopIcon.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (secondaryClickListener != null) {
                    secondaryClickListener.onItemClick(null, holder.itemView, position, position);
                }
            }
        });
    }

    private boolean isSelected(int position) {
        return position == selectedPosition;
    }

    /**
     * Stores the selection before calling the listener, so the listener already sees the new
     * selectedPosition. It then redraws every row so the old and new selected rows both resize.
     */
    private void selectItem(int position, @NonNull FaceSelectHolder holder, View v) {
        selectedPosition = position;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, holder.itemView, position, position);
        }
        notifyDataSetChanged();
    }

    /**
     * Same steps as selectItem, reached from string rows.
     */
    private void selectStringItem(int position, @NonNull FaceSelectHolder holder, View v) {
        selectedPosition = position;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, holder.itemView, position, position);
        }
        notifyDataSetChanged();
    }

    /**
     * Same steps as selectItem, reached from background template rows.
     */
    private void selectTemplate(int position, FaceSelectHolder holder, View v) {
        selectedPosition = position;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, holder.itemView, position, position);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSecondaryItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.secondaryClickListener = itemClickListener;
    }

    private void onAddClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    /**
     * Takes a data index and sends no change notice, so the caller must refresh the list for the
     * change to show.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Loads drawable d into the icon at the width, height and corner radius FaceUtil computes for
     * this position's selection state. The icon's current drawable is the placeholder, so the old
     * image stays visible while loading. With no drawable yet, the shared default shape is sized,
     * colored opaque black and used as the placeholder instead.
     */
    private void loadIcon(@NonNull FaceIcon icon, int position, Drawable d) {
        float[] size = FaceUtil.computeIconSize(isSelected(position), icon);
        Drawable selected = icon.getDrawable();
        if (selected != null) {
            RequestBuilder<Drawable> mask = GlideHelper.loadDrawable(icon, d);
            mask = mask.override((int) size[0], (int) size[1]);
            mask = mask.transform(new RoundedCorners((int) size[2]));
            mask = mask.placeholder(selected);
            mask.into(icon);
            return;
        }
        // When d is defaultBackground itself, as in bindFaceEntry, these calls also change the
        // image being loaded.
        defaultBackground.setSize((int) size[0], (int) size[1]);
        defaultBackground.setCornerRadius(size[2]);
        defaultBackground.setColor(0xFF000000);
        RequestBuilder<Drawable> mask = GlideHelper.loadDrawable(icon, d);
        mask = mask.override((int) size[0], (int) size[1]);
        mask = mask.transform(new RoundedCorners((int) size[2]));
        mask = mask.placeholder(defaultBackground);
        mask.into(icon);
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public void setFaceEntries(List<WatchFaceEntry> faceEntries) {
        this.faceEntries = faceEntries;
    }

    public void setStringItems(List<String> stringItems) {
        this.stringItems = stringItems;
    }

    public void setAddClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEmptyText(String s) {
    }

    // Tag 67108864 holds the loaded image source, tag 50331648 the selection state it was loaded for
    private void loadImage(@NonNull FaceIcon icon, int position, String item) {
        // Reloads only when the source changed, no selection state has been recorded yet, or the
        // selection differs from the one the image was loaded for. For example, an unchanged file
        // path on a row that becomes selected reloads at the selected size. item must not be null,
        // since equals is called on it.
        if (!item.equals(icon.getTag(67108864))
                || icon.getTag(50331648) == null
                || isSelected(position) != (Boolean) icon.getTag(50331648)) {
            // An empty source shows the face_empty resource.
            if (TextUtils.isEmpty(item)) {
                RequestBuilder<Bitmap> glide;
                glide = GlideHelper.loadBitmapRes(icon, R.drawable.face_empty);
                applyGlide(glide, isSelected(position), icon);
            } else if (Patterns.WEB_URL.matcher(item).matches()) {
                RequestBuilder<Bitmap> glide;
                glide = GlideHelper.loadBitmap(icon, item);
                applyGlide(glide, isSelected(position), icon);
            } else {
                if (!item.equals(icon.getTag(67108864))
                        || isSelected(position) != (Boolean) icon.getTag(50331648)) {
                    RequestBuilder<Bitmap> glide;
                    glide = GlideHelper.loadBitmapFile(icon, new File(item));
                    applyGlide(glide, isSelected(position), icon);
                }
            }
            icon.setTag(67108864, item);
        }
        // Stored on every call so the next bind can compare selection states.
        icon.setTag(50331648, isSelected(position));
    }

    /**
     * Same sizing as loadIcon, but for bitmap requests, and it returns without loading when
     * FaceUtil gives no size. With no current drawable, the shared default shape becomes the
     * placeholder, colored fully transparent because 0xFF000000 & 0 is 0.
     */
    public void applyGlide(RequestBuilder<Bitmap> glideRequest, boolean select, FaceIcon icon) {
        float[] size = FaceUtil.computeIconSize(select, icon);
        if (size == null) {
            return;
        }
        Drawable mask = icon.getDrawable();
        if (mask != null) {
            glideRequest = glideRequest.override((int) size[0], (int) size[1]);
            glideRequest = glideRequest.transform(new RoundedCorners((int) size[2]));
            glideRequest = glideRequest.placeholder(mask);
            glideRequest.into(icon);
            return;
        }
        defaultBackground.setSize((int) size[0], (int) size[1]);
        defaultBackground.setCornerRadius(size[2]);
        defaultBackground.setColor(0xFF000000 & 0x00000000);
        glideRequest = glideRequest.override((int) size[0], (int) size[1]);
        glideRequest = glideRequest.transform(new RoundedCorners((int) size[2]));
        glideRequest = glideRequest.placeholder(defaultBackground);
        glideRequest.into(icon);
    }

    @Override
    public void onBindViewHolder(@NonNull FaceSelectHolder holder, int position) {
        // In mode 1 the first row gets 10dp start padding, and the row at stringItems.size() -
        // (showAdd ? 0 : 1) gets 10dp end padding; that row is the last adapter position either
        // way. For example, 5 strings with showAdd make 6 rows, and position 5 gets the end
        // padding. Other rows are reset to 0 because holders are recycled.
        if (mode == 1) {
            if (position == 0) {
                int padding = DensityUtil.dpToPx(WearableApplication.getInstance()
                                .getApplicationContext(),
                        10f);
                holder.itemView.setPaddingRelative(padding, 0, 0, 0);
            } else if (position == stringItems.size() - (showAdd ? 0 : 1)) {
                int padding = DensityUtil.dpToPx(WearableApplication.getInstance()
                                .getApplicationContext(),
                        10f);
                holder.itemView.setPaddingRelative(0, 0, padding, 0);
            } else {
                holder.itemView.setPaddingRelative(0, 0, 0, 0);
            }
        }
        // The add row loads the add icon at the unselected size. It clears the source tag so that
        // a recycled holder reloads its image when it next shows data.
        if (position == 0 && showAdd) {
            holder.bgIcon.setOneLineCount(lineCount);
            holder.selectIcon.setOneLineCount(lineCount);
            RequestBuilder<Bitmap> glide = GlideHelper.loadBitmapRes(holder.selectIcon, R.mipmap.ic_face_select_add);
            applyGlide(glide, false, holder.selectIcon);
            holder.selectIcon.setTag(67108864, null);
            holder.itemView.setOnClickListener(this::onAddClick);
            holder.rightTopIcon.setVisibility(View.INVISIBLE);
        } else {
            if (showAdd) {
                // From here on, position is a data index, including for the selection check.
                position--;
                holder.rightTopIcon.setImageResource(R.mipmap.ic_face_delete);
                holder.rightTopIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rightTopIcon.setVisibility(View.GONE);
            }
            holder.bgIcon.setOneLineCount(lineCount);
            holder.selectIcon.setOneLineCount(lineCount);
            // getItemViewType ignores its argument and returns the mode, so this branch depends
            // only on mode.
            if (getItemViewType(position) == 2) {
                bindFaceEntry(holder, position);
            } else if (getItemViewType(position) == 3) {
                bindTemplate(holder, position);
            } else {
                // Mode 1 and any mode other than 2 or 3 end up here.
                bindStringItem(holder, position, position);
            }
        }
    }

    @Override
    @NonNull
    public FaceSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_face_select, parent, false);
        return new FaceSelectHolder(viewItem);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and the add row adds one; for example, 4 entries with
        // showAdd give 5.
        int count = 0;
        if (mode == 3) {
            count = templates == null ? 0 : templates.size();
        } else if (mode == 2) {
            count = faceEntries == null ? 0 : faceEntries.size();
        } else {
            count = stringItems == null ? 0 : stringItems.size();
        }
        return count + (showAdd ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mode;
    }

    public void setTemplates(List<WatchFaceInfo.WatchFaceBackground> templates) {
        this.templates = templates;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow its item if the list is reordered.
        return position;
    }

    /**
     * Looks up the background and foreground image layers, the download badge and the corner icon
     * once for each inflated row.
     */
    static class FaceSelectHolder extends RecyclerView.ViewHolder {
        final FaceImageView bgIcon;
        final FaceImageView selectIcon;
        final ImageView previewIcon;
        final ImageView rightTopIcon;

        public FaceSelectHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_face_select);
            bgIcon = itemView.findViewById(R.id.iv_face_bg);
            rightTopIcon = itemView.findViewById(R.id.iv_right_top);
            previewIcon = itemView.findViewById(R.id.iv_face_preview);
        }
    }
}
