/*
 * Binds a list of card styles into RecyclerView cells. Each cell shows the style name, an image
 * that GlideHelper loads from the item's id as a resource, and a border whose colour marks the
 * selected item. A tap hands the position to the fragment's StyleSelectListener. The adapter never
 * changes selection itself; it redraws borders only from the isSelected values in the list it
 * holds by reference.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GlideHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.share.CardStyleItem;
import com.mibetro.sport.data.sportmodel.share.SportShareFragment;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class ShareCardStyleAdapter extends RecyclerView.Adapter<ShareCardStyleAdapter.StyleViewHolder> {
    private List<CardStyleItem> styles;
    private Context context;
    private SportShareFragment.StyleSelectListener listener;

    public ShareCardStyleAdapter(List<CardStyleItem> styles, Context context, SportShareFragment.StyleSelectListener listener) {
        this.styles = styles;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShareCardStyleAdapter.StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent still
        // supplies the layout params that onBind casts to MarginLayoutParams.
        return new ShareCardStyleAdapter.StyleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_card_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShareCardStyleAdapter.StyleViewHolder holder, int position) {
        if (styles == null) {
            return;
        }
        CardStyleItem item = styles.get(position);
        if (item == null) {
            return;
        }
        holder.nameView.setText(item.getName());
        // The image view's tag holds the last bound id as a string, so a recycled holder that
        // rebinds the same style skips a new Glide load.
        if (!String.valueOf(item.getId()).equals(holder.imageView.getTag())) {
            GlideHelper.loadBitmapRes(holder.imageView, item.getId())
                    .placeholder(R.drawable.drawable_wallpaper_background)
                    .transform(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.common_search_bg_radius)))
                    .into(holder.imageView);
            holder.imageView.setTag(String.valueOf(item.getId()));
        }
        // mutate gives this cell its own drawable state, so changing the stroke doesn't recolour
        // other cells that share the background resource; the cast needs a shape background.
        GradientDrawable background = (GradientDrawable) holder.backgroundLayout.getBackground().mutate();
        float borderWidth = context.getResources().getDimension(R.dimen.margin_2dp);
        // Selected items get a black stroke and the others a stroke in the list background colour,
        // so the width stays the same in both states.
        int borderColor = ContextCompat.getColor(context, item.isSelected() ? R.color.common_black : R.color.card_list_background);
        background.setStroke((int) borderWidth, borderColor);
        holder.backgroundLayout.setBackground(background);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position given to this bind, not a position looked up at click
                    // time.
                    listener.onStyleSelected(position);
                }
            }
        });
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Only the first cell gets a 10dp left margin; the others are set back to 0 because a
        // recycled holder may still carry the first cell's margin.
        layoutParams.leftMargin = (position == 0) ? (int) context.getResources().getDimension(R.dimen.margin_10dp) : 0;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot, not the item.
        return position;
    }

    @Override
    public int getItemCount() {
        return (null == styles) ? 0 : styles.size();
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private ConstraintLayout backgroundLayout;
        private ImageView imageView;

        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_style_name);
            backgroundLayout = itemView.findViewById(R.id.layout_background);
            imageView = itemView.findViewById(R.id.iv_style);
        }
    }
}
