/*
 * Formats a bar as its rounded percentage, so 45.5 gives "46%", then adds "&" and the date from
 * formatMonthName. The label is empty when the value is not above zero.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class PercentLabelFormatter extends TimestampFormatter {
    public PercentLabelFormatter(Context context) {
        super(0);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        String value = Math.round(entry.getValue()) + "%";
        value += "&" + DateUtil.formatMonthName(entry.date);
        return entry.getValue() > 0.f ? value : "";
    }
}
