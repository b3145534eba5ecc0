/*
 * Calendar view on BaseCalendarView that highlights a cell when DateUtil.isSameMonth holds for its
 * two dates, and on a click hands the clicked start date to a RangeSelectListener through one of
 * three callbacks picked by DateUtil month checks.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;

import app.chart.listener.RangeSelectListener;
import app.chart.style.ChartStyle;
import com.xiaomi.common.util.DateUtil;

import org.joda.time.LocalDate;

public class DateRangeCalendarView extends BaseCalendarView {
    private RangeSelectListener listener;

    public DateRangeCalendarView(Context context, LocalDate from,
                                 ChartStyle style, int initAlpha, RangeSelectListener listener) {
        super(context, from, style, initAlpha);
        // Stored as given; onDateClick calls it with no null check, so it must be non-null before
        // the first click.
        this.listener = listener;
    }

    @Override
    public boolean isHighlighted(LocalDate start, LocalDate end) {
        return DateUtil.isSameMonth(start, end);
    }

    // Reports whether the clicked date lies in the next, previous or same month
    @Override
    protected void onDateClick(LocalDate sDate, LocalDate eDate) {
        // The next-month check runs first, then the previous-month check; any pair failing both
        // falls through to onSameMonthSelected.
        if (DateUtil.isNextMonthOf(eDate, sDate)) {
            listener.onNextMonthSelected(sDate);
        } else if (DateUtil.isPreviousMonthOf(eDate, sDate)) {
            listener.onPreviousMonthSelected(sDate);
        } else {
            listener.onSameMonthSelected(sDate);
        }
    }
}
