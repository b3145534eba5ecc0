/*
 * Builds a selection label from the entry's formatted value and its date, joined by an ampersand.
 * It returns an empty string when the value is not positive.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import app.chart.format.TimestampFormatter;

public class ValueLabelFormatter extends TimestampFormatter {

    private boolean useMetric;

    public ValueLabelFormatter(Context context, boolean metric) {
        super(0);
        this.useMetric = metric;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        String value = formatValue(entry.getValue());
        // The metric flag only chooses the date format: a month name when it is set, and a local
        // date-time otherwise.
        String time = useMetric ? DateUtil.formatMonthName(entry.date) : DateUtil.formatDateTimeLocal(entry.date);
        return (entry.getValue() > 0) ? value + "&" + time : "";
    }


}
