/*
 * Formats an hourly calorie bar as its value plus the pluralized calorie unit, then "&" and the
 * span from the timestamp to 3600 seconds later. Bars at or below zero yield an empty string.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

public class CalorieRangeLabelFormatter extends TimestampFormatter {

    private Context context;

    /**
     * The context must be set here because formatEntry reads its resources; the int constructor
     * leaves it null.
     */
    public CalorieRangeLabelFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        String value = formatValue(entry.getValue()) +
                context.getResources().getQuantityString(R.plurals.common_unit_calorie, ChartUtils.getPluralCount(entry.getValue()));
        value += "&" + DateUtil.formatDateWithPattern(entry.timestamp, "HH:mm") + "-" +
                DateUtil.formatDateWithPattern(entry.timestamp + 3600L, "HH:mm");
        return entry.getValue() > 0.f ? value : "";
    }

    public CalorieRangeLabelFormatter(int digits) {
        super(digits);
    }
}
