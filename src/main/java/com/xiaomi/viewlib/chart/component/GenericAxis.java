/*
 * A LabelledAxis typed by its config, with no behavior of its own.
 */
package com.xiaomi.viewlib.chart.component;

import app.chart.model.ChartConfig;

public class GenericAxis<V extends ChartConfig> extends LabelledAxis {
    public GenericAxis(V config) {
        super(config);
    }
}
