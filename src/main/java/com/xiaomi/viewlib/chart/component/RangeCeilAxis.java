package com.xiaomi.viewlib.chart.component;

import app.chart.model.ChartConfig;

public class RangeCeilAxis extends LabelledAxis {
    public RangeCeilAxis(ChartConfig config) {
        super(config);
    }

    /**
     * Zero or below gives 9. Otherwise it is ceil + 1, so 7.2 and 8 both give 9.
     */
    public void updateRange(float newMaxValue) {
        float newMax;

        if (newMaxValue <= 0.0f) {
            newMax = 9;
        } else {
            newMax = (int) Math.ceil(newMaxValue) + 1;
        }

        // The label count is set again only when the maximum actually changes.
        if (this.mAxisMaximum != newMax) {
            setAxisMaximum(newMax);
            setLabelCount(3);
        }
    }
}
