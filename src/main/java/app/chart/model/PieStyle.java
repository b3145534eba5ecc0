/*
 * Adds paging, grid and item sizing values to the shared chart config.
 */
package app.chart.model;

public class PieStyle extends ChartConfig {

    public int pageSize;
    public float itemSize;
    public int itemSpacing;
    public int cellCount;
    public int columnCount;
    public int maxItems;
    public int rowCount;


}
