/*
 * Labels a chart bar with only the year of its entry's date, as text.
 */
package com.mibetro.sport.data.sportmodel.sum;

import app.chart.format.ValueFormatter;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class SportSumYearLabelFormatter extends ValueFormatter {

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        return entry.date.getYear() + "";
    }
}
