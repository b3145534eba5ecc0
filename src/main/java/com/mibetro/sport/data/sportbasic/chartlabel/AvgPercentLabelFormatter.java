/*
 * Builds the tooltip label for a half-hour bar: the average percentage with a localized suffix,
 * then "&" and the half-hour span, or an empty string when the bar value is not above zero.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.StringUtils;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import java.util.concurrent.TimeUnit;

public class AvgPercentLabelFormatter extends TimestampFormatter {

    public AvgPercentLabelFormatter(int digits) {
        super(digits);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // The value is truncated to int and widened back to float for formatValue, so 72.6 becomes
        // "72.0% " plus the suffix.
        String value = formatValue((int) entry.getValue());
        value += "&" + DateUtil.formatDateWithPattern(entry.timestamp, "HH:mm") + "-" +
                DateUtil.formatDateWithPattern(entry.timestamp + TimeUnit.MINUTES.toSeconds(30), "HH:mm");
        return entry.getValue() > 0.f ? value : "";
    }

    @Override
    public String formatValue(float value) {
        return value + "% " + StringUtils.getString(WearableApplication.getInstance(), R.string.data_sport_detail_avg_des);
    }
}
