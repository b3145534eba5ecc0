/*
 * Shows a grid of name/value cells, one per TaggedItem in dataList. Each cell is bound through
 * DetailViewHolder, which renders the item's tags as plain or styled text depending on how many
 * there are.
 */
package com.mibetro.sport.data.recycler.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sport.core.common.util.TextStyleUtils;
import app.sport.data.TaggedItem;

import com.mibetro.sport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据页-详情
 */
public class DataDetailAdapter1 extends RecyclerView.Adapter<DataDetailAdapter1.DetailViewHolder> {

    private Context context;

    /**
     * Starts empty, so getItemCount is 0 until the list is filled.
     */
    private List<TaggedItem> dataList = new ArrayList<>();

    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_data_detail_grid, parent, false);
        return new DetailViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView valueView;

        public DetailViewHolder(@NonNull View itemview) {
            super(itemview);
            nameView = itemview.findViewById(R.id.txt_detail_name);
            valueView = itemview.findViewById(R.id.txt_detail_value);
        }


        public void bind(TaggedItem item) {
            nameView.setText(item.name);
            // A single tag is shown as plain text. With several tags, the first tag and the rest
            // go to TextStyleUtils.buildSpannable with 20: tags {"8", "h", "30", "min"} pass "8"
            // plus {"h", "30", "min"}. With no tags the value is cleared, so a reused cell shows
            // nothing from its last item.
            if (item.tags.length == 1) {
                valueView.setText(item.tags[0]);
            } else if (item.tags.length > 1) {
                List<String> tags = new ArrayList<>();
                // The loop starts at 1 because tag 0 is passed to buildSpannable separately.
                for(int i = 1; i < item.tags.length; i++) {
                    tags.add(item.tags[i]);
                }
                SpannableStringBuilder spannableStringBuilder =
                        TextStyleUtils.buildSpannable(context,20,
                                item.tags[0], tags.toArray(new String[tags.size()]));
                valueView.setText(spannableStringBuilder);
            } else {
                valueView.setText("");
            }
        }
    }
}
