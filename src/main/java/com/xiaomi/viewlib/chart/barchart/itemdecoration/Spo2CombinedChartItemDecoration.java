/*
 * Draws a combined SpO2 chart over a RecyclerView as an item decoration. It takes a
 * PercentLabelAxis and an AxisStyle, stored under the base types LabelledAxis and ChartConfig, so
 * applyPadding reads the label and column fields from ChartConfig. Each onDrawOver pass resizes
 * the padding to whole columns and draws the shared y-axis labels, grid lines and x-axis labels. A
 * Spo2GenericRenderer then draws highlights and value labels. setFormatter replaces that
 * renderer's starting TimestampFormatter.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.TimestampFormatter;
import app.chart.format.ValueFormatter;
import app.chart.model.AxisStyle;
import app.chart.model.ChartConfig;
import app.chart.renderer.Spo2GenericRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.component.PercentLabelAxis;

public class Spo2CombinedChartItemDecoration
        extends BaseChartItemDecoration<ChartConfig, LabelledAxis> {

    private ValueFormatter formatter;
    private Spo2GenericRenderer renderer;

    /**
     * The call to super compiles only because PercentLabelAxis is a LabelledAxis and AxisStyle is
     * a ChartConfig.
     */
    public Spo2CombinedChartItemDecoration(
            PercentLabelAxis component,
            ChartLabelSettings axis,
            AxisStyle data) {
        super(component, axis, data);
        formatter = new TimestampFormatter(0);
        // Built from the constructor argument, the same object the base class holds as data. The
        // cast holds, because formatter was just set to a TimestampFormatter.
        renderer = new Spo2GenericRenderer<>(data, (TimestampFormatter) formatter);
    }

    /**
     * Each side gets 10 dp, plus a label width where that edge label is shown, plus half of the
     * width whole columns leave over. Example: with dpToPx(10) at 30, both labels at labelWidth 10
     * and width 1080 with 24 columns, each side is 40, and 1000 % 24 = 16 adds 8 to each, giving
     * 48. Zero columns throws ArithmeticException.
     */
    private void applyPadding(RecyclerView parent) {
        Paint textPaint = barRenderer.getTextPaint();
        int paddingLeft = DensityUtil.dpToPx(10.0F);
        int paddingRight = DensityUtil.dpToPx(10.0F);
        float labelWidth = textPaint.measureText("0") * data.labelScale + data.labelExtra;
        if (data.showStartLabel) {
            // Compound assignment truncates the float sum to int.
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
     * Later calls paint over earlier ones, so highlights and value labels lie above the grid lines
     * and axis labels. Padding is set first.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        applyPadding(parent);
        barRenderer.drawYAxisLabels(c, parent, component);
        barRenderer.drawGridLines(c, parent, component);
        lineRenderer.drawAxisLabels(c, parent, axis);
        renderer.drawHighlights(c, parent, component);
        renderer.drawValueLabels(c, parent, component);
    }
}
