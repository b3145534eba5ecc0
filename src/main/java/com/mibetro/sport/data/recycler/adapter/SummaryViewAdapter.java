/*
 * Lists DurationFormatter rows, each with a title from prefix, a value from suffix and an optional
 * summary from value. A header with an icon and title is placed above them only while headerCount
 * is non-zero. Positions below headerCount bind the header from headerIcon and headerTitle; later
 * positions index items after subtracting headerCount.
 */
package com.mibetro.sport.data.recycler.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sport.data.DurationFormatter;

import com.mibetro.sport.R;

import java.util.List;

public class SummaryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * May be null, in which case getDataCount treats it as empty and the list shows no items.
     */
    List<DurationFormatter> items;

    private String headerTitle;

    private int headerIcon;

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Starts at 0, so by default every position is an item and positions index items directly.
     */
    private int headerCount = 0;

    @Override
    public int getItemCount() {
        return headerCount + getDataCount();
    }


    protected static final int VIEW_TYPE_ITEM = 1;
    protected static final int VIEW_TYPE_HEADER = 101;


    @Override
    public int getItemViewType(int position) {
        // With headerCount 0 this always returns the item type, and the header layout is never
        // inflated.
        if (headerCount != 0 && position < headerCount) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SummaryHeaderViewHolder) {
            SummaryHeaderViewHolder headerViewHolder = (SummaryHeaderViewHolder) viewHolder;
            headerViewHolder.bindHeader(headerIcon, headerTitle);

        } else if (viewHolder instanceof SummaryItemViewHolder) {
            SummaryItemViewHolder itemHolder = (SummaryItemViewHolder) viewHolder;
            // Subtracting headerCount lines position up with items: with one header, position 1
            // reads items[0].
            DurationFormatter item = items.get(position - headerCount);
            // A null entry leaves the holder showing whatever it was last bound to.
            if (item != null) {
                itemHolder.bind(item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Any type other than the header gets the item layout.
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.layout_data_summary_view_header, viewGroup, false);
            return new SummaryHeaderViewHolder(headerView);
        } else {
            View itemView = inflater.inflate(R.layout.layout_data_summary_view_item, viewGroup, false);
            return new SummaryItemViewHolder(itemView);
        }
    }

    class SummaryHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView leftIcon;
        TextView titleView;

        public SummaryHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(R.id.img_left);
            titleView = itemView.findViewById(R.id.txt_header_title);
        }

        public void bindHeader(int headerIcon, String headerTitle) {
            // RecyclerView.NO_POSITION (-1) marks a missing icon and hides the left image.
            if (headerIcon != RecyclerView.NO_POSITION ) {
                leftIcon.setImageResource(headerIcon);
            }else{
                leftIcon.setVisibility(View.GONE);
            }
            titleView.setText(headerTitle);
        }
    }

    class SummaryItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView summaryView;
        TextView valueView;
        ImageView arrowView;

        public SummaryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_item_title);
            summaryView = itemView.findViewById(R.id.txt_item_summary);
            valueView = itemView.findViewById(R.id.txt_item_value);
            arrowView = itemView.findViewById(R.id.img_arrow_right);
        }

        public void bind(final DurationFormatter item) {
            titleView.setText(item.prefix);
            valueView.setText(item.suffix);
            // TextUtils.isEmpty is true for both null and "", and either one hides the summary
            // line.
            if (TextUtils.isEmpty(item.value) ) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setText(item.value);
                summaryView.setVisibility(View.VISIBLE);
            }
            // Every item hides the arrow, whatever its data.
            arrowView.setVisibility(View.GONE);
        }
    }

}
