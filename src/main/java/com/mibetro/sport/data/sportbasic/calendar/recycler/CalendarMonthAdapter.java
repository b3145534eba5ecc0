/*
 * Lists one page per year for picking a month. Each entry of dates is a timestamp in seconds, and
 * scrollToDate looks for start-of-year values in it. Each page shows the year number and a
 * MonthCalendarView that receives the page's date and the current selection. The adapter registers
 * itself as every page's click listener, so a tap runs onYearCalendarItemClick, then
 * setSelectedDate, which redraws all pages, and then the external MonthSelectListener.
 * selectedDate has to be set before pages are bound.
 */
package com.mibetro.sport.data.sportbasic.calendar.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.calendar.view.MonthCalendarView;

import java.util.Collections;
import java.util.LinkedList;

import org.joda.time.LocalDate;

public class CalendarMonthAdapter extends RecyclerView.Adapter<CalendarMonthAdapter.CalendarDayViewHolder> implements MonthCalendarView.OnYearCalendarItemClickListener {
    Context context;
    /**
     * Shared with the caller by reference and expected in ascending order for the binary search in
     * scrollToDate.
     */
    LinkedList<Long> dates;
    RecyclerView recyclerView;
    private MonthSelectListener listener;
    LocalDate selectedDate;
    LayoutInflater inflater;

    public CalendarMonthAdapter(Context context, LinkedList<Long> dates, RecyclerView recyclerView, LocalDate selectedDate) {
        this.context = context;
        this.dates = dates;
        this.recyclerView = recyclerView;
        this.selectedDate = selectedDate;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onYearCalendarItemClick(LocalDate date) {
        setSelectedDate(date);
        if (listener != null) listener.onMonthSelected(date);
    }

    public class CalendarDayViewHolder extends RecyclerView.ViewHolder {
        TextView yearText;
        MonthCalendarView calendarView;

        public CalendarDayViewHolder(@NonNull View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.txt_year);
            calendarView = itemView.findViewById(R.id.monthCalendar);
        }

        public void bind(long time, LocalDate selectedDate) {
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(time);
            calendarView.setData(localDate, selectedDate);
            // The heading shows only the year of the page's date.
            yearText.setText(String.valueOf(localDate.getYear()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarDayViewHolder holder, int position) {
        Long monthLong = dates.get(position);
        // The selection is passed as the first day of its month, so a selected 17th is handed to
        // the view as the 1st of that month.
        holder.bind(monthLong, DateUtil.firstDayOfMonth(selectedDate));
        // Re-registered on every bind so recycled pages keep reporting clicks here.
        holder.calendarView.setOnYearCalendarItemClickListener(this);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @NonNull
    @Override
    public CalendarDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_calendar_month_item, parent, false);
        return new CalendarDayViewHolder(view);
    }

    public void scrollToDate(LocalDate localDate) {
        // The target is the start-of-day seconds of the first day of the given date's year.
        // binarySearch needs dates sorted ascending and an exact match.
        long firstDayOfYear = DateUtil.startOfDaySeconds(DateUtil.startOfYear(localDate));
        int index = Collections.binarySearch(dates, firstDayOfYear);
        recyclerView.scrollToPosition(index);
    }

    public void setSelectedDate(LocalDate selectedDate) {
        this.selectedDate = selectedDate;
        // Rebinds every page so each calendar receives the new month.
        notifyDataSetChanged();
    }

    public void setMonthListener(MonthSelectListener listener){
        this.listener = listener;
    }

    public interface MonthSelectListener {
        void onMonthSelected(LocalDate date);
    }
}
