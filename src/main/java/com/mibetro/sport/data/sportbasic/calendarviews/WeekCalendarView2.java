/*
 * Shows month entries, one per month start, for picking a week, and marks dates of the chosen mark
 * type. setupRecycler swaps in a fresh timestamps list and builds the adapter on it. Then
 * fillTimestamps fills the list and loads each covered year's marks from DailyMarkCache. Each
 * non-empty answer is stored in a map keyed by that year's load date and pushed to the adapter,
 * and picks go out through notifySelected.
 */
package com.mibetro.sport.data.sportbasic.calendarviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.calendar.recycler.CalendarItemDecoration;
import com.mibetro.sport.data.sportbasic.calendar.recycler.CalendarWeekAdapter;
import com.xiaomi.common.util.DateUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import rx.functions.Action1;

public class WeekCalendarView2 extends BaseCalendarView implements CalendarWeekAdapter.WeekSelectListener {

    private View rootView;
    private CalendarWeekAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Keyed by the day-start seconds of each year's load date; years without marks get no key.
     */
    private Map<Long, List<LocalDate>> marksByTimestamp;

    public WeekCalendarView2(Context context, LocalDate selectedDate, int markType) {
        super(context, selectedDate, markType);
    }

    /**
     * Covers the same range as the day view. With today 2024-05-17 the list ends with 2024-05-01,
     * and earlier month starts are put at the front down to the startOfYearMillis(2020) bound or
     * 499 months. The forward loop stops at i = 1, since next month's first day is after today.
     */
    private void fillTimestamps() {
        LocalDate today = LocalDate.now();
        LocalDate firstDayOfMonth = DateUtil.firstDayOfMonth(today);
        timestamps.add(DateUtil.startOfDaySeconds(firstDayOfMonth));
        long startOfYear = DateUtil.startOfYearMillis(2020);
        int max = 500;
        for (int i = 1; i < max; i++) {
            long time = DateUtil.startOfDaySeconds(firstDayOfMonth.minusMonths(i));
            if (time < startOfYear) {
                break;
            }
            timestamps.addFirst(time);
        }
        for (int i = 1; i < max; i++) {
            LocalDate date = firstDayOfMonth.plusMonths(i);
            if (date.isAfter(today)) {
                break;
            }
            timestamps.addLast(DateUtil.startOfDaySeconds(date));
        }

        // Created before the loads because a year already in the cache calls onMarksLoaded before
        // loadMarkedDates returns.
        marksByTimestamp = new HashMap<>();
        LocalDate beginDate = DateUtil.toLocalDateFromSeconds(timestamps.getFirst());
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(timestamps.getLast());
        // One load per calendar year covered, stepping a year at a time from the first entry's
        // date. For example, entries from 2023-06-01 to 2024-05-01 load 2023-06-01 and 2024-06-01.
        for (; beginDate.getYear() <= endDate.getYear(); beginDate = beginDate.plus(Years.ONE)) {
            final long timestamp = DateUtil.secondsToDayStart(DateUtil.toSeconds(beginDate));
            loadMarkedDates(beginDate, new Action1<List<LocalDate>>() {
                @Override
                public void call(List<LocalDate> v) {
                    onMarksLoaded(timestamp, v);
                }
            });
        }
    }
    
    private void setupRecycler() {
        // Replaces the list made by the base constructor; the adapter and getData share this new
        // one.
        timestamps = new LinkedList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        CalendarItemDecoration itemDecoration = new CalendarItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CalendarWeekAdapter(context, timestamps, recyclerView, selectedDate);
        recyclerView.setAdapter(adapter);
        adapter.setWeekListener(this);
        // Runs after the adapter exists, since a synchronous cache hit calls onMarksLoaded, which
        // uses adapter.
        fillTimestamps();
        adapter.scrollToDate(selectedDate == null ? LocalDate.now() : selectedDate);
        adapter.setSelectedDate(selectedDate);
    }

    /**
     * An empty list is ignored. Otherwise the whole map is passed again and every row is redrawn.
     */
    private void onMarksLoaded(long timestamp, List v) {
        if (v.size() == 0) {
            return;
        }
        marksByTimestamp.put(timestamp, v);
        adapter.setMarkDates(marksByTimestamp);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWeekSelected(LocalDate date) {
        notifySelected(date);
    }

    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.calendar_layout_week, this);
        recyclerView = rootView.findViewById(R.id.recycler);
        setupRecycler();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
