/*
 * Draws an SpO2 bar chart as a subclass of BarChartItemDecoration. Construction therefore also
 * builds the parent's HighlightBarRenderer, and adds a Spo2BarRenderer that gets the caller's
 * formatter. This onDrawOver replaces the parent's: it resizes the padding, draws detailed y-axis
 * labels, x-axis labels and grid lines, then the SpO2 highlights and value labels. Its
 * applyPadding is a separate private copy, not an override.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import app.chart.renderer.Spo2BarRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.PercentLabelAxis;

public class Spo2BarChartItemDecoration extends BarChartItemDecoration {

    private Spo2BarRenderer spo2Renderer;
    private boolean showValues;

    public Spo2BarChartItemDecoration(
            Context context,
            PercentLabelAxis component,
            ChartLabelSettings axis,
            BarStyle data,
            ValueFormatter formatter,
            boolean showValues) {
        // The call compiles only because PercentLabelAxis is a LabelledAxis, the type the parent
        // constructor takes.
        super(component, axis, data);
        spo2Renderer = new Spo2BarRenderer(context, this.data, formatter);
        // showValues is later passed as the flag for the detailed y-axis labels.
        this.showValues = showValues;
    }

    /**
     * Private methods are not overridden, so this copy is the one this class's onDrawOver calls.
     * Each side gets 10 dp, plus a label width when that edge label is shown, plus half the width
     * left after whole columns. Example: with dpToPx(10) at 30, no labels, width 1080 and 24
     * columns, the remainder is 12, so each side is 36.
     */
    private void applyPadding(RecyclerView parent) {
        Paint textPaint = barRenderer.getTextPaint();
        int paddingLeft = DensityUtil.dpToPx(10.0F);
        int paddingRight = DensityUtil.dpToPx(10.0F);
        float labelWidth = textPaint.measureText("0") * data.labelScale + data.labelExtra;
        // The float sum is narrowed to int by +=.
        if (data.showStartLabel) paddingLeft += labelWidth;
        if (data.showEndLabel) paddingRight += labelWidth;
        // Split the width left over after whole columns evenly between both sides.
        int perSideExtra = ((parent.getWidth() - paddingRight - paddingLeft) % data.columns) / 2;
        int newPaddingRight = paddingRight + perSideExtra;
        int newPaddingLeft = paddingLeft + perSideExtra;
        parent.setPadding(newPaddingLeft, parent.getPaddingTop(),
                newPaddingRight, parent.getPaddingBottom());
    }

    /**
     * Grid lines are drawn after both label sets, and highlights and value labels come last, on
     * top. Padding is set before any drawing.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        applyPadding(parent);
        barRenderer.drawYAxisLabelsDetailed(c, parent, component, showValues);
        lineRenderer.drawAxisLabels(c, parent, axis);
        barRenderer.drawGridLines(c, parent, component);
        spo2Renderer.drawHighlights(c, parent, component);
        spo2Renderer.drawValueLabels(c, parent, component);
    }
}
