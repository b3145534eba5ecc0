package com.xiaomi.viewlib.chart.component;

/**
 * position of the label relative to the limit line
 */
public enum LimitLine$LimitLabelPosition {
    /**
     * Each constant pairs a side of the line with above or below.
     */
    LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM,
}
