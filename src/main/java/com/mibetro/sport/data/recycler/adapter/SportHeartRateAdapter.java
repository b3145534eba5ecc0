/*
 * Lists time spent per StepDistributionItem under one header that binds nothing. Each row shows an
 * icon, a label and a duration split into hour, minute and second parts. getItemCount adds
 * headerCount to the item count. With the default single header, position 0 is the header and
 * later positions index items after subtracting headerCount.
 */
package com.mibetro.sport.data.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sport.data.BaseEntry;
import app.sport.data.StepDistributionItem;

import com.mibetro.sport.R;

import java.util.List;

public class SportHeartRateAdapter extends BaseDistributeViewAdapter {


    Context context;

    List<StepDistributionItem> items;

    private LayoutInflater inflater;

    public SportHeartRateAdapter(Context context, List<StepDistributionItem> items, int distributeType) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public List<? extends BaseEntry> getDataList() {
        return items;
    }


    @Override
    public int getItemCount() {
        return headerCount + getDataCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeartRateItemViewHolder) {
            HeartRateItemViewHolder itemHolder = (HeartRateItemViewHolder) viewHolder;
            // Position 1 reads items[0] when there is one header row. Header holders fail the
            // instanceof check and are left as inflated.
            StepDistributionItem item = items.get(position - headerCount);
            if (item != null) {
                itemHolder.bind(context, item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every non-header type, including a footer if one were counted, uses the item layout.
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.layout_data_sport_heart_view_header, viewGroup, false);
            return new HeartRateHeaderViewHolder(headerView);
        } else {
            View itemView = inflater.inflate(R.layout.layout_data_distribute_view_item_2, viewGroup, false);
            return new HeartRateItemViewHolder(itemView);
        }
    }


    /**
     * Holds no views; whatever the header layout shows is static.
     */
    class HeartRateHeaderViewHolder extends RecyclerView.ViewHolder {

        public HeartRateHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class HeartRateItemViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView titleView;
        TextView hourView;
        TextView hourUnitView;
        TextView minView;
        TextView minUnitView;
        /**
         * Keeps the minute unit text from the layout, so it can be restored after the
         * under-a-minute branch replaces it with another string.
         */
        private CharSequence minUnitText;
        TextView secView;
        TextView secUnitView;

        public HeartRateItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.block);
            titleView = itemView.findViewById(R.id.txt_title);
            TextView valueView = itemView.findViewById(R.id.txt_value);
            hourView = itemView.findViewById(R.id.hour);
            hourUnitView = itemView.findViewById(R.id.hour_unit);
            minView = itemView.findViewById(R.id.min);
            minUnitView = itemView.findViewById(R.id.min_unit);
            minUnitText = minUnitView.getText();
            secView = itemView.findViewById(R.id.sec);
            secUnitView = itemView.findViewById(R.id.sec_unit);
        }

        public void bind(final Context context, final StepDistributionItem item) {
            icon.setImageResource(item.getIconResId());
            titleView.setText(item.getLabel(context));
            // From 60 seconds up the duration is split into parts, e.g. 3725 gives 1 h, 2 min,
            // 5 s.
            if (item.getDurationSeconds() >= 60) {
                //超过60秒

                int h = item.getDurationSeconds() / 3600;
                // The hour part is shown only when it is non-zero; below 3600 seconds both hour
                // views are hidden.
                if (h > 0) {
                    hourView.setText(String.valueOf(h));
                    hourView.setVisibility(View.VISIBLE);
                    hourUnitView.setVisibility(View.VISIBLE);
                } else {
                    hourView.setVisibility(View.GONE);
                    hourUnitView.setVisibility(View.GONE);
                }
                // Hidden when zero: 3605 seconds gives 1 hour, no minute part and 5 seconds.
                int m = (item.getDurationSeconds() % 3600) / 60;
                if (m > 0) {
                    minView.setText(String.valueOf(m));
                    minView.setVisibility(View.VISIBLE);
                    minUnitView.setVisibility(View.VISIBLE);
                    // Restores the original unit, because the under-a-minute branch may have
                    // replaced it on a reused holder.
                    minUnitView.setText(minUnitText);
                } else {
                    minView.setVisibility(View.GONE);
                    minUnitView.setVisibility(View.GONE);
                }

                // In this branch s is between 0 and 59, so the seconds part is always shown, even
                // 0: 120 seconds shows 2 min 0 s.
                int s = (item.getDurationSeconds() % 60);
                if (s >= 0) {
                    secView.setText(String.valueOf(s));
                    secView.setVisibility(View.VISIBLE);
                    secUnitView.setVisibility(View.VISIBLE);
                }
            } else if (item.getDurationSeconds() > 0) {
                hourView.setVisibility(View.GONE);
                hourUnitView.setVisibility(View.GONE);
                minView.setVisibility(View.GONE);
                minUnitView.setVisibility(View.VISIBLE);
                secView.setVisibility(View.GONE);
                secUnitView.setVisibility(View.GONE);
                minUnitView.setText(context.getString(R.string.sport_rate_detaile_less_1minute));
            } else {
                hourView.setVisibility(View.GONE);
                hourUnitView.setVisibility(View.GONE);
                minView.setVisibility(View.VISIBLE);
                minUnitView.setVisibility(View.VISIBLE);
                secView.setVisibility(View.GONE);
                secUnitView.setVisibility(View.GONE);
                minUnitView.setText(minUnitText);
                minView.setText(String.valueOf(0));
            }
        }
    }

}
