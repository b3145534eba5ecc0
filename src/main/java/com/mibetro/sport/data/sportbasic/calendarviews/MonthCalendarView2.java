/*
 * Shows a list of years, one entry per January 1, for picking a month, with no date marks.
 * setupRecycler gives the adapter a fresh timestamps list and fills it. It then scrolls to the
 * selected date or today and marks the selection. Picks from the adapter go out through
 * notifySelected.
 */
package com.mibetro.sport.data.sportbasic.calendarviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.calendar.recycler.CalendarItemDecoration;
import com.mibetro.sport.data.sportbasic.calendar.recycler.CalendarMonthAdapter;
import com.xiaomi.common.util.DateUtil;

import java.util.LinkedList;

import org.joda.time.LocalDate;

public class MonthCalendarView2 extends BaseCalendarView implements CalendarMonthAdapter.MonthSelectListener {

    private View rootView;
    private CalendarMonthAdapter adapter;
    private RecyclerView recyclerView;

    public MonthCalendarView2(Context context, LocalDate selectedDate) {
        super(context, selectedDate);
    }

    /**
     * Builds ascending January 1 timestamps. With today in 2024, 2024-01-01 is added first. Then
     * 2023-01-01 and earlier years are put at the front until a value falls below the
     * startOfYearMillis(2020) bound or 49 years have been added. Next year's January 1 is always
     * after today, so the second loop adds nothing.
     */
    private void fillTimestamps() {
        long startOfYear = DateUtil.startOfYearMillis(2020);

        LocalDate today = LocalDate.now();
        LocalDate firstDayOfYear = DateUtil.startOfYear(today);
        timestamps.add(DateUtil.startOfDaySeconds(firstDayOfYear));
        int max = 50;
        for (int i = 1; i < max; i++) {
            long time = DateUtil.startOfDaySeconds(firstDayOfYear.minusYears(i));
            if (time < startOfYear) {
                break;
            }
            timestamps.addFirst(time);
        }
        for (int i = 1; i < max; i++) {
            LocalDate date = firstDayOfYear.plusYears(i);
            if (date.isAfter(today)) {
                break;
            }
            timestamps.addLast(DateUtil.startOfDaySeconds(date));
        }
    }

    private void setupRecycler() {
        // Replaces the list made by the base constructor; the adapter and getData both use this
        // new list, which stays empty until fillTimestamps runs.
        timestamps = new LinkedList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        CalendarItemDecoration itemDecoration = new CalendarItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CalendarMonthAdapter(context, timestamps, recyclerView, selectedDate);
        recyclerView.setAdapter(adapter);
        adapter.setMonthListener(this);
        fillTimestamps();
        adapter.scrollToDate(selectedDate == null ? LocalDate.now() : selectedDate);
        adapter.setSelectedDate(selectedDate);
    }

    /**
     * The month picked in the adapter goes straight on to the dialog's listener.
     */
    @Override
    public void onMonthSelected(LocalDate date) {
        notifySelected(date);
    }

    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.calendar_layout_month, this);
        recyclerView = rootView.findViewById(R.id.recycler);
        setupRecycler();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
