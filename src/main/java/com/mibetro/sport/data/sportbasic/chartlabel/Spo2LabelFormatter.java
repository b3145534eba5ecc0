/*
 * Labels an Spo2Entry with its average as a whole percentage plus a localized suffix, then "&" and
 * the date. The date uses formatMonthName when mode is 3 and formatWithStringPattern otherwise.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.Spo2Entry;

public class Spo2LabelFormatter extends TimestampFormatter {

    private int mode;
    private Context context;

    public Spo2LabelFormatter(int digits, int mode, Context context) {
        super(digits);
        this.mode = mode;
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        Spo2Entry drinkEntry = (Spo2Entry) entry;
        // The cast truncates, so 96.8 shows as 96; a value of 0 or less returns an empty string.
        String value = (int) drinkEntry.getValue() + "% " + context.getString(R.string.data_sport_detail_avg_des);
        value += "&" + (mode == 3 ? DateUtil.formatMonthName(entry.date) : DateUtil.formatWithStringPattern(entry.date));
        return entry.getValue() > 0.f ? value : "";
    }
}
