package com.xiaomi.viewlib.chart.mpchart;

/**
 * The settings of a workout detail curve (CustomLineChart): sample handling, and the text
 * colour and size of its axes.
 */
public class ChartConfig extends RoundPaceConfig {

    public int textColor = 0xFF999999;
    public float textSize = 10f;
    public int gridColor = 0x1A000000;
}
