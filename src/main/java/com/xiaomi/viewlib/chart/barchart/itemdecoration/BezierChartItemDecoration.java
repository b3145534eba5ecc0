/*
 * Declares a line-chart decoration whose onDrawOver draws the base class's labels, y-axis labels,
 * grid lines, x-axis grid lines and labels, and border, then a placeholder renderer's empty state.
 * Its only constructor is protected and passes null component, axis and config to the base class.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.LineStyle;
import app.chart.renderer.PlaceholderRenderer;

import com.xiaomi.viewlib.chart.component.LabelledAxis;

public class BezierChartItemDecoration extends BaseChartItemDecoration<LineStyle, LabelledAxis> {

    private PlaceholderRenderer placeholderRenderer;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        barRenderer.drawLabels(c, parent, component);
        barRenderer.drawYAxisLabels(c, parent, component);
        barRenderer.drawGridLines(c, parent, component);
        lineRenderer.drawGridLines(c, parent, axis);
        lineRenderer.drawAxisLabels(c, parent, axis);
        pointRenderer.drawBorder(c, parent);
        placeholderRenderer.drawEmpty(c, parent, component);
        throw null;
    }

    /**
     * Protected, so instances come only from subclasses or from code in this package.
     */
    protected BezierChartItemDecoration() {
        super(null, null, null);
    }
}
