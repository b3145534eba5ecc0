package app.chart.model;

/**
 * Adds plain geometry fields to ChartConfig, with no behaviour of its own.
 */
public class ScatterStyle extends ChartConfig {

    public float innerRadius;
    public float holeRatio;
    public float radius;
    public float startAngle;
    public int sliceCount;
    public int spacing;

}
