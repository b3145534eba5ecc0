/*
 * Mutable holder of chart appearance values that StyleReader.parseStyle fills from XML attributes:
 * colors as packed ARGB ints, sizes as pixel floats and the date range as strings. Unlike the
 * other show flags, showRightAxis is read as an int.
 */
package app.chart.style;

public class ChartStyle {
    public int barColor;
    public float titleSize;
    public float labelSize;
    public boolean showLeftAxis;
    public int valueColor;
    public int textColor;
    public float lineWidth;
    public int selectedColor;
    public int highlightColor;
    public float fontSize;
    public boolean drawValue;
    public float valueTextSize;
    public String startDate;
    public String endDate;
    public String title;
    public int maskColor;
    public int axisLineColor;
    public int gridLineColor;
    public float barSpacing;
    public int borderColor;
    public int unselectedColor;
    public boolean showGrid;
    public int showRightAxis;
    public int maxCount;
    public boolean showDivider;
    public int emptyLayoutId;
}
