/*
 * Formats chart axis values as whole numbers, and shortens values of ten thousand or more to
 * thousands, rounded up, with a "k" suffix.
 */
package com.mibetro.sport.data.sportmodel.sum.chart2;

import app.chart.format.DecimalValueFormatter;

public class CompactAxisFormatter extends DecimalValueFormatter {
    public CompactAxisFormatter(int precision) {
        super(0);
    }

    @Override
    public String formatValue(float value) {
        if (value >= 10000) {
            // For example 12345 gives ceil(12.345) = 13, so "13k".
            return (int) Math.ceil(value / 1000f) + "k";
        }
        // Values below 10000 are cut toward zero, so 9999.9 shows as "9999".
        return "" + (int) value;
    }
}
