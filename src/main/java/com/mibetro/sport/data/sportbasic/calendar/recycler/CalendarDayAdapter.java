/*
 * Drives a scrolling list of month pages for picking a single day. Each entry of dates is a
 * timestamp in seconds, and each page shows a DayCalendarView for that month under a heading. The
 * adapter registers itself as the select listener of every page. A tap therefore runs
 * onDayCalendarItemSelect, then setSelectedDate, which stores the day and rebinds every page, and
 * then the external DateSelectListener. Mark dates are looked up per page from a map keyed by
 * seconds. scrollToDate relies on dates being sorted ascending.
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
import com.xiaomi.viewlib.calendar.view.DayCalendarView;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class CalendarDayAdapter extends RecyclerView.Adapter<CalendarDayAdapter.CalendarDayViewHolder> implements DayCalendarView.OnDayCalendarItemSelectListener {
    Context context;
    /**
     * Shared with the caller by reference. The values must be sorted ascending, because
     * scrollToDate binary-searches them.
     */
    LinkedList<Long> dates;
    RecyclerView recyclerView;
    private DateSelectListener dateListener;
    LocalDate selectedDate;
    LayoutInflater inflater;
    /**
     * Starts empty so lookups in onBindViewHolder return null until setMarkDates supplies a map.
     */
    private Map<Long, List<LocalDate>> markDates = new HashMap<>();

    public CalendarDayAdapter(Context context, LinkedList<Long> dates, RecyclerView recyclerView, LocalDate selectedDate) {
        this.context = context;
        this.dates = dates;
        this.recyclerView = recyclerView;
        this.selectedDate = selectedDate;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onDayCalendarItemSelect(LocalDate date) {
        setSelectedDate(date);
        if (dateListener != null) dateListener.onDateSelected(date);
    }

    public class CalendarDayViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;
        DayCalendarView calendarView;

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

            // January pages use a different heading format (formatWeekdayTime) from every other
            // month (formatMonthName).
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
        // The lookup key is the start-of-day seconds of the first day of the year containing this
        // page. Pages from every month of the same year therefore read the same mark list.
        long firstOfMonth = DateUtil.startOfDaySeconds(DateUtil.firstDayOfYear(DateUtil.toLocalDateFromSeconds(monthLong)));
        List<LocalDate> marks = markDates.get(firstOfMonth);
        // A missing or empty list skips setMarkDates entirely, so no marks are pushed to that page
        // on this bind.
        if (marks != null && marks.size() != 0) {
            holder.calendarView.setMarkDates(marks);
        }
        // Re-registered on every bind so recycled pages still report taps to this adapter.
        holder.calendarView.setOnDayCalendarItemSelectListener(this);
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
        View view = inflater.inflate(R.layout.layout_calendar_day_item, parent, false);
        return new CalendarDayViewHolder(view);
    }

    /**
     * Searches for the start-of-day seconds of the first day of the given date's month.
     * Collections.binarySearch needs dates sorted ascending, and on a LinkedList it walks nodes
     * rather than indexing directly.
     */
    public void scrollToDate(LocalDate localDate) {
        long firstDayOfMonth = DateUtil.startOfDaySeconds(DateUtil.firstDayOfMonth(localDate));
        int index = Collections.binarySearch(dates, firstDayOfMonth);
        recyclerView.scrollToPosition(index);
    }

    public void setSelectedDate(LocalDate selectedDate) {
        this.selectedDate = selectedDate;
        // Rebinds every page because the old and new selection may sit on different pages.
        notifyDataSetChanged();
    }

    /**
     * Replaces the map by reference without notifying the adapter, so marks appear only on pages
     * bound afterwards.
     */
    public void setMarkDates(Map<Long, List<LocalDate>> markDates) {
        this.markDates = markDates;
    }

    public void setDateListener(DateSelectListener dateListener) {
        this.dateListener = dateListener;
    }

    public interface DateSelectListener {
        void onDateSelected(LocalDate localDate);
    }
}
