package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.ValueFormatter;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import java.util.Calendar;

/**
 * X-axis label of the day chart: the hour of the bar, shown every six hours (0, 6, 12, 18).
 */
public class DayLabelFormatter extends ValueFormatter {
    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(entry.timestamp * 1000L);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (calendar.get(Calendar.MINUTE) == 0 && hour % 6 == 0) {
            return String.format("%02d:00", hour);
        }
        return "";
    }
}
