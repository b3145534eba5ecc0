/*
 * Re-exports color resource ids from the generated R.color class as int constants, each under the
 * name of its R.color entry. The class holds nothing else, and the constants stand in alphabetical
 * order.
 */
package app.resources;

import com.mibetro.sport.R;

/** Resource ids under the names the code uses, joined to R. */
public final class ColorIds {
    /**
     * Every value is a resource id, not an ARGB color. Resolve it with Resources.getColor or
     * ContextCompat.getColor before drawing, because the id itself used as a color gives the wrong
     * color.
     */
    public static final int accentColor = R.color.accentColor;
    public static final int axisColor = R.color.axisColor;
    public static final int barColor = R.color.barColor;
    public static final int borderColor = R.color.borderColor;
    /**
     * The chart_ entries use snake_case, as their R.color names do; each is a separate resource
     * even where names pair up, like highlight start and end.
     */
    public static final int chart_axis = R.color.chart_axis;
    public static final int chart_background = R.color.chart_background;
    public static final int chart_highlight_end = R.color.chart_highlight_end;
    public static final int chart_highlight_start = R.color.chart_highlight_start;
    public static final int chart_indicator = R.color.chart_indicator;
    public static final int chart_indicator_background = R.color.chart_indicator_background;
    public static final int chart_line = R.color.chart_line;
    public static final int chart_main = R.color.chart_main;
    public static final int chart_marker = R.color.chart_marker;
    public static final int chart_progress = R.color.chart_progress;
    public static final int chart_progress_background = R.color.chart_progress_background;
    public static final int chart_ring = R.color.chart_ring;
    public static final int chart_ring_background = R.color.chart_ring_background;
    public static final int chart_selected = R.color.chart_selected;
    public static final int chart_text = R.color.chart_text;
    public static final int chart_unselected = R.color.chart_unselected;
    public static final int dividerColor = R.color.dividerColor;
    /**
     * The three drink ids, like the four pressure, two rate and four ring ids below, are
     * independent resources that only share a name prefix.
     */
    public static final int drinkBelowTarget = R.color.drinkBelowTarget;
    public static final int drinkNoTarget = R.color.drinkNoTarget;
    public static final int drinkTargetReached = R.color.drinkTargetReached;
    /**
     * endColor and startColor are distinct from chart_highlight_end and chart_highlight_start;
     * each reads its own R.color entry.
     */
    public static final int endColor = R.color.endColor;
    public static final int highlightColor = R.color.highlightColor;
    public static final int labelColor = R.color.labelColor;
    public static final int lineColor = R.color.lineColor;
    public static final int maskColor = R.color.maskColor;
    public static final int pressureHigh = R.color.pressureHigh;
    public static final int pressureMedium = R.color.pressureMedium;
    public static final int pressureNormal = R.color.pressureNormal;
    public static final int pressureRelaxed = R.color.pressureRelaxed;
    public static final int rateHigh = R.color.rateHigh;
    public static final int rateLow = R.color.rateLow;
    public static final int ringDot = R.color.ringDot;
    public static final int ringInner = R.color.ringInner;
    public static final int ringOuter = R.color.ringOuter;
    public static final int ringStroke = R.color.ringStroke;
    public static final int selectedColor = R.color.selectedColor;
    public static final int startColor = R.color.startColor;
    public static final int titleColor = R.color.titleColor;
    public static final int valueColor = R.color.valueColor;
}
