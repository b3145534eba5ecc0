/*
 * Line chart config adding nothing to the shared ChartConfig fields.
 */
package app.chart.model;

public class LineStyle extends ChartConfig {

}
