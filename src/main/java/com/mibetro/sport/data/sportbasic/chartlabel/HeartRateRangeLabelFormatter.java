/*
 * Builds a daily heart-rate label from a RateEntry: four whole numbers are filled into one
 * localized string, then "&" and the date are added, with the date formatted by month name when
 * mode is 3. A non-positive getValue yields an empty string.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class HeartRateRangeLabelFormatter extends TimestampFormatter {

    private int mode;
    private Context context;

    public HeartRateRangeLabelFormatter(int digits, int mode, Context context) {
        super(digits);
        this.mode = mode;
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        RateEntry drinkEntry = (RateEntry) entry;
        // Each field is truncated to int; they are passed to the string in the order rate,
        // rateAverage, getValue, rateTotal.
        int avg = (int) drinkEntry.rateAverage;
        int low = (int) drinkEntry.rate;
        int high = (int) drinkEntry.getValue();
        int resting = (int) drinkEntry.rateTotal;
        String value = context.getString(R.string.data_heart_rate_high_light, String.valueOf(low), String.valueOf(avg), String.valueOf(high), String.valueOf(resting));
        value += "&" + (mode == 3 ? DateUtil.formatMonthName(entry.date) : DateUtil.formatWithStringPattern(entry.date));
        return entry.getValue() > 0.f ? value : "";
    }
}
