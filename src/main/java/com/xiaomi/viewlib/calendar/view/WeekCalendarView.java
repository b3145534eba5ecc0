/*
 * Highlights the Monday-to-Sunday week that holds the selected day, storing only that week's
 * Monday.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * A month of days where a tap selects the whole week (Monday to Sunday) of the day.
 */
public class WeekCalendarView extends BaseCalendarView {

    public interface OnWeekCalendarItemSelectListener {
        void onWeekCalendarItemSelect(LocalDate date);
    }

    private LocalDate weekStart;
    private OnWeekCalendarItemSelectListener listener;

    public WeekCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalData(LocalDate date) {
        setMonth(date);
    }

    public void setSelectDate(LocalDate date) {
        // A Thursday becomes the Monday three days earlier; null clears the highlight.
        weekStart = date == null ? null : date.withDayOfWeek(DateTimeConstants.MONDAY);
        invalidate();
    }

    public void setOnWeekCalendarItemSelectListener(OnWeekCalendarItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isHighlighted(LocalDate start, LocalDate end) {
        // Only start is checked: it must fall in the seven days from weekStart. A week that
        // crosses a month boundary highlights only its days shown in this grid.
        return weekStart != null && !start.isBefore(weekStart) && start.isBefore(weekStart.plusWeeks(1));
    }

    @Override
    protected void onDateClick(LocalDate start, LocalDate end) {
        setSelectDate(start);
        if (listener != null) {
            // The listener receives the week's Monday, not the tapped day.
            listener.onWeekCalendarItemSelect(weekStart);
        }
    }
}
