/*
 * Adds "h" to axis values, with no decimal for whole numbers.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.DecimalValueFormatter;

import log.Logger;

public class HourAxisFormatter extends DecimalValueFormatter {

    public HourAxisFormatter() {
        super(1);
    }

    @Override
    public String formatValue(float value) {
        Logger.log("ssss", "  y sleep   " + value);
        // 7.0 gives 70 % 10 == 0 and so "7h"; 7.5 gives 5 and falls through to the one-digit
        // parent format.
        if (value * 10 % 10 == 0) {
            return (int) value + "h";
        }
        return super.formatValue(value) + "h";
    }
}
