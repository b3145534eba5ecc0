package com.xiaomi.viewlib.chart.view;

import com.github.mikephil.charting.highlight.Highlight;

/**
 * A labelled point of a curve (highest or lowest, the data set index says which: 1 or 2).
 */
public class HighlightLabel extends Highlight {

    public final String label;

    public HighlightLabel(float x, float y, int dataSetIndex, String label) {
        super(x, y, dataSetIndex);
        this.label = label;
    }
}
