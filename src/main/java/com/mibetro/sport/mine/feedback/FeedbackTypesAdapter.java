/*
 * Lists either top-level feedback types or one type's subtypes, with the mode fixed at
 * construction. Each bound row carries its item as the view tag, so the single shared click
 * listener hands the clicked item to the callback.
 */
package com.mibetro.sport.mine.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemBinder;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.FeedBackModel.FeedBackType;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTypesAdapter extends RecyclerView.Adapter<FeedbackTypesAdapter.ItemViewHolder> implements View.OnClickListener {
    private final LayoutInflater inflater;
    private List<FeedBackType> types = new ArrayList<>();
    private List<FeedBackType.SubTypeItem> subTypes = new ArrayList<>();
    /**
     * Chooses which list getItemCount and onBindViewHolder read; the other list is ignored.
     */
    private boolean showSubTypes;
    private final ItemBinder itemClickListener;

    FeedbackTypesAdapter(Context context, boolean showSubTypes, ItemBinder callback) {
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = callback;
        this.showSubTypes = showSubTypes;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.common_layout_item_right_arrow, parent, false);
        // One listener serves every row; the row's tag tells which item was clicked.
        v.setOnClickListener(this);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        if (showSubTypes) {
            holder.bind(subTypes.get(position));
        } else {
            holder.bind(types.get(position));
        }
    }

    void setTypes(List<FeedBackType> types) {
        this.types.clear();
        // Copies the entries into the adapter's own list, so later adds or removals on the
        // caller's list do not show until set again.
        this.types.addAll(types);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List list = showSubTypes ? subTypes : types;
        return list.size();
    }

    void setSubTypes(List<FeedBackType.SubTypeItem> subTypes) {
        this.subTypes.clear();
        this.subTypes.addAll(subTypes);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag is the item set in bind, a FeedBackType or a SubTypeItem depending on the mode.
        itemClickListener.bind(v, v.getTag());
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.common_item_name_tv);
        }

        void bind(Object data) {
            // The tag is refreshed on every bind, so a recycled row reports the item it now shows.
            itemView.setTag(data);
            if (data instanceof FeedBackType) {
                nameView.setText(((FeedBackType) data).wideTagContent);
            } else if (data instanceof FeedBackType.SubTypeItem) {
                nameView.setText(((FeedBackType.SubTypeItem) data).showContent);
            }
        }
    }
}
