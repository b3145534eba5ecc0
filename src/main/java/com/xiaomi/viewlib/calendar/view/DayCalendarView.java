/*
 * Keeps one selected day, set by setSelectDate or by a tap, which also tells the listener. The day
 * is highlighted when it falls in the span the base view asks about.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import org.joda.time.LocalDate;

/**
 * A month of days where one day is selected by a tap.
 */
public class DayCalendarView extends BaseCalendarView {

    public interface OnDayCalendarItemSelectListener {
        void onDayCalendarItemSelect(LocalDate date);
    }

    private LocalDate selectDate;
    private OnDayCalendarItemSelectListener listener;

    public DayCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalData(LocalDate date) {
        setMonth(date);
    }

    public void setSelectDate(LocalDate date) {
        selectDate = date;
        invalidate();
    }

    public void setOnDayCalendarItemSelectListener(OnDayCalendarItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isHighlighted(LocalDate start, LocalDate end) {
        // True when selectDate lies in [start, end). With end being start plus one day, only the
        // day equal to selectDate matches.
        return selectDate != null && !selectDate.isBefore(start) && selectDate.isBefore(end);
    }

    @Override
    protected void onDateClick(LocalDate start, LocalDate end) {
        // The base view redraws after this returns, so no invalidate is needed here.
        selectDate = start;
        if (listener != null) {
            listener.onDayCalendarItemSelect(start);
        }
    }
}
