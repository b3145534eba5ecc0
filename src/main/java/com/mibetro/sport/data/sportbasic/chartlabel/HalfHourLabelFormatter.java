/*
 * Formats a bar as its value through formatValue, then "&" and a half-hour span from the timestamp
 * to 1800 seconds later, for example 14:00-14:30. The label is empty when the value is not
 * positive.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class HalfHourLabelFormatter extends TimestampFormatter {
    /**
     * The context argument is not kept, and the formatter uses 0 digits.
     */
    public HalfHourLabelFormatter(Context context) {
        this(0);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        String value = formatValue(entry.getValue());
        value += "&" + DateUtil.formatDateWithPattern(entry.timestamp, "HH:mm") + "-" +
                DateUtil.formatDateWithPattern(entry.timestamp + 30 * 60L, "HH:mm");
        return entry.getValue() > 0.f ? value : "";
    }

    public HalfHourLabelFormatter(int digits) {
        super(digits);
    }
}
