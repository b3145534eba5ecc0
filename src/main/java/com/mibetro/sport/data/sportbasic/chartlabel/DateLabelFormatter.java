/*
 * Labels each chart bar with its entry's date, formatted as a local date through DateUtil.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import app.chart.format.ValueFormatter;

public class DateLabelFormatter extends ValueFormatter {

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        return DateUtil.formatLocalDate(entry.date);
    }

}
