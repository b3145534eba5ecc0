/*
 * Draws a stress chart over a RecyclerView as an item decoration, with a PercentAxis as the y-axis
 * component. Each onDrawOver pass resizes the horizontal padding so the plot width splits into
 * whole columns. It then draws the base class's y-axis labels, grid lines and x-axis labels, and a
 * PressureBarRenderer draws highlights and labels on top. That renderer starts with a
 * TimestampFormatter, which setFormatter can replace.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.TimestampFormatter;
import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import app.chart.renderer.PressureBarRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.PercentAxis;

public class StressChartItemDecoration extends BaseChartItemDecoration<BarStyle, PercentAxis> {

    private ValueFormatter formatter;
    private PressureBarRenderer renderer;

    public StressChartItemDecoration(
            PercentAxis component,
            ChartLabelSettings axis,
            BarStyle data) {
        super(component, axis, data);
        this.formatter = new TimestampFormatter(0);
        // The cast holds, because formatter was just assigned a TimestampFormatter.
        renderer = new PressureBarRenderer(this.data, (TimestampFormatter) formatter);
    }

    /**
     * Each side gets 10 dp, plus one label width when that edge label is shown, plus half the
     * inner width's remainder over columns. Example: with dpToPx(10) at 30, the end label only
     * with labelWidth 18 and width 1080 with 12 columns, right is 48, and (1080 - 30 - 48) % 12 =
     * 6, so each side gains 3. Zero columns throws ArithmeticException.
     */
    private void applyPadding(RecyclerView parent) {
        Paint textPaint = barRenderer.getTextPaint();
        int paddingLeft = DensityUtil.dpToPx(10.0F);
        int paddingRight = DensityUtil.dpToPx(10.0F);
        float labelWidth = textPaint.measureText("0") * data.labelScale + data.labelExtra;
        // += narrows the float sum back to int, dropping the fraction.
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
     * Forwards the formatter to the renderer, which uses it from the next draw.
     */
    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
        renderer.setFormatter(formatter);
    }

    /**
     * Call order is stacking order: highlights cover the grid, and labels cover the highlights.
     * Padding is set before anything is drawn.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        applyPadding(parent);
        barRenderer.drawYAxisLabels(c, parent, component);
        barRenderer.drawGridLines(c, parent, component);
        lineRenderer.drawAxisLabels(c, parent, axis);
        renderer.drawHighlights(c, parent, component);
        renderer.drawLabels(c, parent, component);
    }
}
