package com.xiaomi.viewlib.chart.view;

import com.github.mikephil.charting.highlight.Highlight;

/**
 * A highlighted point of a curve with the text shown over it (e.g. the maximum).
 */
public class EntryMarkerView extends Highlight {

    public final String label;

    public EntryMarkerView(float x, float y, int dataSetIndex, String label) {
        super(x, y, dataSetIndex);
        this.label = label;
    }
}
