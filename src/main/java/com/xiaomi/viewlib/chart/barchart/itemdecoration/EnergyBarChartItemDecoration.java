/*
 * Draws an energy bar chart over a RecyclerView as an item decoration, using a SymmetricAxis as
 * the y-axis component. The caller supplies the value formatter and the stacking flag, which go
 * only to the EnergyRenderer at construction. The showValues flag is passed to the detailed y-axis
 * label draw on every pass. Here the x-axis labels are drawn before the grid lines, so the grid
 * lines paint over them where they overlap.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import app.chart.renderer.EnergyRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.SymmetricAxis;

public class EnergyBarChartItemDecoration extends BaseChartItemDecoration<BarStyle, SymmetricAxis> {

    private EnergyRenderer renderer;
    /**
     * Stored once and read on each onDrawOver, as the flag for the detailed y-axis labels.
     */
    private boolean showValues;

    public EnergyBarChartItemDecoration(
            Context context,
            SymmetricAxis component,
            ChartLabelSettings axis,
            BarStyle data,
            ValueFormatter formatter,
            boolean stackBars,
            boolean showValues) {
        super(component, axis, data);
        // The formatter and stackBars reach the renderer only here; this class offers no setter
        // for either.
        renderer = new EnergyRenderer(context, this.data, formatter, stackBars);
        this.showValues = showValues;
    }

    /**
     * Sets each side to 10 dp, plus a label width where that edge label is shown, plus half the
     * width left after whole columns. Example: with dpToPx(10) at 30, the end label only,
     * labelWidth 20 and width 1080 with 7 columns, right is 50 and (1080 - 30 - 50) % 7 = 6, so 3
     * is added to each side. Zero columns throws ArithmeticException.
     */
    private void applyPadding(RecyclerView parent) {
        Paint textPaint = barRenderer.getTextPaint();
        int paddingLeft = DensityUtil.dpToPx(10.0F);
        int paddingRight = DensityUtil.dpToPx(10.0F);
        float labelWidth = textPaint.measureText("0") * data.labelScale + data.labelExtra;
        // += truncates the float sum to int.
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
     * Order matters for overlap: y labels, x labels, grid lines, then energy bars, then energy
     * labels on top. Padding is applied before anything is drawn.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        applyPadding(parent);
        barRenderer.drawYAxisLabelsDetailed(c, parent, component, showValues);
        lineRenderer.drawAxisLabels(c, parent, axis);
        barRenderer.drawGridLines(c, parent, component);
        renderer.drawEnergyBars(c, parent, component);
        renderer.drawEnergyLabels(c, parent, component);
    }
}
