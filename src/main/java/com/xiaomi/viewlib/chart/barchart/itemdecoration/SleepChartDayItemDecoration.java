/*
 * Draws a day sleep chart over a RecyclerView as an item decoration. Each onDrawOver pass sizes
 * the horizontal padding to whole columns, then draws the base class's y-axis labels, grid lines
 * and x-axis labels. A SleepBarRenderer then draws the sleep segments and their labels on top.
 * That renderer starts with a TimestampFormatter, which setFormatter can replace.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.TimestampFormatter;
import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import app.chart.renderer.SleepBarRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.LabelledAxis;

public class SleepChartDayItemDecoration extends BaseChartItemDecoration<BarStyle, LabelledAxis> {

    private ValueFormatter formatter;
    private SleepBarRenderer renderer;

    public SleepChartDayItemDecoration(
            LabelledAxis component,
            ChartLabelSettings axis,
            BarStyle data) {
        super(component, axis, data);
        this.formatter = new TimestampFormatter(0);
        // The cast holds, because formatter was just assigned a TimestampFormatter.
        renderer = new SleepBarRenderer(this.data, (TimestampFormatter) formatter);
    }

    /**
     * Padding per side is 10 dp, plus a label width when that edge label is shown, plus half the
     * remainder of the inner width over columns. Example: with dpToPx(10) at 30, no labels, width
     * 1080 and 48 columns, (1080 - 60) % 48 = 12, so each side becomes 36. Zero columns throws
     * ArithmeticException.
     */
    private void applyPadding(RecyclerView parent) {
        Paint textPaint = barRenderer.getTextPaint();
        int paddingLeft = DensityUtil.dpToPx(10.0F);
        int paddingRight = DensityUtil.dpToPx(10.0F);
        float labelWidth = textPaint.measureText("0") * data.labelScale + data.labelExtra;
        // += truncates the float sum to an int.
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
     * Call order is drawing order, so segments cover grid lines and segment labels cover segments.
     * Padding is applied before any drawing in the pass.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        applyPadding(parent);
        barRenderer.drawYAxisLabels(c, parent, component);
        barRenderer.drawGridLines(c, parent, component);
        lineRenderer.drawAxisLabels(c, parent, axis);
        renderer.drawSleepSegments(c, parent, component);
        renderer.drawLabels(c, parent, component);
    }
}
