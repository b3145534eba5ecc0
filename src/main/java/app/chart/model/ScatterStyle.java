/*
 * Adds ring, radius, connector and tick-line settings to the shared chart config.
 */
package app.chart.model;

public class ScatterStyle extends ChartConfig {

    public float innerRadius;
    public float connectorWidth;
    public float radius;
    public float ringStrokeWidth;
    public int connectorColor;
    public int tickLineStyle;

}
