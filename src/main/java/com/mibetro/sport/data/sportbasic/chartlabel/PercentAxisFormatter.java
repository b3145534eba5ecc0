/*
 * Formats axis values as whole percentages, truncating rather than rounding, so 45.9 gives "45%".
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.DecimalValueFormatter;

public class PercentAxisFormatter extends DecimalValueFormatter {

    public PercentAxisFormatter() {
        super(0);
    }

    @Override
    public String formatValue(float value) {
        return (int) value + "%";
    }
}
