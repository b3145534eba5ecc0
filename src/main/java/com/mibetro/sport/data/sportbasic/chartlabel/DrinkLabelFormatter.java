/*
 * Formats a drink bar from the entry's raw value, shown in litres, followed by "&" and the date in
 * one of two styles chosen by showDate.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import android.content.Context;

import app.chart.format.TimestampFormatter;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.DrinkEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DrinkLabelFormatter extends TimestampFormatter {

    private final boolean showDate;

    public DrinkLabelFormatter(Context context, boolean showDate) {
        super(0);
        this.showDate = showDate;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // The entry must be a DrinkEntry or the cast throws ClassCastException; the text uses
        // getRawValue while the empty check uses getValue.
        DrinkEntry drinkEntry = (DrinkEntry) entry;
        String value = formatValue(drinkEntry.getRawValue()) + "&" +
                (showDate ? DateUtil.formatMonthName(entry.date) : DateUtil.formatWithStringPattern(entry.date));
        return entry.getValue() > 0.f ? value : "";
    }

    @Override
    public String formatValue(float value) {
        // Divides by 1000 and floors to two decimals: 1234 gives "1.23L", and 2000 gives "2L".
        DecimalFormat mFormat = new DecimalFormat("#.##");
        mFormat.setRoundingMode(RoundingMode.FLOOR);
        return mFormat.format(value / 1000) + "L";
    }
}
