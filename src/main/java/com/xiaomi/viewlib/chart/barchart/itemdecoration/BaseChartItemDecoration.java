/*
 * Holds the state every chart decoration in this package shares: the chart config, the y-axis
 * component, the x-axis label settings, and three renderers built once from that config.
 * Subclasses read these protected fields in their own onDrawOver. After construction, only the
 * component can be swapped, through setComponent.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;
import app.chart.renderer.AxisBorderRenderer;
import app.chart.renderer.AxisGridRenderer;
import app.chart.renderer.GridRenderer;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;

public class BaseChartItemDecoration<T extends ChartConfig, Y extends ChartAxisBase> extends RecyclerView.ItemDecoration {

    protected T data;
    protected GridRenderer barRenderer;
    protected AxisGridRenderer lineRenderer;
    protected AxisBorderRenderer pointRenderer;
    protected Y component;
    protected ChartLabelSettings axis;

    public BaseChartItemDecoration(Y component,
                                   ChartLabelSettings axis,
                                   T data) {
        this.component = component;
        this.axis = axis;
        this.data = data;
        // The three shared renderers are built only here, so assigning a new data object in a
        // subclass later does not rebuild them.
        this.barRenderer = new GridRenderer<>(data);
        this.lineRenderer = new AxisGridRenderer<>(this.data);
        this.pointRenderer = new AxisBorderRenderer<>(this.data);
    }

    /**
     * The shown subclasses pass component to their renderers on every onDrawOver, so a new one
     * shows from the next draw.
     */
    public void setComponent(Y component) {
        this.component = component;
    }

}
