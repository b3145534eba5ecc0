/*
 * Formats a calorie bar as its value with the pluralized calorie unit, then "&" and the bar's
 * date, using a date style chosen by the showDate flag fixed at construction. Non-positive bars
 * give an empty string.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

public class CalorieTimeLabelFormatter extends TimestampFormatter {
    Context context;
    private boolean showDate;

    /**
     * Chains to the int constructor with 0 digits, then stores the context used for the plural
     * lookup.
     */
    public CalorieTimeLabelFormatter(Context context, boolean showDate) {
        this(0);
        this.context = context;
        this.showDate = showDate;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        String value = formatValue(entry.getValue()) +
                context.getResources().getQuantityString(R.plurals.common_unit_calorie, ChartUtils.getPluralCount(entry.getValue()));
        // With showDate set the date goes through formatMonthName, otherwise through
        // formatDateTimeLocal.
        value += "&" + (showDate ? DateUtil.formatMonthName(entry.date) : DateUtil.formatDateTimeLocal(entry.date));
        return entry.getValue() > 0.f ? value : "";
    }

    public CalorieTimeLabelFormatter(int digits) {
        super(digits);
    }
}
