/*
 * Formats an hourly bar as its value via formatValue, then "&" and the span from its timestamp to
 * 3600 seconds later, for example 10:00-11:00. Non-positive values give an empty string.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class ValueRangeLabelFormatter extends TimestampFormatter {
    /**
     * The context argument is not used, and digits is fixed at 0.
     */
    public ValueRangeLabelFormatter(Context context) {
        this(0);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        String value = formatValue(entry.getValue());
        value += "&" + DateUtil.formatDateWithPattern(entry.timestamp, "HH:mm") + "-" +
                DateUtil.formatDateWithPattern(entry.timestamp + 3600L, "HH:mm");
        return entry.getValue() > 0.f ? value : "";
    }

    public ValueRangeLabelFormatter(int digits) {
        super(digits);
    }
}
