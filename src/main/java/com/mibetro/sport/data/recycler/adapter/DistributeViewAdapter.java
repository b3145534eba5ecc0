/*
 * Shows a list of PressureRankItem rows under one header, whose icon and title PressureRankItem
 * supplies for the distributeType given to the constructor. getItemCount adds headerCount2 to the
 * item count, and bound positions subtract headerCount2 to index into items. View types come from
 * the base class's headerCount. refresh redraws every row after the caller changes the items list.
 */
package com.mibetro.sport.data.recycler.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sport.data.BaseEntry;
import app.sport.data.PressureRankItem;

import com.mibetro.sport.R;

import java.util.List;

/**
 * 耗时分布View
 */
public class DistributeViewAdapter extends BaseDistributeViewAdapter {

    Context context;

    /**
     * Kept as the reference passed in, so changes made through that same list show after refresh.
     */
    List<PressureRankItem> items;

    private int distributeType;

    private LayoutInflater inflater;

    public DistributeViewAdapter(Context context, List<PressureRankItem> items, int distributeType) {
        this.context = context;
        this.items = items;
        this.distributeType = distributeType;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getDataCount() {
        // items is read directly, so it has to be non-null.
        return items.size();
    }

    @Override
    public List<? extends BaseEntry> getDataList() {
        return items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Added to the row count and subtracted from bound positions. Like the base headerCount it
     * defaults to 1.
     */
    public int headerCount2 = 1;

    @Override
    public int getItemCount() {
        return headerCount2 + getDataCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DistributeHeaderViewHolder) {
            DistributeHeaderViewHolder headerViewHolder = (DistributeHeaderViewHolder) viewHolder;
            headerViewHolder.bindHeader(PressureRankItem.getDistributeIcon(distributeType),
                    PressureRankItem.getDistributeTitle(context ,distributeType));

        } else if (viewHolder instanceof DistributeItemViewHolder) {
            DistributeItemViewHolder itemHolder = (DistributeItemViewHolder) viewHolder;
            // With one header, position 1 reads items[0] and the last position reads the last
            // item.
            PressureRankItem item = items.get(position - headerCount2);
            // A null entry leaves the holder showing whatever it was last bound to.
            if (item != null) {
                itemHolder.bind(context, item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every type other than the header, footer included, gets the item layout.
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.layout_data_distribute_view_header, viewGroup, false);
            return new DistributeHeaderViewHolder(headerView);
        } else {
            View itemView = inflater.inflate(R.layout.layout_data_distribute_view_item, viewGroup, false);
            return new DistributeItemViewHolder(itemView);
        }
    }

    class DistributeHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView headerIcon;
        TextView headerTitleView;

        public DistributeHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerIcon = itemView.findViewById(R.id.img_header);
            headerTitleView = itemView.findViewById(R.id.txt_header_title);
        }

        public void bindHeader(int id, String title) {
            // RecyclerView.NO_POSITION (-1) is used as the "no icon" value. It hides the icon
            // instead of setting an image.
            if (id != RecyclerView.NO_POSITION) {
                headerIcon.setImageResource(id);
            }else{
                headerIcon.setVisibility(View.GONE);
            }
            headerTitleView.setText(title);
        }
    }

    class DistributeItemViewHolder extends RecyclerView.ViewHolder {

        ImageView blockIcon;
        TextView titleView;
        TextView summaryView;
        TextView valueView;

        public DistributeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            blockIcon = itemView.findViewById(R.id.block);
            titleView = itemView.findViewById(R.id.txt_title);
            summaryView = itemView.findViewById(R.id.txt_summary);
            valueView = itemView.findViewById(R.id.txt_value);
        }

        public void bind(final Context context, final PressureRankItem item) {
            // getCount is used directly as a drawable resource id.
            blockIcon.setImageResource(item.getCount());
            titleView.setText(item.getSubtitle(context));
            valueView.setText(item.getExtra(context));
            // A non-empty detail is shown in the summary line; a null or empty one hides it, so a
            // reused row drops its old summary.
            if (!TextUtils.isEmpty(item.getDetail(context))) {
                summaryView.setText(item.getDetail(context));
                summaryView.setVisibility(View.VISIBLE);
            } else {
                summaryView.setVisibility(View.GONE);
            }
        }
    }

}
