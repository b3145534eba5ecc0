/*
 * Shows a list of year entries, each the day-start timestamp of January 1, for picking a year,
 * without date marks. setupRecycler builds the adapter over the base class's timestamps list and
 * then fills the list. It then scrolls to the selected date or today and marks the selection.
 * Picks from the adapter go out through notifySelected.
 */
package com.mibetro.sport.data.sportbasic.calendarviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.calendar.recycler.CalendarItemDecoration;
import com.mibetro.sport.data.sportbasic.calendar.recycler.CalendarYearAdapter;
import com.xiaomi.common.util.DateUtil;

import org.joda.time.LocalDate;

public class YearCalendarView2 extends BaseCalendarView implements CalendarYearAdapter.YearSelectListener {

    private View rootView;
    private CalendarYearAdapter adapter;
    private RecyclerView recyclerView;

    public YearCalendarView2(Context context, LocalDate selectedDate) {
        super(context, selectedDate);
    }

    /**
     * Builds ascending January 1 timestamps. With today in 2024, 2024-01-01 is added first. Then
     * 2023-01-01 and earlier years are put at the front until a value falls below the
     * startOfYearMillis(2020) bound or 49 years have been added. Next year's January 1 is always
     * after today, so the forward loop adds nothing.
     */
    private void fillTimestamps() {
        LocalDate today = LocalDate.now();
        LocalDate firstDayOfYear = today.withDayOfYear(1);
        timestamps.add(DateUtil.startOfDaySeconds(firstDayOfYear));
        long startOfYear = DateUtil.startOfYearMillis(2020);
        int max = 50;
        for (int i = 1; i < max; i++) {
            LocalDate date = firstDayOfYear.minusYears(i);
            long time = DateUtil.startOfDaySeconds(date);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        CalendarItemDecoration itemDecoration = new CalendarItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        // Unlike the month and week views, this keeps the list made by the base constructor, so
        // getData and the adapter refer to the same list.
        adapter = new CalendarYearAdapter(context, timestamps, recyclerView, selectedDate);
        recyclerView.setAdapter(adapter);
        adapter.setYearListener(this);
        fillTimestamps();
        // Scrolls to today when no date was given.
        adapter.scrollToDate(selectedDate == null ? LocalDate.now() : selectedDate);
        adapter.setSelectedDate(selectedDate);
    }

    @Override
    public void onYearSelected(LocalDate date) {
        notifySelected(date);
    }

    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.calendar_layout_year, this);
        recyclerView = rootView.findViewById(R.id.recycler);
        setupRecycler();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
