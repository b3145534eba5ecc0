/*
 * Turns a curve point's value into label text.
 */
package com.xiaomi.viewlib.chart.mpchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * A point's value over the curve with at most one decimal ("12.5", "12").
 */
public class ChartValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Whole values lose the decimal (12.0 gives "12"). Other values are rounded to one place
        // in the device locale, so 12.46 gives "12.5", or "12,5" in a comma locale.
        return value == (int) value ? String.valueOf((int) value) : String.format(Locale.getDefault(), "%.1f", value);
    }
}
