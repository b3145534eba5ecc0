package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.ValueFormatter;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import java.util.Locale;

/**
 * X-axis label of the week chart: the short weekday name of each bar.
 */
public class WeekLabelFormatter extends ValueFormatter {
    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        if (entry.date == null) return "";
        return entry.date.dayOfWeek().getAsShortText(Locale.getDefault());
    }
}
