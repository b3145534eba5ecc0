/*
 * Fills and places the bubble that a chart shows over its highlighted point. refreshContent picks
 * the text, and getOffset hangs the bubble above the point, centred on it. draw first shifts the
 * point so that the bubble stays within the chart's content area.
 */
package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mibetro.sport.R;

/**
 * The bubble over a highlighted point of a workout curve: the marker's own text, or the value.
 * It is kept inside the chart's content area.
 */
public class DetailMarkerView extends MarkerView {

    private final ViewPortHandler viewPortHandler;
    private final TextView textView;
    /**
     * One point object that each getOffset call reuses and overwrites.
     */
    private final MPPointF offset = new MPPointF(0f, 0f);

    public DetailMarkerView(Context context, ViewPortHandler viewPortHandler) {
        super(context, R.layout.chart_detail_marker);
        this.viewPortHandler = viewPortHandler;
        this.textView = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The first matching labelled highlight type gives the text. A plain highlight shows the
        // entry's y, e.g. 72.0.
        String text = highlight instanceof EntryMarkerView ? ((EntryMarkerView) highlight).label
                : highlight instanceof HighlightLabel ? ((HighlightLabel) highlight).label
                : highlight instanceof ValueMarker ? ((ValueMarker) highlight).label
                : String.valueOf(e.getY());
        if (textView != null) {
            textView.setText(text);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        offset.x = -getWidth() / 2f;
        offset.y = -getHeight();
        return offset;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Clamps the centre to half a width inside each content edge: with content from 0 to 300
        // and a width of 100, a point at 20 moves to 50.
        float x = Math.max(viewPortHandler.contentLeft() + getWidth() / 2f, Math.min(posX, viewPortHandler.contentRight() - getWidth() / 2f));
        // A point nearer the top than the bubble's height is moved down, so the bubble's top meets
        // the content top.
        float y = Math.max(viewPortHandler.contentTop() + getHeight(), posY);
        super.draw(canvas, x, y);
    }
}
