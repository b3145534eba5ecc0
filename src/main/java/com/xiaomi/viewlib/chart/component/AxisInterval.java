/*
 * Builds a Y axis whose maximum is rounded up to a step chosen by a mode from 1 to 4, with three
 * labels spread down from it. create makes a new axis from a config and a raw maximum.
 * updateInterval re-rounds a new maximum and applies it only when it differs from this axis's
 * current maximum.
 */
package com.xiaomi.viewlib.chart.component;

import app.chart.model.ChartConfig;

/**
 * 根据模式把最大值向上取整到对应间隔的Y轴
 */
public class AxisInterval<V extends ChartConfig> extends LabelledAxis {
    /**
     * Selects the rounding rule in roundToInterval; any mode other than 1 to 4 rounds every value
     * to 0.
     */
    private int mode;
    public AxisInterval(int mode,V config) {
        super(config);
        this.mode = mode;
    }

    /**
     * A value of 0 gets the mode's default. Otherwise the value is rounded up to the mode's step:
     * mode 1 gives 1234 → ceil(4.11)=5 → 1500, and 30001 → ceil(10.0003)=11 → 33000; mode 3 gives
     * 25 → 36.
     */
    private static float roundToInterval(int mode, float value) {
        switch (mode) {
            case 2:
                if (value == 0) {
                    return 15; //默认值
                } else if (value < 30000) {
                    // For example, 1234 gives ceil(82.27)=83, and 83 times 15 is 1245.
                    int roundedValue = (int) Math.ceil(value / 15.0F) * 15;
                    return roundedValue;
                } else {
                    int roundedValue = (int) Math.ceil(value / 3000.0F) * 3000;
                    return roundedValue;
                }
            case 1:
                if (value == 0) {
                    return 600;  //默认值
                } else if (value < 30000) {
                    int roundedValue = (int) Math.ceil(value / 300.0F) * 300;
                    return roundedValue;
                } else {
                    int roundedValue = (int) Math.ceil(value / 3000.0F) * 3000;
                    return roundedValue;
                }
            case 3:
                if (value == 0) {
                    return 12;  //默认值
                } else if (value % 12 == 0) {
                    return value;
                } else {
                    int roundedValue = (int) Math.ceil(value / 12.0F) * 12;
                    return roundedValue;
                }
            case 4:
                if (value == 0) {
                    return 15;  //默认值
                }
                if (value % 15 == 0) {
                    return value;
                } else {
                    int roundedValue = (int) Math.ceil(value / 15.0F) * 15;
                    return roundedValue;
                }
            default:
                return 0;
        }
    }

    public static AxisInterval create(ChartConfig settings, int mode, float value) {
        AxisInterval axis = new AxisInterval( mode,settings );
        //保持两个子单元
        axis.setAxisMaximum(roundToInterval(mode, value));
        // setLabelCount(3) spreads three label values down from the rounded maximum.
        axis.setLabelCount(3);
        return axis;
    }

    /**
     * 最大值不变时返回null
     */
    public AxisInterval updateInterval(AxisInterval axis, float newMaxValue) {
        // For example, mode 1 and 700 give 900; if the maximum is already 900, the method returns
        // null and changes nothing.
        float max = roundToInterval(mode, newMaxValue);
        // The check reads this instance's mAxisMaximum, while the new maximum and labels are
        // written to the axis argument.
        if (max != this.mAxisMaximum) {
            //保持两个子单元
            axis.setAxisMaximum(max);
            axis.setLabelCount(3);
            return axis;
        }
        return null;
    }
}
