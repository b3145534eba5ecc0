/*
 * Groups a flat list of monthly timestamps, in seconds, into pages of twelve for picking a year.
 * Each page hands its YearCalendarView the first month of its group, the start of the selected
 * year and the final timestamp in dates as the end of the range. The adapter is every page's year
 * listener, so a selection runs onYearSelected, then setSelectedDate, which redraws all pages, and
 * then the external YearSelectListener. selectedDate must be non-null before any page binds.
 */
package com.mibetro.sport.data.sportbasic.calendar.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.calendar.view.YearCalendarView;

import java.util.Collections;
import java.util.LinkedList;

import org.joda.time.LocalDate;

public class CalendarYearAdapter extends RecyclerView.Adapter<CalendarYearAdapter.CalendarYearViewHolder> implements YearCalendarView.OnYearSelectListener {
    Context context;
    /**
     * One entry per month in ascending order; every twelve consecutive entries form one page.
     */
    LinkedList<Long> dates;
    RecyclerView recyclerView;
    private YearSelectListener listener;
    LocalDate selectedDate;
    LayoutInflater inflater;

    public CalendarYearAdapter(Context context, LinkedList<Long> dates, RecyclerView recyclerView, LocalDate selectedDate) {
        this.context = context;
        this.dates = dates;
        this.recyclerView = recyclerView;
        this.selectedDate = selectedDate;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onYearSelected(LocalDate date) {
        // The new year is stored and all pages are rebound before the outer listener hears of it.
        setSelectedDate(date);
        if (listener != null) listener.onYearSelected(date);
    }

    public class CalendarYearViewHolder extends RecyclerView.ViewHolder {
        YearCalendarView calendarView;

        public CalendarYearViewHolder(@NonNull View itemView) {
            super(itemView);
            calendarView = itemView.findViewById(R.id.yearCalendar);
        }

        public void bind(long time, LocalDate startOfYear, Long endCalendarTime) {
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(time);
            calendarView.setData(localDate, startOfYear, endCalendarTime);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarYearViewHolder holder, int position) {
        // Page n starts at entry n*12, so page 2 begins at the 25th month in the list.
        Long time = dates.get(position * 12);
        // The last entry marks the end of the whole calendar range and is the same for every page.
        Long monthLong = dates.get(dates.size() - 1);
        // withDayOfYear(1) turns the selection into the first of January of its year; a null
        // selectedDate throws here.
        holder.bind(time, selectedDate.withDayOfYear(1), monthLong);
        holder.calendarView.setYearSelectListener(this);
    }

    @Override
    public int getItemCount() {
        // A partial final group still gets a page, so 30 months make ceil(2.5) = 3 pages.
        return (int) Math.ceil(dates.size() / 12f);
    }

    @NonNull
    @Override
    public CalendarYearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_calendar_year_item, parent, false);
        return new CalendarYearViewHolder(view);
    }

    public void scrollToDate(LocalDate localDate) {
        // The searched key is the start of the first day of the year twelve years before the given
        // date.
        Long monthLong = DateUtil.startOfDaySeconds((localDate.withDayOfYear(1)).minusYears(12));
        // The entry index is turned into a page number by dividing by 12 and rounding up, so an
        // entry found at 24 gives page 2. A negative not-found result from binarySearch gives a
        // value of 0 or less.
        int index = (int) Math.ceil(Collections.binarySearch(dates, monthLong) / 12f);
        // Any computed page of 1 or less, including a not-found search result, scrolls to the
        // first page instead.
        if (index > 1) {
            recyclerView.scrollToPosition(index);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setSelectedDate(LocalDate selectedDate) {
        this.selectedDate = selectedDate;
        // All pages are rebound because every page receives the start of the selected year.
        notifyDataSetChanged();
    }

    public void setYearListener(YearSelectListener listener) {
        this.listener = listener;
    }

    public interface YearSelectListener {
        void onYearSelected(LocalDate date);
    }
}
