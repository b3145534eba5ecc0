/*
 * Lists dated summary entries, one row each, showing the locally formatted date, a title and an
 * integer value. All rows use one layout. isLast lets SportBehaviorSecItemDecoration find the
 * final row so it can draw a closing divider.
 */
package com.mibetro.sport.data.sportmodel.summary.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;

import java.util.List;

public class SportBehaviorSecAdapter extends RecyclerView.Adapter<SportBehaviorSecAdapter.SportBehaviorSecViewHolder> {

    List<SportBehaviorSummaryItem> items;
    LayoutInflater inflater;

    /**
     * True only for the index items.size() - 1, for example position 4 of a five-item list. An
     * empty list makes the target -1, so no position matches.
     */
    public boolean isLast(int position) {
        return position == items.size() - 1;
    }

    @Override
    public void onBindViewHolder(@NonNull SportBehaviorSecViewHolder holder, int position) {
        SportBehaviorSummaryItem item = items.get(position);
        // A null entry is skipped, leaving the holder's views as they were.
        if(item != null){
            holder.bind(item);
        }
    }

    @NonNull
    @Override
    public SportBehaviorSecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_sport_behavior_sec_item, parent, false);
        return new SportBehaviorSecViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SportBehaviorSecViewHolder extends RecyclerView.ViewHolder {

        TextView leftText, leftUnitText, rightText;

        public SportBehaviorSecViewHolder(@NonNull View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.txt_left);
            leftUnitText = itemView.findViewById(R.id.txt_left_unit);
            rightText = itemView.findViewById(R.id.txt_right);
        }

        public void bind(SportBehaviorSummaryItem item) {
            // The date is formatted through DateUtil.formatDateTimeLocal. The title goes in the
            // unit view beside it.
            leftText.setText(DateUtil.formatDateTimeLocal(item.date));
            leftUnitText.setText(item.title);
            rightText.setText(Integer.toString(item.value));
        }
    }
}
