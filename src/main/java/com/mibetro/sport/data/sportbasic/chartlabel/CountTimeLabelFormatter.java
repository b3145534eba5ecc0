/*
 * Formats a count bar as its value, truncated to a whole number before formatValue, followed by
 * "&" and the bar's HH:mm start time; the result is empty when the value is not above zero.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.app.WearableApplication;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class CountTimeLabelFormatter extends TimestampFormatter {

    public CountTimeLabelFormatter(int digits) {
        super(digits);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        WearableApplication.getInstance();
        String value = formatValue((int) entry.getValue()) + "&" +
                DateUtil.formatDateWithPattern(entry.timestamp, "HH:mm");
        return entry.getValue() > 0.f ? value : "";
    }
}
