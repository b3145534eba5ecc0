/*
 * Backs a row of up to three feedback images. items holds file paths, newest first, and the list
 * shows each image plus a trailing add slot until three are picked. Image cells carry their path
 * as the view tag and the add cell carries null. Every click forwards the view and that tag to the
 * ItemBinder, so the caller can tell an add from a tap on an image.
 */
package com.mibetro.sport.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemBinder;
import app.util.FileUtil;
import app.util.GlideHelper;

import com.mibetro.sport.R;

import java.io.File;
import java.util.ArrayList;

public class FeedImgAdapter extends RecyclerView.Adapter<FeedImgAdapter.ImageViewHolder> implements View.OnClickListener {
    private ArrayList<String> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final ItemBinder clickListener;

    FeedImgAdapter(Context context, ItemBinder clickListener) {
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    void addImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // New paths go to the front, so the newest image shows first.
        items.add(0, path);
        // Going from one to two images raises the count from 2 to 3, which is a plain insert.
        // Reaching three keeps the count at 3 while the add slot turns into an image, so
        // everything is refreshed.
        if (items.size() < 3) {
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }
    }

    void removeImage(String path, String rootPath) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int indexOf = items.indexOf(path);
        if (indexOf >= 0) {
            items.remove(path);
            // Once the path is found in the list, the file tree at rootPath is deleted from disk.
            FileUtil.deleteRecursively(new File(rootPath));
            // From three images the add slot comes back and the count stays at 3, so a full
            // refresh is needed.
            if (items.size() >= 2) {
                notifyDataSetChanged();
            } else {
                // Going from two images to one drops the count from 3 to 2, which matches a single
                // removal at indexOf.
                notifyItemRemoved(indexOf);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isAddItem(position) ? 0 : 0x11;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int type = viewType;
        int layoutId = type == 0x11 ? R.layout.feedback_img_item : R.layout.feedback_img_add;
        View view = inflater.inflate(layoutId, parent, false);
        view.setOnClickListener(this);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != 0x11) {
            // The add slot has no path, so its clicks report a null tag.
            holder.itemView.setTag(null);
            return;
        }
        holder.itemView.setTag(items.get(position));
        ImageView imageView = holder.itemView.findViewById(R.id.feedback_imgview);
        GlideHelper.loadBitmapFile(imageView, new File(items.get(position))).centerCrop().into(imageView);
    }

    @Override
    public int getItemCount() {
        int itemCount = items.size();
        // Worked numbers: 0 images give 1 cell (add only), 2 give 3, and 3 or more give 3 with no
        // add slot.
        if (itemCount >= 3) {
            return 3;
        }
        return itemCount + 1;
    }

    // The last slot is the add button while fewer than three images are picked
    private boolean isAddItem(int position) {
        return position == getItemCount() - 1 && items.size() < 3;
    }

    @Override
    public void onClick(View v) {
        clickListener.bind(v, v.getTag());
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
