/*
 * Labels a bar with its month number, from 1 to 12, only when the entry type is 1, 2 or 4; all
 * other types get an empty string.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.ValueFormatter;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import org.joda.time.LocalDate;

public class MonthLabelFormatter extends ValueFormatter {
    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        LocalDate date = entry.date;
        int type = entry.type;
        if (type == 4 || type == 2 || type == 1) {
            return date.getMonthOfYear() + "";
        }
        return "";
    }
}
