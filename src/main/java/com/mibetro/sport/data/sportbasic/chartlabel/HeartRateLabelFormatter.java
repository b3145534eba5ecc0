/*
 * Labels a heart-rate point with the pluralized rate text and its HH:mm time, joined by "&".
 * Resources come from the application instance.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import android.content.Context;

public class HeartRateLabelFormatter extends TimestampFormatter {


    public HeartRateLabelFormatter(int digits) {
        super(digits);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        Context context = WearableApplication.getInstance();
        // The rate is truncated to int and passed both as the plural quantity and as the format
        // argument, so 78.9 shows as 78.
        int rate = (int) entry.getValue();
        String value = context
                .getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc, rate, rate)
                + "&" + DateUtil.formatDateWithPattern(entry.timestamp, "HH:mm");
        return entry.getValue() > 0.f ? value : "";
    }
}
