/*
 * Formats axis values, switching to whole thousands with a "k" once setParams supplies a threshold
 * of at least 30000.
 */
package com.mibetro.sport.data.sportbasic.chartlabel;

import app.chart.format.DecimalValueFormatter;

public class KiloAxisFormatter extends DecimalValueFormatter {

    private int type;
    private float thresholdValue;
    private int mode;

    public KiloAxisFormatter(int digits) {
        super(0);
    }

    @Override
    public String formatValue(float value) {
        // The fields stay 0 until setParams runs; type 3 together with mode 0 hides every label.
        if (type == 3 && mode == 0) {
            return "";
        }
        if (thresholdValue >= 30 * 1000) {
            // Rounds up, so 12500 becomes "13k".
            return (int) Math.ceil(value / 1000) + "k";
        }
        return super.formatValue(value);
    }

    public void setParams(int type, float thresholdValue, int mode) {
        this.type = type;
        this.thresholdValue = thresholdValue;
        this.mode = mode;
    }
}
