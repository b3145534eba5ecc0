/*
 * Draws a small non-interactive filled cubic curve. The constructor hides the axes, description
 * and legend and removes touch and offsets. setEntryData keeps only positive samples and replaces
 * the chart's data with one set built from them.
 */
package com.xiaomi.viewlib.chart.mpchart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The small day curve of a Data tab card (heart rate, energy): a filled line with no axes or
 * labels. Entries with no value (0) are left out.
 */
public class RateCubicLineChart extends LineChart {

    public RateCubicLineChart(Context context) {
        this(context, null);
    }

    public RateCubicLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXAxis.setEnabled(false);
        mAxisLeft.setEnabled(false);
        mAxisRight.setEnabled(false);
        mDescription.setEnabled(false);
        mLegend.setEnabled(false);
        setTouchEnabled(false);
        // With no minimum offset, the curve reaches the view's edges.
        setMinOffset(0f);
    }

    public void setEntryData(List<? extends Entry> entries, int colorRes, int fillDrawableRes) {
        List<Entry> values = new ArrayList<>();
        for (Entry e : entries) {
            // Samples at 0 or below are dropped, so [0, 72, 0, 80] keeps two points and the curve
            // joins 72 straight to 80.
            if (e.getY() > 0) {
                // Only x and y are copied, so the set holds plain entries and not the caller's
                // objects.
                values.add(new Entry(e.getX(), e.getY()));
            }
        }
        LineDataSet set = new LineDataSet(values, "");
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setColor(ContextCompat.getColor(getContext(), colorRes));
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(getContext(), fillDrawableRes));
        setData(new LineData(set));
    }
}
