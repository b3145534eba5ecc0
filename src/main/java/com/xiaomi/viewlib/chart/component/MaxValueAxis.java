package com.xiaomi.viewlib.chart.component;

import app.chart.model.BarStyle;
import app.chart.model.ChartConfig;

public class MaxValueAxis extends ChartAxisBase {

    public MaxValueAxis(ChartConfig config) {
        super(config);
    }

    /**
     * Rounds up to a multiple of 3000 with 3000 as the floor: 0 gives 3000 and 7000 gives 9000.
     */
    private static float roundToThousands(float value) {
        double roundedValue = Math.ceil(value / 1000.0F / 3.0F) * 3000.0;
        if (roundedValue <= 3000) {
            return 3000;
        }
        return (float) roundedValue;
    }

    public static MaxValueAxis create(BarStyle settings, float value) {
        MaxValueAxis axis = new MaxValueAxis(settings);
        // mAxisMaximum is set directly before the label count so the labels are spread from the
        // rounded value.
        axis.mAxisMaximum = roundToThousands(value);
        //保持两个子单元
        axis.setLabelCount(3);
        return axis;
    }

}
