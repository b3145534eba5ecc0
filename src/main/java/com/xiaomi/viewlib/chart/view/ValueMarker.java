package com.xiaomi.viewlib.chart.view;

import com.github.mikephil.charting.highlight.Highlight;

/**
 * A marked value of a curve with its text (e.g. the most steps in a minute).
 */
public class ValueMarker extends Highlight {

    public final String label;

    public ValueMarker(float x, float y, int dataSetIndex, String label) {
        super(x, y, dataSetIndex);
        this.label = label;
    }
}
