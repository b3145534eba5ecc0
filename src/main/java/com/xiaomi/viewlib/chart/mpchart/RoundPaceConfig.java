package com.xiaomi.viewlib.chart.mpchart;

/**
 * How a workout curve is built from its samples: with hideZeroPoints, samples at or before the
 * start are left out.
 */
public class RoundPaceConfig {

    public boolean hideZeroPoints;
}
