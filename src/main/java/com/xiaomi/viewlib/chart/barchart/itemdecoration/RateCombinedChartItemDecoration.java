/*
 * Draws a rate chart over a RecyclerView as an item decoration. It takes a GenericAxis and an
 * AxisStyle but stores them under the base types LabelledAxis and ChartConfig. The label and
 * column fields read in applyPadding therefore come from ChartConfig. Each onDrawOver pass resizes
 * the padding to whole columns, then draws the shared labels and grid lines, and a RateBarRenderer
 * adds bars, connectors and labels in that order. setFormatter replaces the renderer's timestamp
 * formatter.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.TimestampFormatter;
import app.chart.format.ValueFormatter;
import app.chart.model.AxisStyle;
import app.chart.model.ChartConfig;
import app.chart.renderer.RateBarRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.GenericAxis;
import com.xiaomi.viewlib.chart.component.LabelledAxis;

public class RateCombinedChartItemDecoration
        extends BaseChartItemDecoration<ChartConfig, LabelledAxis> {

    private ValueFormatter formatter;
    private RateBarRenderer renderer;

    /**
     * The call to super compiles only because GenericAxis is a LabelledAxis and AxisStyle is a
     * ChartConfig.
     */
    public RateCombinedChartItemDecoration(
            GenericAxis component,
            ChartLabelSettings axis,
            AxisStyle data) {
        super(component, axis, data);
        formatter = new TimestampFormatter(0);
        // Built from the constructor argument, which is the same object the base class stored in
        // data.
        renderer = new RateBarRenderer<>(data, (TimestampFormatter) formatter);
    }

    /**
     * Each side gets 10 dp, plus one label width where that edge label is shown, plus half the
     * width whole columns leave over. Example: with dpToPx(10) at 30, the start label only with
     * labelWidth 24 and width 1080 with 31 columns, left is 54, and (1080 - 30 - 54) % 31 = 4 adds
     * 2 to each side, giving 56 and 32. Zero columns throws ArithmeticException.
     */
    private void applyPadding(RecyclerView parent) {
        Paint textPaint = barRenderer.getTextPaint();
        int paddingLeft = DensityUtil.dpToPx(10.0F);
        int paddingRight = DensityUtil.dpToPx(10.0F);
        float labelWidth = textPaint.measureText("0") * data.labelScale + data.labelExtra;
        if (data.showStartLabel) {
            // The compound += narrows the float result to int.
            paddingLeft += labelWidth;
        }
        if (data.showEndLabel) {
            paddingRight += labelWidth;
        }
        // Split the width left over after whole columns evenly between both sides.
        int perSideExtra = ((parent.getWidth() - paddingRight - paddingLeft) % data.columns) / 2;
        int newPaddingRight = paddingRight + perSideExtra;
        int newPaddingLeft = paddingLeft + perSideExtra;
        parent.setPadding(newPaddingLeft, parent.getPaddingTop(),
                newPaddingRight, parent.getPaddingBottom());
    }

    /**
     * Forwards the formatter to the renderer, so it applies from the next draw.
     */
    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
        renderer.setFormatter(formatter);
    }

    /**
     * Stacking follows call order: connectors are drawn over the bars, and rate labels over both.
     * Padding is applied before any drawing.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        applyPadding(parent);
        barRenderer.drawYAxisLabels(c, parent, component);
        barRenderer.drawGridLines(c, parent, component);
        lineRenderer.drawAxisLabels(c, parent, axis);
        renderer.drawRateBars(c, parent, component);
        renderer.drawRateConnectors(c, parent, component);
        renderer.drawRateLabels(c, parent, component);
    }
}
