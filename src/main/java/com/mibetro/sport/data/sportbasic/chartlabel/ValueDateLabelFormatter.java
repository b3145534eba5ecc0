/*
 * Formats a bar as its value via formatValue, then "&" and its date. The date uses formatMonthName
 * when showDate is set and formatDateTimeLocal otherwise, and the label is empty when the value is
 * not positive.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class ValueDateLabelFormatter extends TimestampFormatter {
    private boolean showDate;

    /**
     * The context is not kept; only the flag is stored after chaining to 0 digits.
     */
    public ValueDateLabelFormatter(Context context, boolean showDate) {
        this(0);
        this.showDate = showDate;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        String value = formatValue(entry.getValue());
        value += "&" + (showDate ? DateUtil.formatMonthName(entry.date) : DateUtil.formatDateTimeLocal(entry.date));
        return entry.getValue() > 0.f ? value : "";
    }

    public ValueDateLabelFormatter(int digits) {
        super(digits);
    }
}
