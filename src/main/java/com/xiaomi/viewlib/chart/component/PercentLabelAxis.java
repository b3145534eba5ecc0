/*
 * LabelledAxis that shows its values as whole percentages.
 */
package com.xiaomi.viewlib.chart.component;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import app.chart.model.ChartConfig;

import com.github.mikephil.charting.components.AxisBase;

/**
 * 百分比展示的axis
 */
public class PercentLabelAxis<V extends ChartConfig> extends LabelledAxis {
    public PercentLabelAxis(V config) {
        super(config);
    }

 @Override
    public IAxisValueFormatter getValueFormatter() {
        // A new formatter is built on each call. The cast truncates toward zero, so 42.9 shows as
        // "42%" and -0.5 as "0%".
        IAxisValueFormatter result = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase aa) {

                return (int) value + "%";
            }
        };
        return result;
    }

}
