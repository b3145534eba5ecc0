package app.chart.model;

/**
 * The settings every chart style shares: colours, paddings, value range, labels and switches.
 * Read from XML by AttrStyleReader or set in code; the renderers and item decorations draw
 * from these public fields.
 */
public class ChartConfig {

    public boolean animEnabled;
    public boolean scrollAlign;
    public boolean axisInside;
    public boolean clipNode;
    public boolean drawArrow;
    public boolean drawDivider;
    public boolean drawEdge;
    public boolean drawIndicator;
    public boolean drawLine;
    public boolean drawNodeShadow;
    public boolean drawOverlapNode;
    public boolean drawShadow;
    public boolean gradientEnabled;
    public boolean hasGaps;
    public boolean highlightEnabled;
    public boolean inverted;
    public boolean reverseLayout;
    public boolean scrollEnabled;
    public boolean showBottomLabel;
    public boolean showLabel;
    public boolean showLabels;
    public boolean showTopLabel;
    public boolean touchEnabled;
    public boolean drawGradient;
    public boolean alignToItem;
    public boolean snapEnabled;
    public boolean autoScroll;
    public boolean showStartLabel;
    public boolean showEndLabel;

    public int axisColor;
    public int axisPosition;
    public int backgroundColor;
    public int barColor;
    public int barCount;
    /**
     * The visible column count (24 on a day chart, one an hour); AttrStyleReader sets it also as
     * barCount, defaultVisibleCount, columns, displayCount, visibleCount, (BarStyle) count and
     * hourCount and (AxisStyle) defaultBarCount and itemWidth, the names the decorations, screens
     * and entry builders read.
     */
    public int columnCount;
    public int count;
    /**
     * The year interval of the whole-period chart's year lines, its page of seven years; no
     * attribute sets it, and 0 would divide by zero.
     */
    public int cycle = 7;
    public int defaultBarColor;
    public int displayCount;
    public int gradientEndColor;
    public int gradientStartColor;
    public int gridColor;
    public int gridLineCount;
    public int headerColor;
    public int highlightEndColor;
    public int highlightStartColor;
    public int hourCount;
    public int labelBackgroundRes;
    public int labelCenterColor;
    public int labelColor;
    public int labelCount;
    public int labelEndColor;
    public int labelGravity;
    public int labelStartColor;
    public int labelStyle;
    public int mainColor;
    public int orientation;
    /**
     * The label interval (hours on a day chart, days on a month chart); no attribute sets it, and 0
     * would divide by zero.
     */
    public int period = 6;
    public int startIndex;
    public int valueColor;
    public int activeColor;
    public int mode;
    public int targetLineColor;
    public int averageLineColor;
    public int selectedColor;
    public int unselectedColor;
    public int highlightBarColor;
    public int colorScheme;
    public int clippedBarColor;
    public int highlightColor;
    public int edgeBarColor;
    public int visibleCount;
    public int spanCount;
    public int columns;

    public float averageValue;
    public float axisOffset;
    public float axisWidth;
    public float barRadiusRatio;
    public float barSpaceRatio;
    public float bottomMargin;
    public float bottomPadding;
    public float cornerRadius;
    public float defaultValue;
    public float gridTextSize;
    public float heightRatio;
    public float labelMargin;
    public float labelTextSize;
    public float labelTopOffset;
    public float leftOffset;
    public float mainAlpha;
    public float maxValue;
    public float maximum;
    public float minValue;
    public float minimum;
    public float rangeMax;
    public float rangeMin;
    public float referenceValue;
    public float rightOffset;
    public float speedRatio;
    public float targetValue;
    public float topMargin;
    public float topPadding;
    public float widthRatio;
    public float spaceRatio;
    public float bottomOffset;
    public float topOffset;
    public float barSpacingRatio;
    public float bottomInset;
    public float topInset;
    public float widthFraction;
    public float goalValue;
    public float selectedValue;
    public float labelScale;
    public float labelExtra;

    public boolean dashedGridLines;
    public boolean smoothConnectors;
    public boolean showStartLines;
    public boolean showRightLabels;
    public boolean showRightAxis;
    public boolean showMiddleLine;
    public boolean showLeftLabels;
    public boolean showLeftAxis;
    public boolean showGridLines;
    public boolean showGrid;
    public boolean showGranularityLines;
    public boolean showEndLines;
    public boolean showBorder;
    public boolean showBaseLine;
    public boolean showAxisLabels;
    public boolean scrollToEdge;
    public boolean autoScrollAlign;
    public boolean autoAlign;
    public int referenceLineColor;
    public int referenceLabelColor;
    public int labelTextColor;
    /** The sleep chart's time labels' font; -1, which no attribute changes, keeps the paint's typeface. */
    public int timeLabelFont = -1;
    public int labelAlign;
    /** The axis labels' font; -1, which no attribute changes, keeps the paint's typeface. */
    public int fontResId = -1;
    public int transparentColor;
    public int timeLabelTextColor;
    public int textColor;
    public int strokeColor;
    public int startColor;
    public int start;
    public int secondaryTextColor;
    public int ringMode;
    public int ringColor;
    public int ringBackgroundColor;
    public int progressColor;
    public int progressBackgroundColor;
    public int primaryTextColor;
    public int pointStyle;
    public int pointShape;
    public int pointColor;
    public int lowColor;
    public int labelSubTextColor;
    public int gridLineColor;
    public int gridAlignment;
    public int granularity;
    public int endColor;
    public int end;
    public int defaultVisibleCount;
    public int baseLineMode;
    public int axisLineColor;
    /** The digits of room a sport chart keeps beside each value axis; no attribute sets it. */
    public int yLabelMaxChars = 3;
    public float textSize;
    public float labelRadius;
    public float timeLabelTextSize;
    public float thirdReferenceValue;
    public float selectedPointRadius;
    public float secondReferenceValue;
    public float ringWidth;
    public float referenceLabelOffset;
    public float ratio;
    public float pointStrokeWidth;
    public float pointRadius;
    public float minOffset;
    public float maxOffset;
    public float lineWidth;
    public float yLabelPadding;
    public int circleStyle;
    public int defaultBarCount;
    public int defaultColor;
    public int lineColor;
    public int itemWidth;
    public boolean leftAxisEnabled;
    public boolean rightAxisEnabled;
}
