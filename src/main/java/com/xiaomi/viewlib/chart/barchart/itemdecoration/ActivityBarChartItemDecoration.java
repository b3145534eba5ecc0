/*
 * Draws an activity bar chart over a RecyclerView's items as an item decoration. Each onDrawOver
 * pass first resets the list's left and right padding so the plot width splits into whole columns.
 * It then draws the base class's y-axis labels, grid lines and x-axis labels, and this class's
 * renderer draws the bars and their labels on top. The value formatter and the timestamp
 * highlighter both go to that renderer when it is built, and only the highlighter can be replaced
 * later.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.RoundedValueFormatter;
import app.chart.format.TimestampFormatter;
import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import app.chart.renderer.ActivityBarRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.LabelledAxis;

public class ActivityBarChartItemDecoration extends BaseChartItemDecoration<BarStyle, LabelledAxis> {

    /**
     * Value formatter handed to the bar renderer at construction; this class offers no setter for
     * it.
     */
    private ValueFormatter formatter = new RoundedValueFormatter(0);
    private ActivityBarRenderer renderer;
    private ValueFormatter highlighter;

    public ActivityBarChartItemDecoration(
            Context context,
            LabelledAxis component,
            ChartLabelSettings axis,
            BarStyle data) {
        super(component, axis, data);
        this.highlighter = new TimestampFormatter(0);
        // The cast cannot fail here, because highlighter was assigned a TimestampFormatter on the
        // line above.
        renderer = new ActivityBarRenderer(context, this.data, formatter, (TimestampFormatter) highlighter);
    }

    /**
     * Sets the parent's horizontal padding: 10 dp per side, plus one label width on each side
     * whose edge label is shown, plus half the width that whole columns can't fill. Example: if
     * dpToPx(10) returns 30, width is 1080, only the start label is shown with labelWidth 25.6,
     * and columns is 24, then left is 55, (1080 - 30 - 55) % 24 = 11 and 11 / 2 = 5, giving
     * padding 60 left and 35 right. A zero column count makes the remainder throw
     * ArithmeticException.
     */
    private void applyPadding(RecyclerView parent) {
        Paint textPaint = barRenderer.getTextPaint();
        int paddingLeft = DensityUtil.dpToPx(10.0F);
        int paddingRight = DensityUtil.dpToPx(10.0F);
        float labelWidth = textPaint.measureText("0") * data.labelScale + data.labelExtra;
        // The compound += narrows the float sum back to int, so 30 + 25.6 becomes 55.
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
     * Passes the new highlighter to the renderer through its setFormatter, so it applies from the
     * next draw.
     */
    public void setHighlighter(ValueFormatter highlighter) {
        this.highlighter = highlighter;
        renderer.setFormatter(highlighter);
    }

    /**
     * Each call paints over the previous one, so the order sets stacking: labels and grid lines at
     * the bottom, then bars, then bar labels. Padding is set before any drawing so the draws see
     * this frame's values. It depends only on width, paint and config, so repeated passes give the
     * same padding.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        applyPadding(parent);
        barRenderer.drawYAxisLabels(c, parent, component);
        barRenderer.drawGridLines(c, parent, component);
        lineRenderer.drawAxisLabels(c, parent, axis);
        renderer.drawBars(c, parent, component);
        renderer.drawLabels(c, parent, component);
    }
}
