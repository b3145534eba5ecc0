/*
 * Labels month-view bars with their day number, but only on every fifth day, so most bars get no
 * label.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import app.chart.format.ValueFormatter;

public class DayOfMonthLabelFormatter extends ValueFormatter {

    public DayOfMonthLabelFormatter(Context context) {
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {

        // Only days 5, 10, 15, 20 and 25 get a label
        int dayOfMonth = entry.date.getDayOfMonth();
        if (dayOfMonth == 25 || dayOfMonth == 10 || dayOfMonth == 5 || dayOfMonth == 15 || dayOfMonth == 20) {
            return dayOfMonth + "";
        }

        // Every other day, including 30 and 31, gets an empty string rather than null.
        return "";
    }
}
