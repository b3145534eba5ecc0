package com.xiaomi.viewlib.chart.component;

import app.charting.core.base.formatter.AxisLabelFormatter;
import app.chart.model.ChartConfig;

import com.github.mikephil.charting.components.a;

/**
 * 百分比展示的axis
 */
public class PercentLabelAxis<V extends ChartConfig> extends LabelledAxis {
    public PercentLabelAxis(V ISettings) {
        super(ISettings);
    }

 /**
  * Builds a new formatter on every call.
  */
 @Override
    public AxisLabelFormatter z() {
        AxisLabelFormatter result = new AxisLabelFormatter() {
            @Override
            public String formatAxisLabel(float value, a aa) {

                // The cast truncates toward zero: 33.9 shows "33%" and -0.5 shows "0%".
                return (int) value + "%";
            }
        };
        return result;
    }

}
