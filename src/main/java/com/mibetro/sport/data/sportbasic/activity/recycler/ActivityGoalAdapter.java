/*
 * Shows a row of daily goal rings. Each item's three ring values are drawn by an
 * ActivitiesGoalView, and its day number is printed under the ring. The day number is grey when
 * all three values are zero and darker otherwise. The list is swapped in through setItems, which
 * does not notify the adapter, so the caller must trigger a redraw. The showValues flag is fixed
 * when the adapter is built and decides whether the day label takes up space at all.
 */
package com.mibetro.sport.data.sportbasic.activity.recycler;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.ActivitiesGoalView;
import com.xiaomi.viewlib.chart.entrys.model.ActivityGoalModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityGoalAdapter extends RecyclerView.Adapter<ActivityGoalAdapter.ActivityGoalViewHolder> {

    private Context context;
    private boolean showValues;
    /**
     * Starts as an empty list so getItemCount is 0 before setItems; a later null from setItems is
     * also counted as zero rows.
     */
    private List<? extends ActivityGoalModel> items = new ArrayList<>();

    public ActivityGoalAdapter(Context context, boolean showValues) {
        this.context = context;
        this.showValues = showValues;
    }

    @Override
    public ActivityGoalViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_item_rv_activity_goal,
                viewGroup,
                false);
        return new ActivityGoalViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityGoalViewHolder holder, int position) {
        ActivityGoalModel item = items.get(position);
        // All three ring values are narrowed to int before reaching the view.
        holder.goalView.setProgress((int) item.getFirstRingValue(), (int) item.getSecondRingValue(), (int) item.getThirdRingValue());
        holder.dayText.setText(String.valueOf(item.getDay()));
        // A day where every ring is exactly zero gets the lighter grey label; any nonzero ring
        // switches it to the darker colour.
        if (item.getFirstRingValue() == 0 && item.getThirdRingValue() == 0 && item.getSecondRingValue() == 0) {
            holder.dayText.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.dayText.setTextColor(Color.parseColor("#333333"));
        }
        // The label is hidden with GONE rather than INVISIBLE, so the ring row collapses and
        // reserves no space for it.
        if (showValues) {
            holder.dayText.setVisibility(View.VISIBLE);
        } else {
            holder.dayText.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter; call
     * notifyDataSetChanged afterwards for the rows to update.
     */
    public void setItems(List<? extends ActivityGoalModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Looks up the ring view and label once per inflated row, so rebinding a recycled row only
     * sets values.
     */
    class ActivityGoalViewHolder extends RecyclerView.ViewHolder {
        private ActivitiesGoalView goalView;
        private TextView dayText;

        public ActivityGoalViewHolder(@NonNull View itemView) {
            super(itemView);
            goalView = itemView.findViewById(R.id.agv_day);
            dayText = itemView.findViewById(R.id.tv_goal_day);
        }
    }
}
