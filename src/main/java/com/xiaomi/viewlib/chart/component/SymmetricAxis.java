package com.xiaomi.viewlib.chart.component;

import app.chart.model.ChartConfig;

public class SymmetricAxis<V extends ChartConfig> extends LabelledAxis {
    public SymmetricAxis(V config) {
        super(config);
    }


    /**
     * A maximum of 100, a minimum of -100 and setLabelCount(4) give a step of 50: labels 100, 50,
     * 0, -50.
     */
    public static SymmetricAxis createSymmetric(ChartConfig config) {
        SymmetricAxis axis = new SymmetricAxis(config);
        axis.mAxisMaximum = 100;
        axis.mAxisMinimum = -100;
        axis.setLabelCount(4);
        return axis;
    }

    /**
     * Only mAxisMaximum is set; mAxisMinimum stays as the constructor left it.
     */
    public static SymmetricAxis createPositive(ChartConfig config, float maxValue) {
        SymmetricAxis axis = new SymmetricAxis(config);
        axis.mAxisMaximum = 100;
        axis.setLabelCount(4);
        return axis;
    }

    /**
     * The maximum is always 100. Returns null when mAxisMaximum is already 100.
     */
    public SymmetricAxis updateMax(SymmetricAxis axis, float newMaxValue) {
        float max = 100;
        if (max != this.mAxisMaximum) {
            axis.setAxisMaximum(max);
            axis.setLabelCount(4);
            return axis;
        }
        return null;
    }

}
