/*
 * Adds barWidthRatio, which renderers multiply by bar width to get the corner radius.
 */
package app.chart.model;

public class BarStyle extends ChartConfig {

    public float barWidthRatio;

}
