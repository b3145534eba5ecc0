/*
 * Shows period history in a RecyclerView with one plain TextView per record. Each row turns the
 * record's year and 1-based start and end days of the year into month/day pairs plus a length in
 * days, and fills them into a formatted string resource.
 */
package com.mibetro.sport.data.curse.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.xiaomi.common.util.DensityUtil;

import java.util.List;

import org.joda.time.LocalDate;

public class CurseHistoryAdapter extends RecyclerView.Adapter<CurseHistoryAdapter.HistoryViewHolder> {
    private final Context context;
    /**
     * Set from outside through setItems and may be null. Null is treated as an empty list.
     */
    private List<MaiWatchModel.CurseRecordListItem> items;

    public CurseHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        MaiWatchModel.CurseRecordListItem item = items.get(position);
        LocalDate startOfYear = new LocalDate(item.year, 1, 1);
        // The same day-of-year decoding as the edit screen: day 1 is the year's first day, so 1 is
        // subtracted.
        LocalDate start = startOfYear.plusDays(item.startDay - 1);
        LocalDate end = startOfYear.plusDays(item.endDay - 1);
        // Inclusive length: startDay 10 and endDay 14 give 5 days.
        int days = item.endDay - item.startDay + 1;
        ((TextView) holder.itemView).setText(context.getResources().getString(R.string.curse_history_item,
                start.getMonthOfYear(), start.getDayOfMonth(), end.getMonthOfYear(), end.getDayOfMonth(), days));
    }


    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is built in code, not inflated. It uses 12sp gray text, padding of 55dp on the
        // left and 35dp on the right, and full width.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setPadding(DensityUtil.dpToPx(context, 55),0, DensityUtil.dpToPx(context, 35),0);
        return new HistoryViewHolder(textView);
    }

    public void setItems(List<MaiWatchModel.CurseRecordListItem> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
