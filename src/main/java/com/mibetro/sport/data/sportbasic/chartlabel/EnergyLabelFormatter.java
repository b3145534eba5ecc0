/*
 * Labels an EnergyEntry with its range start and end joined by "-", then "&" and its date,
 * formatted by month name when mode is 3.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.TimestampFormatter;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;

public class EnergyLabelFormatter extends TimestampFormatter {

    private int mode;

    public EnergyLabelFormatter(int digits, int mode) {
        super(digits);
        this.mode = mode;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        EnergyEntry drinkEntry = (EnergyEntry) entry;
        // Only the range fields appear in the text; getValue alone decides whether an empty string
        // is returned instead.
        String value = drinkEntry.rangeStart + "-" + drinkEntry.rangeEnd;
        value += "&" + (mode == 3 ? DateUtil.formatMonthName(drinkEntry.date) : DateUtil.formatWithStringPattern(drinkEntry.date));
        return entry.getValue() > 0.f ? value : "";
    }
}
