/*
 * Percentage axis whose factory fixes the maximum at 100 and spreads four labels below it.
 */
package com.xiaomi.viewlib.chart.component;

import app.chart.model.BarStyle;
import app.chart.model.ChartConfig;

public class PercentAxis extends ChartAxisBase {

    public PercentAxis(ChartConfig config) {
        super(config);
    }

    /**
     * With mAxisMinimum at 0, setLabelCount(4) gives labels 100, 75, 50, 25.
     */
    public static PercentAxis createPercent(BarStyle settings, float value) {
        PercentAxis axis = new PercentAxis(settings);
        // The field is written directly, before setLabelCount reads it to build the entries.
        axis.mAxisMaximum = 100;
        axis.setLabelCount(4);
        return axis;
    }

}
