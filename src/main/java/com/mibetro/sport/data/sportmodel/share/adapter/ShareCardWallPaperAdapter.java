/*
 * Shows downloadable share-card wallpapers in RecyclerView cells, each with an image loaded by URL
 * and a border that marks the chosen one. The list stays null until setWallPapers stores it, and
 * taps pass the position to the fragment's WallPaperSelectListener. The adapter never changes the
 * chosen flag itself; borders follow isChoose on the items it holds.
 */
package com.mibetro.sport.data.sportmodel.share.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GlideHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.ShareCardWallPaperModel;
import com.mibetro.sport.data.sportmodel.share.SportShareFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class ShareCardWallPaperAdapter extends RecyclerView.Adapter<ShareCardWallPaperAdapter.ViewHolder> {
    private List<ShareCardWallPaperModel.WallPaper> wallPapers;
    private Context context;
    private SportShareFragment.WallPaperSelectListener listener;

    /**
     * No list is given here, so getItemCount is 0 until setWallPapers runs.
     */
    public ShareCardWallPaperAdapter(Context context, SportShareFragment.WallPaperSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_card_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards a null list, though getItemCount already reports 0 then.
        if (wallPapers == null) {
            return;
        }
        ShareCardWallPaperModel.WallPaper wallPaper = wallPapers.get(position);
        if (wallPaper == null) {
            return;
        }
        // mutate keeps the stroke change on this cell's own drawable state and not on other cells
        // sharing the resource; the cast needs a shape background.
        GradientDrawable background = (GradientDrawable) holder.backgroundView.getBackground().mutate();
        float borderWidth = context.getResources().getDimension(R.dimen.margin_2dp);
        // A chosen wallpaper gets a black stroke and the others a stroke in the list background
        // colour of the same width.
        int borderColor = ContextCompat.getColor(context, wallPaper.isChoose() ? R.color.common_black : R.color.card_list_background);
        background.setStroke((int) borderWidth, borderColor);
        holder.backgroundView.setBackground(background);
        // The tag keeps the last loaded URL, so rebinding the same wallpaper skips a new load. A
        // null URL loads nothing and clears the previous image.
        if (wallPaper.getDownloadUrl() != null && !wallPaper.getDownloadUrl().equals(holder.imageView.getTag())) {
            GlideHelper.loadBitmap(holder.imageView, wallPaper.getDownloadUrl())
                    .placeholder(R.drawable.drawable_wallpaper_background)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.common_search_bg_radius)))
                    .into(holder.imageView);
            holder.imageView.setTag(wallPaper.getDownloadUrl());
        } else if (wallPaper.getDownloadUrl() == null) {
            Glide.with(holder.imageView).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.imageView.setTag(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position given to this bind, not one looked up at click time.
                    listener.onWallPaperSelected(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot, not the wallpaper.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps onBind from being called.
        return (null == wallPapers) ? 0 : wallPapers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView backgroundView;
        private ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.tv_background);
            imageView = itemView.findViewById(R.id.iv_style);
        }
    }

    /**
     * Stores the reference only; the RecyclerView shows the new list after the caller calls a
     * notify method.
     */
    public void setWallPapers(List<ShareCardWallPaperModel.WallPaper> wallPapers) {
        this.wallPapers = wallPapers;
    }
}
