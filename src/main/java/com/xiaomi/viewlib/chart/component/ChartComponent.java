package com.xiaomi.viewlib.chart.component;

import app.chart.model.ChartConfig;

/**
 * The percent axis of a blood-oxygen chart, taken from the chart's settings.
 */
public class ChartComponent extends PercentLabelAxis<ChartConfig> {

    public ChartComponent(ChartConfig settings) {
        super(settings);
    }
}
