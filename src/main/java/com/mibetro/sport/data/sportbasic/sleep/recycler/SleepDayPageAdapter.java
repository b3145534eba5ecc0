/*
 * Shows a list of sleep segment summaries as RecyclerView rows, one row per segment. The adapter
 * keeps the list it is given and inflates the same item layout for every holder. Each holder
 * writes two things into its text views: the segment's start and end clock times as one range, and
 * the segment's duration.
 */
package com.mibetro.sport.data.sportbasic.sleep.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fitness.report.daily.SleepDayRecord;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;

import java.util.List;

public class SleepDayPageAdapter extends RecyclerView.Adapter<SleepDayPageAdapter.SleepDayViewHolder> {
    /**
     * Held by reference, not copied, so changes made to the caller's list reach the rows only
     * after a notify call.
     */
    private List<SleepDayRecord.SleepSegmentSummary> items;

    public SleepDayPageAdapter(List<SleepDayRecord.SleepSegmentSummary> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SleepDayViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @NonNull
    @Override
    public SleepDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_sleep_page_item_view, parent, false);
        return new SleepDayViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    class SleepDayViewHolder extends RecyclerView.ViewHolder {
        TextView timeDesc;
        TextView timeDuration;

        public SleepDayViewHolder(@NonNull View itemView) {
            super(itemView);
            timeDesc = itemView.findViewById(R.id.time_des);
            timeDuration = itemView.findViewById(R.id.time_dur);
        }

        public void bind(SleepDayRecord.SleepSegmentSummary segmentSummary) {
            // Builds a range such as "23:10-06:45" from the start and end times, each formatted
            // with the HH:mm pattern.
            String timeRange = DateUtil.formatDateWithPattern(segmentSummary.start, "HH:mm");
            timeRange = timeRange + "-";
            timeRange = timeRange + DateUtil.formatDateWithPattern(segmentSummary.end, "HH:mm");
            timeDesc.setText(timeRange);

            // The duration goes through DateUtil's hours-and-minutes formatter with false as its
            // second argument.
            timeDuration.setText(DateUtil.formatHoursMinutes(segmentSummary.duration, false));
        }

    }
}
