/*
 * Adds an axis label count and x and y offsets to the bar style.
 */
package app.chart.model;

public class AxisStyle extends BarStyle {
    public int labelCount;
    public float offsetX;
    public float offsetY;

}
