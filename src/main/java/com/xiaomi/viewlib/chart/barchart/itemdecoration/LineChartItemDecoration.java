/*
 * Draws a scatter-style chart over a RecyclerView as an item decoration. A BarConnectorRenderer
 * draws connectors and labels above the base class's y-axis labels, grid lines and x-axis labels.
 * applyPadding is public here, so callers can also run it outside a draw pass. It resizes the
 * horizontal padding so the plot width splits into whole columns. setFormatter forwards the
 * formatter through the renderer's setChartData.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.TimestampFormatter;
import app.chart.format.ValueFormatter;
import app.chart.model.ScatterStyle;
import app.chart.renderer.BarConnectorRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.LabelledAxis;

public class LineChartItemDecoration extends BaseChartItemDecoration<ScatterStyle, LabelledAxis> {

    private ValueFormatter formatter;
    private BarConnectorRenderer renderer;

    public LineChartItemDecoration(
            LabelledAxis component,
            ChartLabelSettings axis,
            ScatterStyle data) {
        super(component, axis, data);
        this.formatter = new TimestampFormatter(0);
        // The cast holds, because formatter was just assigned a TimestampFormatter.
        renderer = new BarConnectorRenderer(this.data, (TimestampFormatter) formatter);
    }

    /**
     * Sets each side to 10 dp, plus a label width where that edge label is shown, plus half of
     * what is left after whole columns. Example: with dpToPx(10) at 30, both labels at labelWidth
     * 15 and width 1080 with 10 columns, each side is 45, 990 % 10 = 0, and no extra is added.
     * Zero columns throws ArithmeticException. The result depends only on width, paint and config,
     * so repeated calls give the same padding.
     */
    public void applyPadding(RecyclerView parent) {
        Paint textPaint = barRenderer.getTextPaint();
        int paddingLeft = DensityUtil.dpToPx(10.0F);
        int paddingRight = DensityUtil.dpToPx(10.0F);
        float labelWidth = textPaint.measureText("0") * data.labelScale + data.labelExtra;
        // The float sum is truncated to int by the compound assignment.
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
     * Forwards the formatter through the renderer's setChartData, from the next draw on.
     */
    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
        renderer.setChartData(formatter);
    }

    /**
     * Each call paints over the ones before it, so the connectors and their labels end up above
     * the grid lines and axis labels. Padding is set first.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        applyPadding(parent);
        barRenderer.drawYAxisLabels(c, parent, component);
        barRenderer.drawGridLines(c, parent, component);
        lineRenderer.drawAxisLabels(c, parent, axis);
        renderer.drawConnectors(c, parent, component);
        renderer.drawLabels(c, parent, component);
    }
}
