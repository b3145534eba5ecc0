/*
 * Feeds the personal-best RecyclerView. setPersonalBest wraps the server's PersonalBest in a
 * PersonalBestData, takes its entries as the (name, value) rows and refreshes the whole list. Row
 * 0 is a header, and every later row is shifted by one onto the entries, both when binding and
 * when handling clicks. A click on a data row reads the extras item at the same index. When that
 * item carries a device id, a positive type and a nonzero start time, they go to the
 * ItemClickListener given at construction.
 */
package com.mibetro.sport.data.sportmodel.sum;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.fitness.SportViewModel;
import com.mibetro.sport.fitness.getter.sport.data.PersonalBestData;

import java.util.ArrayList;
import java.util.List;

/**
 * 最佳成绩适配器
 */
public class PersonalBestPageAdapter extends RecyclerView.Adapter<PersonalBestPageAdapter.PageViewHolder> {

    /**
     * Receives the device id, start timestamp and type of the record behind a tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(View view, String did, Long startTs, int type);
    }

    /**
     * Replaced wholesale by setPersonalBest; its index i lines up with index i of sportData.extras
     * for the click lookup.
     */
    private List<Pair<String, String>> pageItems = new ArrayList<>();//对应页面上展示的数据
    private PersonalBestData sportData;

    private final ItemClickListener clickListener;

    public PersonalBestPageAdapter(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With no entries the count is 0, so even the header is hidden; with 3 entries it is 4,
        // the header plus three rows.
        if (pageItems != null && pageItems.size() > 0) {
            return pageItems.size() + 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // The header at position 0 has nothing to bind; position 2, for example, binds entry 1.
        if (position != 0) {
            //减去 header
            holder.bind(position - 1);
        }
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new PageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_sport_list_personalbest_header, parent, false));
        } else {
            return new PageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_sport_list_personalbest_item, parent, false));
        }
    }

    public class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView, valueView;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            valueView = itemView.findViewById(R.id.value);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            nameView.setText(pageItems.get(position).first);
            valueView.setText(pageItems.get(position).second);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives -1 when the holder is no longer bound, and this check turns
            // that away as well.
            int position = getAdapterPosition();
            //header 或无效位置不响应点击
            if (position <= 0) {
                return;
            }
            SportViewModel.PersonalBest.Ext ext = sportData.extras.get(position - 1);
            // Rows lacking a device id, a positive type or a start time stay inert when tapped.
            if (ext.deviceId != null && ext.type > 0 && ext.startTs != 0) {
                clickListener.onItemClick(view, ext.deviceId, ext.startTs, ext.type);
            }

        }
    }

    public void setPersonalBest(SportViewModel.PersonalBest personalBest, int sportType) {
        sportData = new PersonalBestData(personalBest);
        // The adapter keeps the entries list by reference, so its rows are whatever
        // PersonalBestData built.
        pageItems = sportData.entries;
        notifyDataSetChanged();
    }

    /**
     * @return 0 头部
     * 1 为数据项
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 gets the header layout and all others the item layout, matching the two
        // branches of onCreateViewHolder.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
