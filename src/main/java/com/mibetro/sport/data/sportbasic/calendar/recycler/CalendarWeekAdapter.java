/*
 * Drives a scrolling list of pages that each show a WeekCalendarView for selecting a week. Each
 * entry of dates is a timestamp in seconds that labels its page with a month heading. The adapter
 * registers itself as every page's select listener, so a tap runs onWeekCalendarItemSelect, then
 * setSelectedDate, which redraws all pages, and then the external WeekSelectListener. Marks are
 * looked up with the page's own timestamp as the key. scrollToDate relies on dates being sorted
 * ascending.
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
import com.xiaomi.viewlib.calendar.view.WeekCalendarView;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class CalendarWeekAdapter extends RecyclerView.Adapter<CalendarWeekAdapter.CalendarDayViewHolder> implements WeekCalendarView.OnWeekCalendarItemSelectListener {
    Context context;
    /**
     * Shared with the caller by reference; must stay sorted ascending for scrollToDate.
     */
    LinkedList<Long> dates;
    RecyclerView recyclerView;
    private WeekSelectListener dateListener;
    LocalDate selectedDate;
    LayoutInflater inflater;
    /**
     * Keyed by the exact timestamp stored in dates for a page; starts empty so each lookup yields
     * null until setMarkDates supplies a map.
     */
    private Map<Long, List<LocalDate>> markDates = new HashMap<>();

    public CalendarWeekAdapter(Context context, LinkedList<Long> dates, RecyclerView recyclerView, LocalDate selectedDate) {
        this.context = context;
        this.dates = dates;
        this.recyclerView = recyclerView;
        this.selectedDate = selectedDate;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onWeekCalendarItemSelect(LocalDate date) {
        setSelectedDate(date);
        if (dateListener != null) dateListener.onWeekSelected(date);
    }

    public class CalendarDayViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;
        WeekCalendarView calendarView;

        public CalendarDayViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.txt_month);
            calendarView = itemView.findViewById(R.id.monthCalendar);
        }

        public void bind(long time) {

            // The stored value is in seconds, not milliseconds.
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(time);
            calendarView.setLocalData(localDate);
            String monthText = "";

            // January pages use formatWeekdayTime for their heading, while every other month uses
            // formatMonthName.
            if (localDate.getMonthOfYear() == 1) {
                monthText = DateUtil.formatWeekdayTime(localDate);
            } else {
                monthText = DateUtil.formatMonthName(localDate);
            }
            this.monthText.setText(monthText);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarDayViewHolder holder, int position) {
        Long monthLong = dates.get(position);
        holder.bind(monthLong);
        // Unlike the day calendar, the lookup uses the page timestamp directly and is passed on
        // even when it is null. A recycled page therefore always receives the current map's entry,
        // or null.
        holder.calendarView.setMarkDates(markDates.get(monthLong));
        // Re-registered on each bind so recycled pages still report here.
        holder.calendarView.setOnWeekCalendarItemSelectListener(this);
        // With no selection yet, setSelectDate is not called.
        if (selectedDate != null) holder.calendarView.setSelectDate(selectedDate);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @NonNull
    @Override
    public CalendarDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_calendar_week_item, parent, false);
        return new CalendarDayViewHolder(view);
    }

    /**
     * Looks for the start-of-day seconds of the first day of the given date's month. Only an exact
     * match in the sorted dates list gives a usable position.
     */
    public void scrollToDate(LocalDate localDate) {
        long firstDayOfMonth = DateUtil.startOfDaySeconds(DateUtil.firstDayOfMonth(localDate));
        int index = Collections.binarySearch(dates, firstDayOfMonth);
        recyclerView.scrollToPosition(index);
    }

    public void setSelectedDate(LocalDate selectedDate) {
        this.selectedDate = selectedDate;
        // All pages are rebound because the old and new selection can sit on different pages.
        notifyDataSetChanged();
    }

    /**
     * Replaces the map by reference without notifying, so marks reach only pages bound afterwards.
     */
    public void setMarkDates(Map<Long, List<LocalDate>> markDates) {
        this.markDates = markDates;
    }

    public void setWeekListener(WeekSelectListener dateListener) {
        this.dateListener = dateListener;
    }

    public interface WeekSelectListener {
        void onWeekSelected(LocalDate localDate);
    }
}
