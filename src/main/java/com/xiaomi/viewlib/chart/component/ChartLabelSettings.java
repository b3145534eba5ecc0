/*
 * Holds label settings for an axis on AxisBase. The constructor copies side spacing, label color,
 * granularity and a start/end range from a ChartConfig and stores an index; a ValueFormatter can
 * be attached. isOnInterval tests a position against the config's period.
 */
package com.xiaomi.viewlib.chart.component;

import app.chart.format.ValueFormatter;
import app.chart.model.ChartConfig;

import com.github.mikephil.charting.components.AxisBase;

public class ChartLabelSettings extends AxisBase {
    public <V extends ChartConfig> ChartLabelSettings(V config, int index, ValueFormatter valueFormatter) {
        // Runs the two-argument setup first, then attaches the formatter.
        this(config, index);
        setLabelFormatter(valueFormatter);
    }

    /**
     * x是否落在配置的周期上
     */
    public static boolean isOnInterval(int x, ChartConfig baseConfig){
        // -1 means no position and never matches. Any other x matches when it is a multiple of
        // period: with period 6, 0 and 12 match and 13 does not.
        if(x == -1){
            return false;
        }
        boolean result = false;
        result=  x%baseConfig.period == 0? true:false;
        return result;
    }

    public <V extends ChartConfig> ChartLabelSettings(V config, int index) {
        this.index = index;
        this.setSpaceMax(config.maxOffset);
        this.setSpaceMin(config.minOffset);
        this.labelColor = config.labelColor;
        this.granularity = config.granularity;
        this.start = config.start;
        this.end = config.end;
    }

    public int index;
    private int labelColor;
    private ValueFormatter labelFormatter;

    public int getLabelColor() {
        return labelColor;
    }

    /** The formatter of the labels under the bars (each bar's entry). */
    public ValueFormatter getLabelFormatter() {
        return labelFormatter;
    }

    public void setLabelFormatter(ValueFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    public int granularity;
    public int start;
    public int end;

}
