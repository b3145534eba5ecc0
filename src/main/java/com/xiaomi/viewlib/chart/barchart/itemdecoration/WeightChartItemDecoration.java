/*
 * Draws a chart overlay on a RecyclerView after its items are drawn. It runs the base decoration's
 * drawing, then grid lines, then connectors and labels through a BarConnectorRenderer built from
 * this decoration's data and formatter.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.ScatterStyle;
import app.chart.renderer.BarConnectorRenderer;

import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.LabelledAxis;

public class WeightChartItemDecoration extends BaseChartItemDecoration<ScatterStyle, LabelledAxis> {
    private BarConnectorRenderer renderer;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The base drawing runs first in this overlay pass; each later call paints over what came
        // before it.
        super.onDraw(c, parent, state);
        barRenderer.drawGridLines(c, parent, component);
        renderer.drawConnectors(c, parent, component);
        renderer.drawLabels(c, parent, component);
    }

    protected WeightChartItemDecoration(LabelledAxis component, ChartLabelSettings axis, ScatterStyle data, ValueFormatter formatter) {
        super(component, axis, data);
        // The renderer gets the data field as the base constructor left it, not the data argument
        // itself.
        renderer = new BarConnectorRenderer(this.data, formatter);
    }
}
