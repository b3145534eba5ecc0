/*
 * Calendar view on BaseCalendarView that highlights only cells whose start date is in the
 * inherited markedDates collection, and passes each clicked start date to a SingleSelectListener.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;

import app.chart.listener.SingleSelectListener;
import app.chart.style.ChartStyle;
import com.xiaomi.viewlib.calendar.entity.NDate;

import org.joda.time.LocalDate;

public class MarkedDatesCalendarView extends BaseCalendarView {
    private SingleSelectListener listener;

    public MarkedDatesCalendarView(Context context, LocalDate from,
                                   ChartStyle style, int initAlpha, SingleSelectListener listener) {
        super(context, from, style, initAlpha);
        this.listener = listener;
    }

    @Override
    public boolean isHighlighted(LocalDate startInc, LocalDate endExc) {
        // Only the start date is wrapped in an NDate for the lookup and endExc is ignored, so a
        // match rests on NDate equality.
        return markedDates.contains(new NDate(startInc));
    }

    @Override
    protected void onDateClick(LocalDate sDate, LocalDate eDate) {
        listener.onDateSelected(sDate);
    }
}
