/*
 * Formats a duration bar as hours and minutes, then "&" and its date, with the date style picked
 * by mode.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class DurationLabelFormatter extends TimestampFormatter {

    private int mode;

    public DurationLabelFormatter(Context context, int mode) {
        this(0);
        this.mode = mode;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // The value is scaled by 60 and rounded before formatting, so 1.5 becomes 90; mode 3
        // selects formatMonthName below.
        String value = DateUtil.formatHoursMinutes(Math.round(entry.getValue() * 60), false);
        value += "&" + (mode == 3 ? DateUtil.formatMonthName(entry.date) : DateUtil.formatWithStringPattern(entry.date));
        return entry.getValue() > 0.f ? value : "";
    }

    public DurationLabelFormatter(int digits) {
        super(digits);
    }
}
