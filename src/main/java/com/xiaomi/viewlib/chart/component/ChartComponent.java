package com.xiaomi.viewlib.chart.component;

import app.chart.model.ChartConfig;

/**
 * The value axis of a blood-oxygen chart, with its labels, taken from the chart's settings.
 */
public class ChartComponent extends LabelledAxis {

    public ChartComponent(ChartConfig settings) {
        super(settings);
    }
}
