package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.ValueFormatter;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * X-axis label of the year chart: the month number (1 to 12) of each monthly bar.
 */
public class YearLabelFormatter extends ValueFormatter {
    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        if (entry.date == null) return "";
        return entry.date.getMonthOfYear() + "";
    }
}
