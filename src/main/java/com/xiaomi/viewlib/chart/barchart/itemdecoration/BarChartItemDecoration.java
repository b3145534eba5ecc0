/*
 * Draws a bar chart with highlighted bars over a RecyclerView as an item decoration. Each
 * onDrawOver pass resizes the horizontal padding so the plot width splits into whole columns. It
 * then draws the base class's y-axis labels, grid lines, border and x-axis labels, and last this
 * class's renderer draws the bars and their labels. setFormatter and setHighlighter each store
 * their argument and forward it to the renderer's setFormatter. Spo2BarChartItemDecoration extends
 * this class.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.RoundedValueFormatter;
import app.chart.format.TimestampFormatter;
import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import app.chart.renderer.HighlightBarRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.LabelledAxis;

public class BarChartItemDecoration extends BaseChartItemDecoration<BarStyle, LabelledAxis> {

    /**
     * Passed to the renderer at construction and replaced through setFormatter.
     */
    private ValueFormatter formatter = new RoundedValueFormatter(0);
    private ValueFormatter highlighter;
    private HighlightBarRenderer renderer;

    /**
     * Spo2BarChartItemDecoration also calls this constructor, so its instances build a
     * HighlightBarRenderer too.
     */
    public BarChartItemDecoration(
            LabelledAxis component,
            ChartLabelSettings axis,
            BarStyle data) {
        super(component, axis, data);
        this.highlighter = new TimestampFormatter(0);
        // The cast holds, because highlighter was just assigned a TimestampFormatter.
        renderer = new HighlightBarRenderer(this.data, formatter, (TimestampFormatter) highlighter);
    }

    /**
     * Padding per side is 10 dp, plus a label width where that edge label is shown, plus half the
     * width left over after whole columns. Example: if dpToPx(10) returns 20, both labels are
     * shown with labelWidth 12.5, width is 720 and columns is 7, each side is 32, 656 % 7 = 5 and
     * 5 / 2 = 2, so each side gets 34. Integer halving drops the odd pixel. Columns must be
     * nonzero.
     */
    private void applyPadding(RecyclerView parent) {
        Paint textPaint = barRenderer.getTextPaint();
        int paddingLeft = DensityUtil.dpToPx(10.0F);
        int paddingRight = DensityUtil.dpToPx(10.0F);
        float labelWidth = textPaint.measureText("0") * data.labelScale + data.labelExtra;
        // += on an int with a float operand truncates the sum back to int.
        if (data.showStartLabel) paddingLeft += labelWidth;
        if (data.showEndLabel) paddingRight += labelWidth;
        // Split the width left over after whole columns evenly between both sides.
        int perSideExtra = ((parent.getWidth() - paddingRight - paddingLeft) % data.columns) / 2;
        int newPaddingRight = paddingRight + perSideExtra;
        int newPaddingLeft = paddingLeft + perSideExtra;
        parent.setPadding(newPaddingLeft, parent.getPaddingTop(),
                newPaddingRight, parent.getPaddingBottom());
    }

    /** The formatter of the bar value labels, from the next draw. */
    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
        renderer.setFormatter(formatter);
    }

    /**
     * The highlighter goes to the renderer through its setFormatter, effective from the next draw.
     */
    public void setHighlighter(ValueFormatter highlighter) {
        this.highlighter = highlighter;
        renderer.setFormatter(highlighter);
    }

    /**
     * Later calls paint over earlier ones: the border is drawn after the grid lines, and the bars
     * and their labels come last so they sit on top. Padding is applied first so every draw in
     * this pass sees it.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        applyPadding(parent);
        barRenderer.drawYAxisLabels(c, parent, component);
        barRenderer.drawGridLines(c, parent, component);
        pointRenderer.drawBorder(c, parent);
        lineRenderer.drawAxisLabels(c, parent, axis);
        renderer.drawBars(c, parent, component);
        renderer.drawLabels(c, parent, component);
    }
}
