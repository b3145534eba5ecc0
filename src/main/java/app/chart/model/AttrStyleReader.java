/*
 * Builds chart style objects from a view's XML attributes. Each static method is self-contained:
 * it creates a new style object, obtains one TypedArray for its own attribute array, reads every
 * value with a fallback default, copies it into one or more fields, recycles the array and returns
 * the style. The methods share no state and can be called in any order, any number of times.
 * Inside each method the one required order is obtain, then read, then recycle; the reads
 * themselves do not depend on each other. Chained assignments give several fields one value, so
 * those fields start out equal.
 */
package app.chart.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import app.resources.ColorIds;
import app.resources.ResourceIds;
import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtil;

/**
 * Reads chart style attributes from XML into the style objects.
 * Some attributes are read without their values being kept.
 */
public class AttrStyleReader {

    /**
     * Returns a new BarStyle on each call, so each caller owns its result and changing it affects
     * no other view. Values come from attrs when present and otherwise from the defaults written
     * beside each read. Besides the attribute-backed fields, reverseLayout is set with no
     * attribute behind it, so XML cannot change it. One attribute often fills several fields at
     * once: columnCount fills nine, maxValue and minValue fill two each.
     */
    public static BarStyle readIndicatorStyle(Context context, AttributeSet attrs) {
        BarStyle indicatorStyle = new BarStyle();
        // Every index passed to the ta.get calls below is a position in the int array handed to
        // obtainStyledAttributes here. Values resolve from the attribute set first and then from
        // the context's theme. Only after the array is recycled may the method return.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.attrIds);
        // Java evaluates arguments before the call, so each ColorUtils.getColor default runs even
        // when the XML sets the attribute.
        indicatorStyle.mainColor = ta.getColor(ResourceIds.BarStyle_mainColor, ColorUtils.getColor(context, ColorIds.chart_main));
        indicatorStyle.backgroundColor = ta.getColor(ResourceIds.BarStyle_backgroundColor, ColorUtils.getColor(context, ColorIds.chart_background));
        // activeColor falls back to the same chart_main colour as mainColor. With no XML the two
        // are equal, but each has its own attribute and can be set apart.
        indicatorStyle.activeColor = ta.getColor(ResourceIds.BarStyle_activeColor, ColorUtils.getColor(context, ColorIds.chart_main));

        ta.getDimension(ResourceIds.BarStyle_edgeWidth, DensityUtil.dp2px(2));
        ta.getDimension(ResourceIds.BarStyle_edgeRadius, DensityUtil.dp2px(3));

        // getFloat hands back the default 0.5f unchanged when the attribute is absent. Nothing
        // here keeps mainAlpha inside 0 to 1, so an XML value of 2 is stored as 2.
        indicatorStyle.mainAlpha = ta.getFloat(ResourceIds.BarStyle_mainAlpha, 0.5f);
        // getDimension converts an XML dimension such as "8dp" to pixels using the display
        // metrics, but it returns its default exactly as given, so each default must already be in
        // pixels. Here that pixel value comes from DensityUtil.dp2px(6).
        indicatorStyle.cornerRadius = ta.getDimension(ResourceIds.BarStyle_cornerRadius, DensityUtil.dp2px(6));
        ta.getColor(ResourceIds.BarStyle_titleColor, ColorUtils.getColor(context, ColorIds.chart_line));
        ta.getDimension(ResourceIds.BarStyle_titleSize, DensityUtil.sp2px(context, 12));
        ta.getColor(ResourceIds.BarStyle_subtitleColor, ColorUtils.getColor(context, ColorIds.chart_selected));
        ta.getDimension(ResourceIds.BarStyle_subtitleSize, DensityUtil.sp2px(context, 13));

        ta.getDimension(ResourceIds.BarStyle_legendRadius, DensityUtil.dp2px(3));
        ta.getDimension(ResourceIds.BarStyle_legendSpace, DensityUtil.dp2px(2));

        // The default 0.75f passes through getDimension unscaled. An XML value for the same
        // attribute would be density-scaled to pixels, so the two cases differ in unit.
        ta.getDimension(ResourceIds.BarStyle_lineScale, 0.75f);
        // topPadding falls back to DensityUtil.dp2px(30) and stays independent of bottomPadding.
        indicatorStyle.topPadding =  ta.getDimension(ResourceIds.BarStyle_topPadding, DensityUtil.dp2px(30));
        // The axis labels are drawn in the bottom inset, under the bars.
        indicatorStyle.bottomPadding = indicatorStyle.bottomInset = ta.getDimension(ResourceIds.BarStyle_bottomPadding, DensityUtil.dp2px(50));
        // Java evaluates a chained assignment right to left, so visibleCount is written first and
        // columnCount last, all from the one getInteger result. With no attribute all nine fields
        // hold 12; with columnCount="7" in XML all nine hold 7. A change to one field later does
        // not move the others.
        indicatorStyle.columnCount = indicatorStyle.spanCount = indicatorStyle.count = indicatorStyle.hourCount = indicatorStyle.barCount = indicatorStyle.defaultVisibleCount = indicatorStyle.columns = indicatorStyle.displayCount = indicatorStyle.visibleCount = ta.getInteger(ResourceIds.BarStyle_columnCount, 12);
        // As in readArcStyle: these charts' lists run newest first, from the right edge leftwards.
        indicatorStyle.reverseLayout = true;
        // The energy week bars are inset by the space ratio (barSpacingRatio).
        indicatorStyle.spaceRatio = indicatorStyle.barSpacingRatio = ta.getFloat(ResourceIds.BarStyle_spaceRatio, 0.125f);

        // getBoolean returns its default only when the attribute is absent. Most drawing and
        // interaction flags in this block default to true, so a chart shows each part unless XML
        // turns it off. drawGradient is one that starts off instead.
        indicatorStyle.clipNode =  ta.getBoolean(ResourceIds.BarStyle_clipNode, true);
        ta.getBoolean(ResourceIds.BarStyle_clipIndicator, true);
        indicatorStyle.drawDivider =  ta.getBoolean(ResourceIds.BarStyle_drawDivider, true);
        indicatorStyle.drawEdge =  ta.getBoolean(ResourceIds.BarStyle_drawEdge, true);
        // showLabel and showAxisLabels come from one attribute, so XML can only switch both
        // together.
        indicatorStyle.showLabel = indicatorStyle.showAxisLabels = ta.getBoolean(ResourceIds.BarStyle_showLabel, true);

        indicatorStyle.showTopLabel =  ta.getBoolean(ResourceIds.BarStyle_showTopLabel, true);
        indicatorStyle.showBottomLabel =  ta.getBoolean(ResourceIds.BarStyle_showBottomLabel, true);
        indicatorStyle.drawArrow =  ta.getBoolean(ResourceIds.BarStyle_drawArrow, true);
        indicatorStyle.drawOverlapNode =  ta.getBoolean(ResourceIds.BarStyle_drawOverlapNode, true);
        ta.getBoolean(ResourceIds.BarStyle_drawColorAnim, false);
        indicatorStyle.drawIndicator =  ta.getBoolean(ResourceIds.BarStyle_drawIndicator, true);
        indicatorStyle.drawLine =  ta.getBoolean(ResourceIds.BarStyle_drawLine, true);
        // drawGradient defaults to false, unlike its neighbours, so a gradient appears only when
        // XML sets it to true.
        indicatorStyle.drawGradient =  ta.getBoolean(ResourceIds.BarStyle_drawGradient, false);
        indicatorStyle.drawShadow =  ta.getBoolean(ResourceIds.BarStyle_drawShadow, true);
        indicatorStyle.touchEnabled =  ta.getBoolean(ResourceIds.BarStyle_touchEnabled, true);
        indicatorStyle.animEnabled =  ta.getBoolean(ResourceIds.BarStyle_animEnabled, true);
        indicatorStyle.drawNodeShadow =  ta.getBoolean(ResourceIds.BarStyle_drawNodeShadow, true);
        ta.getBoolean(ResourceIds.BarStyle_drawOptionShadow, true);
        ta.getBoolean(ResourceIds.BarStyle_drawIndicator, false);
        // mode defaults to 0. getInteger accepts only an integer-typed attribute; a defined value
        // of another type raises an exception instead of falling back to the default.
        indicatorStyle.mode =  ta.getInteger(ResourceIds.BarStyle_mode, 0);
        // widthRatio defaults to 0.5f and heightRatio to 1.0f. Neither is range-checked here, so
        // what XML gives is stored as is.
        indicatorStyle.widthRatio =  ta.getFloat(ResourceIds.BarStyle_widthRatio, 0.5f);
        indicatorStyle.heightRatio =  ta.getFloat(ResourceIds.BarStyle_heightRatio, 1.0f);
        // startIndex defaults to 0. It is not compared with the column count read above, so XML
        // can give an index past the last column.
        indicatorStyle.startIndex =  ta.getInteger(ResourceIds.BarStyle_startIndex, 0);
        indicatorStyle.scrollEnabled =  ta.getBoolean(ResourceIds.BarStyle_scrollEnabled, true);
        // 30 * 1000 is integer arithmetic giving 30000, which is then widened to the float
        // 30000.0f. No range check ties maxValue to minValue, so XML can set max below min.
        // As in readArcStyle, the value axis is built from the same bounds.
        indicatorStyle.maxValue = indicatorStyle.maximum = ta.getFloat(ResourceIds.BarStyle_maxValue, 30 * 1000);
        // The int default 0 widens to 0.0f. With no XML the value range is 0.0f to 30000.0f.
        indicatorStyle.minValue = indicatorStyle.minimum = ta.getFloat(ResourceIds.BarStyle_minValue, 0);
        // With no XML, targetValue, averageValue and referenceValue each hold -1, below the
        // default minimum of 0. Each of the three has its own attribute.
        indicatorStyle.targetValue =  ta.getFloat(ResourceIds.BarStyle_targetValue, -1);
        indicatorStyle.averageValue =  ta.getFloat(ResourceIds.BarStyle_averageValue, -1);
        indicatorStyle.referenceValue =  ta.getFloat(ResourceIds.BarStyle_referenceValue, -1);
        indicatorStyle.gridColor =  ta.getColor(ResourceIds.BarStyle_gridColor, ColorUtils.getColor(context, ColorIds.chart_text));
        // The grid text default goes through dp2px, while labelTextSize below goes through sp2px
        // with the context. The two defaults therefore come from different helpers even though
        // both start from 10.
        indicatorStyle.gridTextSize = ta.getDimension(ResourceIds.BarStyle_gridTextSize, DensityUtil.dp2px(10));
        // gridLineCount defaults to 5 and labelCount below to 6. The two are read from separate
        // attributes and are not tied together.
        indicatorStyle.gridLineCount =  ta.getInteger(ResourceIds.BarStyle_gridLineCount, 5);
        indicatorStyle.axisColor  = ta.getColor(ResourceIds.BarStyle_axisColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        indicatorStyle.axisOffset =  ta.getDimension(ResourceIds.BarStyle_axisOffset, DensityUtil.dp2px(5));
        indicatorStyle.axisWidth =  ta.getDimension(ResourceIds.BarStyle_axisWidth, DensityUtil.dp2px(3));
        indicatorStyle.axisInside =  ta.getBoolean(ResourceIds.BarStyle_axisInside, false);
        indicatorStyle.axisPosition  = ta.getInteger(ResourceIds.BarStyle_axisPosition, 1);
        // targetLineColor and averageLineColor both fall back to chart_axis, so with no XML the
        // two lines share the axis colour.
        indicatorStyle.targetLineColor  = ta.getColor(ResourceIds.BarStyle_targetLineColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        indicatorStyle.averageLineColor  = ta.getColor(ResourceIds.BarStyle_averageLineColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        indicatorStyle.labelStartColor  = ta.getColor(ResourceIds.BarStyle_labelStartColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        indicatorStyle.labelCenterColor  = ta.getColor(ResourceIds.BarStyle_labelCenterColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        indicatorStyle.labelEndColor  = ta.getColor(ResourceIds.BarStyle_labelEndColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        indicatorStyle.labelColor  = ta.getColor(ResourceIds.BarStyle_labelColor, ColorUtils.getColor(context, ColorIds.chart_text));
        // labelTextSize and textSize share one value, so XML sets both with the one attribute.
        indicatorStyle.labelTextSize = indicatorStyle.textSize = ta.getDimension(ResourceIds.BarStyle_labelTextSize, DensityUtil.sp2px(context, 10));
        indicatorStyle.labelMargin  = ta.getDimension(ResourceIds.BarStyle_labelMargin, DensityUtil.dp2px(2));
        indicatorStyle.labelStyle  = ta.getInteger(ResourceIds.BarStyle_labelStyle, 0);
        indicatorStyle.labelGravity  = ta.getInteger(ResourceIds.BarStyle_labelGravity, 1);
        indicatorStyle.labelCount  = ta.getInteger(ResourceIds.BarStyle_labelCount, 6);
        ta.getDimension(ResourceIds.BarStyle_labelIconSize, DensityUtil.dp2px(14));
        // getResourceId yields -1 when the attribute is absent, so the field holds -1 rather than
        // a resource id in that case.
        indicatorStyle.labelBackgroundRes  = ta.getResourceId(ResourceIds.BarStyle_labelBackgroundRes, -1);
        // The highlight colours fall back to two separate resources, chart_highlight_start and
        // chart_highlight_end, so they can differ even with no XML.
        indicatorStyle.highlightStartColor  = ta.getColor(ResourceIds.BarStyle_highlightStartColor, ColorUtils.getColor(context, ColorIds.chart_highlight_start));
        indicatorStyle.highlightEndColor  = ta.getColor(ResourceIds.BarStyle_highlightEndColor, ColorUtils.getColor(context, ColorIds.chart_highlight_end));
        indicatorStyle.highlightEnabled  = ta.getBoolean(ResourceIds.BarStyle_highlightEnabled, true);

        ta.getInteger(ResourceIds.BarStyle_animDuration, 160);
        ta.getBoolean(ResourceIds.BarStyle_reverse, false);
        // selectedColor and unselectedColor fall back to separate resources and are read
        // independently.
        indicatorStyle.selectedColor  = ta.getColor(ResourceIds.BarStyle_selectedColor, ColorUtils.getColor(context, ColorIds.chart_selected));
        indicatorStyle.unselectedColor  = ta.getColor(ResourceIds.BarStyle_unselectedColor, ColorUtils.getColor(context, ColorIds.chart_unselected));
        ta.getColor(ResourceIds.BarStyle_indicatorColor, ColorUtils.getColor(context, ColorIds.chart_indicator));
        ta.getColor(ResourceIds.BarStyle_indicatorBackgroundColor, ColorUtils.getColor(context, ColorIds.chart_indicator_background));
        // After recycle, any further call on ta throws, so this must be the last use. The style is
        // still safe to return because every get call above returned a primitive, leaving no
        // reference to ta in the style.
        ta.recycle();
        return indicatorStyle;
    }

    /**
     * Follows the same read sequence as readIndicatorStyle but fills a ChartConfig from the
     * ChartConfig attribute array. Some fields set there are not set here: activeColor,
     * spaceRatio, drawGradient, mode, the target and average line colours, and the selected and
     * unselected colours. reverseLayout is not set here either. animEnabled also defaults the
     * other way.
     */
    public static ChartConfig readProgressStyle(Context context, AttributeSet attrs) {
        ChartConfig progressStyle = new ChartConfig();
        // The ChartConfig_* indices used below are positions in this ChartConfig array.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.ChartConfig);
        progressStyle.mainColor =  ta.getColor(ResourceIds.ChartConfig_mainColor, ColorUtils.getColor(context, ColorIds.chart_main));
        progressStyle.backgroundColor = ta.getColor(ResourceIds.ChartConfig_backgroundColor, ColorUtils.getColor(context, ColorIds.chart_background));

        ta.getDimension(ResourceIds.ChartConfig_edgeWidth, DensityUtil.dp2px(2));
        ta.getDimension(ResourceIds.ChartConfig_edgeRadius, DensityUtil.dp2px(3));

        progressStyle.mainAlpha = ta.getFloat(ResourceIds.ChartConfig_mainAlpha, 0.5f);
        progressStyle.cornerRadius = ta.getDimension(ResourceIds.ChartConfig_cornerRadius, DensityUtil.dp2px(6));
        ta.getDimension(ResourceIds.ChartConfig_lineScale, 0.75f);
        progressStyle.topPadding =  ta.getDimension(ResourceIds.ChartConfig_topPadding, DensityUtil.dp2px(30));
        // bottomPadding here fills only itself. In readIndicatorStyle the same read also fills
        // bottomInset.
        progressStyle.bottomPadding =  ta.getDimension(ResourceIds.ChartConfig_bottomPadding, DensityUtil.dp2px(50));
        // Six fields take the column count here (default 12). spanCount, count and hourCount,
        // which readIndicatorStyle fills from the same kind of attribute, are left at whatever
        // ChartConfig starts with.
        progressStyle.columnCount = progressStyle.barCount = progressStyle.defaultVisibleCount = progressStyle.columns = progressStyle.displayCount = progressStyle.visibleCount = ta.getInteger(ResourceIds.ChartConfig_columnCount, 12);

        progressStyle.clipNode =  ta.getBoolean(ResourceIds.ChartConfig_clipNode, true);
        ta.getBoolean(ResourceIds.ChartConfig_clipIndicator, true);
        progressStyle.drawDivider =  ta.getBoolean(ResourceIds.ChartConfig_drawDivider, true);
        progressStyle.drawEdge =  ta.getBoolean(ResourceIds.ChartConfig_drawEdge, true);
        // showLabel fills only showLabel here, not showAxisLabels.
        progressStyle.showLabel =  ta.getBoolean(ResourceIds.ChartConfig_showLabel, true);

        progressStyle.showTopLabel =  ta.getBoolean(ResourceIds.ChartConfig_showTopLabel, true);
        progressStyle.showBottomLabel =  ta.getBoolean(ResourceIds.ChartConfig_showBottomLabel, true);
        progressStyle.drawArrow =  ta.getBoolean(ResourceIds.ChartConfig_drawArrow, true);
        progressStyle.drawOverlapNode =  ta.getBoolean(ResourceIds.ChartConfig_drawOverlapNode, true);
        ta.getBoolean(ResourceIds.ChartConfig_drawColorAnim, false);
        progressStyle.drawIndicator =  ta.getBoolean(ResourceIds.ChartConfig_drawIndicator, true);
        progressStyle.drawLine =  ta.getBoolean(ResourceIds.ChartConfig_drawLine, true);
        progressStyle.drawShadow =  ta.getBoolean(ResourceIds.ChartConfig_drawShadow, true);
        progressStyle.touchEnabled =  ta.getBoolean(ResourceIds.ChartConfig_touchEnabled, true);
        // animEnabled defaults to false in this reader. The other readers that read it default to
        // true, so a ChartConfig animates only when XML turns it on.
        progressStyle.animEnabled =  ta.getBoolean(ResourceIds.ChartConfig_animEnabled, false);
        progressStyle.drawNodeShadow =  ta.getBoolean(ResourceIds.ChartConfig_drawNodeShadow, true);
        ta.getBoolean(ResourceIds.ChartConfig_drawOptionShadow, true);
        ta.getBoolean(ResourceIds.ChartConfig_drawIndicator, false);
        progressStyle.widthRatio =  ta.getFloat(ResourceIds.ChartConfig_widthRatio, 0.5f);
        progressStyle.heightRatio =  ta.getFloat(ResourceIds.ChartConfig_heightRatio, 1.0f);
        progressStyle.startIndex =  ta.getInteger(ResourceIds.ChartConfig_startIndex, 0);
        progressStyle.scrollEnabled =  ta.getBoolean(ResourceIds.ChartConfig_scrollEnabled, true);
        // As in the other readers, the int default 30 * 1000 is 30000 and widens to 30000.0f.
        // minValue below defaults to 0.
        progressStyle.maxValue =  ta.getFloat(ResourceIds.ChartConfig_maxValue, 30 * 1000);
        progressStyle.minValue =  ta.getFloat(ResourceIds.ChartConfig_minValue, 0);
        progressStyle.targetValue =  ta.getFloat(ResourceIds.ChartConfig_targetValue, -1);
        progressStyle.averageValue =  ta.getFloat(ResourceIds.ChartConfig_averageValue, -1);
        progressStyle.referenceValue =  ta.getFloat(ResourceIds.ChartConfig_referenceValue, -1);
        progressStyle.gridColor =  ta.getColor(ResourceIds.ChartConfig_gridColor, ColorUtils.getColor(context, ColorIds.chart_text));
        // Here the grid text default goes through dip2px, where readIndicatorStyle uses dp2px.
        progressStyle.gridTextSize = ta.getDimension(ResourceIds.ChartConfig_gridTextSize, DensityUtil.dip2px(10));
        progressStyle.gridLineCount =  ta.getInteger(ResourceIds.ChartConfig_gridLineCount, 5);
        progressStyle.axisColor  = ta.getColor(ResourceIds.ChartConfig_axisColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        progressStyle.axisOffset =  ta.getDimension(ResourceIds.ChartConfig_axisOffset, DensityUtil.dp2px(5));
        progressStyle.axisWidth =  ta.getDimension(ResourceIds.ChartConfig_axisWidth, DensityUtil.dp2px(3));
        progressStyle.axisInside =  ta.getBoolean(ResourceIds.ChartConfig_axisInside, false);
        progressStyle.axisPosition  = ta.getInteger(ResourceIds.ChartConfig_axisPosition, 1);
        progressStyle.labelStartColor  = ta.getColor(ResourceIds.ChartConfig_labelStartColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        progressStyle.labelCenterColor  = ta.getColor(ResourceIds.ChartConfig_labelCenterColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        progressStyle.labelEndColor  = ta.getColor(ResourceIds.ChartConfig_labelEndColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        progressStyle.labelColor  = ta.getColor(ResourceIds.ChartConfig_labelColor, ColorUtils.getColor(context, ColorIds.chart_text));
        // labelTextSize fills only labelTextSize here, with no textSize twin.
        progressStyle.labelTextSize  = ta.getDimension(ResourceIds.ChartConfig_labelTextSize, DensityUtil.sp2px(context, 10));
        progressStyle.labelMargin  = ta.getDimension(ResourceIds.ChartConfig_labelMargin, DensityUtil.dp2px(2));
        progressStyle.labelStyle  = ta.getInteger(ResourceIds.ChartConfig_labelStyle, 0);
        progressStyle.labelGravity  = ta.getInteger(ResourceIds.ChartConfig_labelGravity, 1);
        progressStyle.labelCount  = ta.getInteger(ResourceIds.ChartConfig_labelCount, 6);
        ta.getDimension(ResourceIds.ChartConfig_labelIconSize, DensityUtil.dp2px(14));
        // labelBackgroundRes holds -1 when the attribute is absent.
        progressStyle.labelBackgroundRes  = ta.getResourceId(ResourceIds.ChartConfig_labelBackgroundRes, -1);

        ta.getFloat(ResourceIds.ChartConfig_progressRatio, 0.25f);
        ta.getBoolean(ResourceIds.ChartConfig_showProgress, true);
        ta.getInteger(ResourceIds.ChartConfig_progressGravity, Gravity.TOP);
        ta.getColor(ResourceIds.ChartConfig_progressColor, ColorUtils.getColor(context, ColorIds.chart_background));
        ta.getColor(ResourceIds.ChartConfig_progressBackgroundColor, ColorUtils.getColor(context, ColorIds.chart_background));
        ta.getDimension(ResourceIds.ChartConfig_progressWidth, DensityUtil.dp2px(3));
        // The highlight colours and flag match readIndicatorStyle's defaults.
        progressStyle.highlightStartColor  = ta.getColor(ResourceIds.ChartConfig_highlightStartColor, ColorUtils.getColor(context, ColorIds.chart_highlight_start));
        progressStyle.highlightEndColor  = ta.getColor(ResourceIds.ChartConfig_highlightEndColor, ColorUtils.getColor(context, ColorIds.chart_highlight_end));
        progressStyle.highlightEnabled  = ta.getBoolean(ResourceIds.ChartConfig_highlightEnabled, true);
        ta.getInteger(ResourceIds.ChartConfig_animDuration, 160);
        ta.getBoolean(ResourceIds.ChartConfig_reverse, false);
        // Recycling comes last; the returned ChartConfig holds only copied primitives.
        ta.recycle();
        return progressStyle;
    }

    /**
     * Builds an AxisStyle from the AxisStyle attribute array. It fans single attributes out
     * widely, into up to eight fields each, and it also reads line and point attributes. The one
     * showEdgeLabel attribute feeds six fields across two statements. The labelCount field ends up
     * holding a colour, read from markerColor. Like readIndicatorStyle, it sets reverseLayout with
     * no attribute behind it.
     */
    public static AxisStyle readArcStyle(Context context, AttributeSet attrs) {
        AxisStyle arcStyle = new AxisStyle();
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.AxisStyle);
        // The SpO2 bars are drawn in defaultColor.
        arcStyle.mainColor = arcStyle.barColor = arcStyle.defaultColor = ta.getColor(ResourceIds.AxisStyle_mainColor, ColorUtils.getColor(context, ColorIds.chart_main));
        ta.getDimension(ResourceIds.AxisStyle_edgeWidth, DensityUtil.dp2px(2));
        ta.getDimension(ResourceIds.AxisStyle_edgeRadius, DensityUtil.dp2px(3));
        // The reads have no effect on each other, so reordering them is harmless as long as they
        // all stay before recycle.
        arcStyle.backgroundColor = ta.getColor(ResourceIds.AxisStyle_backgroundColor, ColorUtils.getColor(context, ColorIds.chart_background));
        arcStyle.mainAlpha = ta.getFloat(ResourceIds.AxisStyle_mainAlpha, 0.5f);
        // cornerRadius defaults to DensityUtil.dp2px(6), the same as in the other readers.
        arcStyle.cornerRadius = ta.getDimension(ResourceIds.AxisStyle_cornerRadius, DensityUtil.dp2px(6));
        ta.getDimension(ResourceIds.AxisStyle_lineScale, 0.75f);
        // topPadding and topOffset share one value, default DensityUtil.dp2px(30). On the next
        // line, bottomPadding, bottomOffset and bottomInset share another, default
        // DensityUtil.dp2px(50).
        arcStyle.topPadding = arcStyle.topOffset = ta.getDimension(ResourceIds.AxisStyle_topPadding, DensityUtil.dp2px(30));
        arcStyle.bottomPadding = arcStyle.bottomOffset = arcStyle.bottomInset = ta.getDimension(ResourceIds.AxisStyle_bottomPadding, DensityUtil.dp2px(50));
        // All eight fields, itemWidth included, receive the integer column count. With no XML,
        // itemWidth therefore holds 12, a count rather than a measured width.
        arcStyle.columnCount = arcStyle.barCount = arcStyle.defaultVisibleCount = arcStyle.columns = arcStyle.displayCount = arcStyle.visibleCount = arcStyle.defaultBarCount = arcStyle.itemWidth = ta.getInteger(ResourceIds.AxisStyle_columnCount, 12);
        // No attribute sets it: these charts' lists run newest first, so the columns run from the
        // right edge leftwards, as their scroll and paging code reads them.
        arcStyle.reverseLayout = true;
        // The SpO2 bars are inset by widthFraction, the others by barSpaceRatio.
        arcStyle.spaceRatio = arcStyle.barSpaceRatio = arcStyle.widthFraction = ta.getFloat(ResourceIds.AxisStyle_spaceRatio, 0.125f);
        // lineColor falls back to chart_line. readIndicatorStyle reads the same resource only for
        // its title colour.
        arcStyle.lineColor =  ta.getColor(ResourceIds.AxisStyle_lineColor, ColorUtils.getColor(context, ColorIds.chart_line));
        // The line width also strokes the sport chart's marker links (offsetY).
        arcStyle.lineWidth = arcStyle.offsetY = ta.getDimension(ResourceIds.AxisStyle_lineWidth, DensityUtil.dp2px(1));
        arcStyle.clipNode =  ta.getBoolean(ResourceIds.AxisStyle_clipNode, true);
        ta.getBoolean(ResourceIds.AxisStyle_clipIndicator, true);
        // drawDivider and showBaseLine come from one attribute, so a divider and a base line are
        // switched together.
        arcStyle.drawDivider = arcStyle.showBaseLine = ta.getBoolean(ResourceIds.AxisStyle_drawDivider, true);
        arcStyle.drawEdge =  ta.getBoolean(ResourceIds.AxisStyle_drawEdge, true);
        arcStyle.showLabel = arcStyle.showAxisLabels = ta.getBoolean(ResourceIds.AxisStyle_showLabel, true);
        // One attribute drives both the top and the bottom label, the value axes' labels on
        // either side and the room kept for them.
        arcStyle.showTopLabel = arcStyle.showRightLabels = arcStyle.rightAxisEnabled = ta.getBoolean(ResourceIds.AxisStyle_showEdgeLabel, true);
        arcStyle.showBottomLabel = arcStyle.showLeftLabels = arcStyle.leftAxisEnabled = ta.getBoolean(ResourceIds.AxisStyle_showEdgeLabel, true);
        arcStyle.drawArrow =  ta.getBoolean(ResourceIds.AxisStyle_drawArrow, true);
        arcStyle.drawOverlapNode =  ta.getBoolean(ResourceIds.AxisStyle_drawOverlapNode, true);
        ta.getBoolean(ResourceIds.AxisStyle_drawColorAnim, false);
        arcStyle.drawIndicator =  ta.getBoolean(ResourceIds.AxisStyle_drawIndicator, true);
        // One drawLine attribute fills three fields: drawLine, showGridLines and showMiddleLine.
        // Turning it off in XML hides all three together.
        arcStyle.drawLine = arcStyle.showGridLines = arcStyle.showMiddleLine = ta.getBoolean(ResourceIds.AxisStyle_drawLine, true);
        arcStyle.drawShadow =  ta.getBoolean(ResourceIds.AxisStyle_drawShadow, true);
        arcStyle.touchEnabled =  ta.getBoolean(ResourceIds.AxisStyle_touchEnabled, true);
        arcStyle.animEnabled =  ta.getBoolean(ResourceIds.AxisStyle_animEnabled, true);
        arcStyle.drawNodeShadow =  ta.getBoolean(ResourceIds.AxisStyle_drawNodeShadow, true);
        ta.getBoolean(ResourceIds.AxisStyle_drawOptionShadow, true);
        ta.getBoolean(ResourceIds.AxisStyle_drawIndicator, false);
        arcStyle.widthRatio =  ta.getFloat(ResourceIds.AxisStyle_widthRatio, 0.5f);
        arcStyle.heightRatio =  ta.getFloat(ResourceIds.AxisStyle_heightRatio, 1.0f);
        arcStyle.startIndex =  ta.getInteger(ResourceIds.AxisStyle_startIndex, 0);
        arcStyle.scrollEnabled =  ta.getBoolean(ResourceIds.AxisStyle_scrollEnabled, true);
        // The value axis is built from the same bounds (maximum, minimum).
        arcStyle.maxValue = arcStyle.maximum = ta.getFloat(ResourceIds.AxisStyle_maxValue, 30 * 1000);
        // The int default 0 widens to 0.0f. minValue and minimum hold the same value.
        arcStyle.minValue = arcStyle.minimum = ta.getFloat(ResourceIds.AxisStyle_minValue, 0);
        arcStyle.targetValue =  ta.getFloat(ResourceIds.AxisStyle_targetValue, -1);
        arcStyle.averageValue =  ta.getFloat(ResourceIds.AxisStyle_averageValue, -1);
        arcStyle.referenceValue =  ta.getFloat(ResourceIds.AxisStyle_referenceValue, -1);
        // gridColor and gridLineColor share one attribute and its chart_text fallback.
        arcStyle.gridColor = arcStyle.gridLineColor = ta.getColor(ResourceIds.AxisStyle_gridColor, ColorUtils.getColor(context, ColorIds.chart_text));
        arcStyle.gridTextSize = ta.getDimension(ResourceIds.AxisStyle_gridTextSize, DensityUtil.dip2px(10));
        arcStyle.gridLineCount =  ta.getInteger(ResourceIds.AxisStyle_gridLineCount, 5);
        arcStyle.axisColor  = ta.getColor(ResourceIds.AxisStyle_axisColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        arcStyle.axisOffset =  ta.getDimension(ResourceIds.AxisStyle_axisOffset, DensityUtil.dp2px(5));
        arcStyle.axisWidth =  ta.getDimension(ResourceIds.AxisStyle_axisWidth, DensityUtil.dp2px(3));
        arcStyle.axisInside =  ta.getBoolean(ResourceIds.AxisStyle_axisInside, false);
        // mode defaults to 0 here, as in readIndicatorStyle, and is read with getInteger.
        arcStyle.mode =  ta.getInteger(ResourceIds.AxisStyle_mode, 0);
        arcStyle.axisPosition  = ta.getInteger(ResourceIds.AxisStyle_axisPosition, 1);
        arcStyle.labelStartColor  = ta.getColor(ResourceIds.AxisStyle_labelStartColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        arcStyle.labelCenterColor  = ta.getColor(ResourceIds.AxisStyle_labelCenterColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        arcStyle.labelEndColor  = ta.getColor(ResourceIds.AxisStyle_labelEndColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        // labelColor and labelTextColor share one value. On the next line, labelTextSize and
        // textSize do the same.
        arcStyle.labelColor = arcStyle.labelTextColor = ta.getColor(ResourceIds.AxisStyle_labelColor, ColorUtils.getColor(context, ColorIds.chart_text));
        arcStyle.labelTextSize = arcStyle.textSize = ta.getDimension(ResourceIds.AxisStyle_labelTextSize, DensityUtil.sp2px(context, 10));
        arcStyle.labelMargin  = ta.getDimension(ResourceIds.AxisStyle_labelMargin, DensityUtil.dp2px(2));
        arcStyle.labelStyle  = ta.getInteger(ResourceIds.AxisStyle_labelStyle, 0);
        arcStyle.labelGravity  = ta.getInteger(ResourceIds.AxisStyle_labelGravity, 1);
        // The labelCount attribute is read here but not stored. The labelCount field is filled
        // further down from markerColor instead.
        ta.getInteger(ResourceIds.AxisStyle_labelCount, 6);
        ta.getDimension(ResourceIds.AxisStyle_labelIconSize, DensityUtil.dp2px(14));
        arcStyle.labelBackgroundRes  = ta.getResourceId(ResourceIds.AxisStyle_labelBackgroundRes, -1);

        // getInt, unlike getInteger, also accepts enum and flag values from XML, coercing them to
        // an int.
        ta.getInt(ResourceIds.AxisStyle_pointShape, 1);
        // The sport chart's markers take this radius (offsetX).
        arcStyle.pointRadius = arcStyle.offsetX = ta.getDimension(ResourceIds.AxisStyle_pointRadius, DensityUtil.dp2px(3));
        ta.getDimension(ResourceIds.AxisStyle_selectedPointRadius, DensityUtil.dp2px(5));
        // pointStyle defaults to 2. selectedPointRadius just above is read with a larger default,
        // 5dp against 3dp for pointRadius, but it is not kept in this reader.
        arcStyle.pointStyle =  ta.getInteger(ResourceIds.AxisStyle_pointStyle, 2);

        // selectedColor falls back to chart_selected. unselectedColor on the next line falls back
        // to chart_unselected.
        arcStyle.selectedColor  = ta.getColor(ResourceIds.AxisStyle_selectedColor, ColorUtils.getColor(context, ColorIds.chart_selected));
        // A bar cut by the chart's edge is drawn dimmed, in the unselected colour.
        arcStyle.unselectedColor = arcStyle.clippedBarColor = ta.getColor(ResourceIds.AxisStyle_unselectedColor, ColorUtils.getColor(context, ColorIds.chart_unselected));
        // The sport chart draws its markers and their links in the colour it reads as labelCount.
        arcStyle.labelCount = ta.getColor(ResourceIds.AxisStyle_markerColor, ColorUtils.getColor(context, ColorIds.chart_marker));
        // Recycling comes after the last read, the markerColor one. Any read added later must go
        // above this line.
        ta.recycle();
        return arcStyle;
    }

    /**
     * Builds a ScatterStyle from the ScatterStyle attribute array. It uses the common chart block
     * plus the point and connector attributes. connectorColor is fixed in code rather than read,
     * and reverseLayout is set with no attribute behind it. pointRadius and lineWidth each fill
     * two fields.
     */
    public static ScatterStyle readRingStyle(Context context, AttributeSet attrs) {
        ScatterStyle ringStyle = new ScatterStyle();
        // The ScatterStyle_* indices below index this array only.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.ScatterStyle);
        // The connector renderer draws its points in barColor.
        ringStyle.mainColor = ringStyle.barColor = ta.getColor(ResourceIds.ScatterStyle_mainColor, ColorUtils.getColor(context, ColorIds.chart_main));
        ta.getDimension(ResourceIds.ScatterStyle_edgeWidth, DensityUtil.dp2px(2));
        ta.getDimension(ResourceIds.ScatterStyle_edgeRadius, DensityUtil.dp2px(3));
        ringStyle.backgroundColor = ta.getColor(ResourceIds.ScatterStyle_backgroundColor, ColorUtils.getColor(context, ColorIds.chart_background));
        ringStyle.mainAlpha = ta.getFloat(ResourceIds.ScatterStyle_mainAlpha, 0.5f);
        ringStyle.cornerRadius = ta.getDimension(ResourceIds.ScatterStyle_cornerRadius, DensityUtil.dp2px(6));
        ta.getDimension(ResourceIds.ScatterStyle_lineScale, 0.75f);
        ringStyle.topPadding =  ta.getDimension(ResourceIds.ScatterStyle_topPadding, DensityUtil.dp2px(30));
        // bottomPadding and bottomInset share one value; the two have no separate attributes.
        ringStyle.bottomPadding = ringStyle.bottomInset = ta.getDimension(ResourceIds.ScatterStyle_bottomPadding, DensityUtil.dp2px(50));
        // The six count fields share one column count, default 12.
        ringStyle.columnCount = ringStyle.barCount = ringStyle.defaultVisibleCount = ringStyle.columns = ringStyle.displayCount = ringStyle.visibleCount = ta.getInteger(ResourceIds.ScatterStyle_columnCount, 12);
        // Set with no attribute behind it, as in readIndicatorStyle and readArcStyle, so XML
        // cannot turn it off for this style.
        ringStyle.reverseLayout = true;
        ringStyle.clipNode =  ta.getBoolean(ResourceIds.ScatterStyle_clipNode, true);
        ta.getBoolean(ResourceIds.ScatterStyle_clipIndicator, true);
        ringStyle.drawDivider =  ta.getBoolean(ResourceIds.ScatterStyle_drawDivider, true);
        ringStyle.drawEdge =  ta.getBoolean(ResourceIds.ScatterStyle_drawEdge, true);
        // showLabel and showAxisLabels come from one attribute here too.
        ringStyle.showLabel = ringStyle.showAxisLabels = ta.getBoolean(ResourceIds.ScatterStyle_showLabel, true);
        ringStyle.showTopLabel =  ta.getBoolean(ResourceIds.ScatterStyle_showTopLabel, true);
        ringStyle.showBottomLabel =  ta.getBoolean(ResourceIds.ScatterStyle_showBottomLabel, true);
        ringStyle.drawArrow =  ta.getBoolean(ResourceIds.ScatterStyle_drawArrow, true);
        ringStyle.drawOverlapNode =  ta.getBoolean(ResourceIds.ScatterStyle_drawOverlapNode, true);
        ta.getBoolean(ResourceIds.ScatterStyle_drawColorAnim, false);
        ringStyle.drawIndicator =  ta.getBoolean(ResourceIds.ScatterStyle_drawIndicator, true);
        // The connector renderer draws its points only as smooth connectors.
        ringStyle.drawLine = ringStyle.smoothConnectors = ta.getBoolean(ResourceIds.ScatterStyle_drawLine, true);
        ringStyle.drawShadow =  ta.getBoolean(ResourceIds.ScatterStyle_drawShadow, true);
        ringStyle.touchEnabled =  ta.getBoolean(ResourceIds.ScatterStyle_touchEnabled, true);
        ringStyle.animEnabled =  ta.getBoolean(ResourceIds.ScatterStyle_animEnabled, true);
        ringStyle.drawNodeShadow =  ta.getBoolean(ResourceIds.ScatterStyle_drawNodeShadow, true);
        ta.getBoolean(ResourceIds.ScatterStyle_drawOptionShadow, true);
        ta.getBoolean(ResourceIds.ScatterStyle_drawIndicator, false);
        ringStyle.widthRatio =  ta.getFloat(ResourceIds.ScatterStyle_widthRatio, 0.5f);
        ringStyle.heightRatio =  ta.getFloat(ResourceIds.ScatterStyle_heightRatio, 1.0f);
        ringStyle.startIndex =  ta.getInteger(ResourceIds.ScatterStyle_startIndex, 0);
        ringStyle.scrollEnabled =  ta.getBoolean(ResourceIds.ScatterStyle_scrollEnabled, true);
        // With no XML the range is 0.0f to 30000.0f. maximum and minimum mirror maxValue and
        // minValue.
        ringStyle.maxValue = ringStyle.maximum = ta.getFloat(ResourceIds.ScatterStyle_maxValue, 30 * 1000);
        ringStyle.minValue = ringStyle.minimum = ta.getFloat(ResourceIds.ScatterStyle_minValue, 0);
        ringStyle.targetValue =  ta.getFloat(ResourceIds.ScatterStyle_targetValue, -1);
        ringStyle.averageValue =  ta.getFloat(ResourceIds.ScatterStyle_averageValue, -1);
        ringStyle.referenceValue =  ta.getFloat(ResourceIds.ScatterStyle_referenceValue, -1);
        ringStyle.gridColor =  ta.getColor(ResourceIds.ScatterStyle_gridColor, ColorUtils.getColor(context, ColorIds.chart_text));
        // The grid text default goes through dip2px here, as in readProgressStyle and
        // readArcStyle.
        ringStyle.gridTextSize = ta.getDimension(ResourceIds.ScatterStyle_gridTextSize, DensityUtil.dip2px(10));
        ringStyle.gridLineCount =  ta.getInteger(ResourceIds.ScatterStyle_gridLineCount, 5);
        ringStyle.axisColor  = ta.getColor(ResourceIds.ScatterStyle_axisColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        ringStyle.axisOffset =  ta.getDimension(ResourceIds.ScatterStyle_axisOffset, DensityUtil.dp2px(5));
        ringStyle.axisWidth =  ta.getDimension(ResourceIds.ScatterStyle_axisWidth, DensityUtil.dp2px(3));
        ringStyle.axisInside =  ta.getBoolean(ResourceIds.ScatterStyle_axisInside, false);
        ringStyle.mode =  ta.getInteger(ResourceIds.ScatterStyle_mode, 0);
        ringStyle.axisPosition  = ta.getInteger(ResourceIds.ScatterStyle_axisPosition, 1);
        ringStyle.labelStartColor  = ta.getColor(ResourceIds.ScatterStyle_labelStartColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        ringStyle.labelCenterColor  = ta.getColor(ResourceIds.ScatterStyle_labelCenterColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        ringStyle.labelEndColor  = ta.getColor(ResourceIds.ScatterStyle_labelEndColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        ringStyle.labelColor  = ta.getColor(ResourceIds.ScatterStyle_labelColor, ColorUtils.getColor(context, ColorIds.chart_text));
        // labelTextSize and textSize share one value, default sp2px(context, 10).
        ringStyle.labelTextSize = ringStyle.textSize = ta.getDimension(ResourceIds.ScatterStyle_labelTextSize, DensityUtil.sp2px(context, 10));
        ringStyle.labelMargin  = ta.getDimension(ResourceIds.ScatterStyle_labelMargin, DensityUtil.dp2px(2));
        ringStyle.labelStyle  = ta.getInteger(ResourceIds.ScatterStyle_labelStyle, 0);
        ringStyle.labelGravity  = ta.getInteger(ResourceIds.ScatterStyle_labelGravity, 1);
        ringStyle.labelCount  = ta.getInteger(ResourceIds.ScatterStyle_labelCount, 6);
        ta.getDimension(ResourceIds.ScatterStyle_labelIconSize, DensityUtil.dp2px(14));
        ringStyle.labelBackgroundRes  = ta.getResourceId(ResourceIds.ScatterStyle_labelBackgroundRes, -1);
        ringStyle.highlightStartColor  = ta.getColor(ResourceIds.ScatterStyle_highlightStartColor, ColorUtils.getColor(context, ColorIds.chart_highlight_start));
        ringStyle.highlightEndColor  = ta.getColor(ResourceIds.ScatterStyle_highlightEndColor, ColorUtils.getColor(context, ColorIds.chart_highlight_end));
        ringStyle.highlightEnabled  = ta.getBoolean(ResourceIds.ScatterStyle_highlightEnabled, true);

        // With no pointColor in XML, getColor hands back the default -1 unchanged.
        ringStyle.pointColor  = ta.getColor(ResourceIds.ScatterStyle_pointColor, -1);
        // The default 0.5f is returned by getDimension without density scaling, so with no XML the
        // stroke is half a pixel. An XML value such as "1dp" is converted to pixels instead.
        ringStyle.pointStrokeWidth  = ta.getDimension(ResourceIds.ScatterStyle_pointStrokeWidth, 0.5f);
        ta.getInteger(ResourceIds.ScatterStyle_animDuration, 160);
        // pointShape is read with getInt, default 1. Unlike readArcStyle, this reader stores the
        // result.
        ringStyle.pointShape  = ta.getInt(ResourceIds.ScatterStyle_pointShape, 1);
        // pointRadius and radius share one value, default DensityUtil.dp2px(3).
        // selectedPointRadius on the next line defaults to DensityUtil.dp2px(5), so a selected
        // point is larger unless XML says otherwise.
        ringStyle.pointRadius = ringStyle.radius = ta.getDimension(ResourceIds.ScatterStyle_pointRadius, DensityUtil.dp2px(3));
        ringStyle.selectedPointRadius  = ta.getDimension(ResourceIds.ScatterStyle_selectedPointRadius, DensityUtil.dp2px(5));
        // The connector renderer draws its links connectorWidth wide, in barColor (connectorColor -1) as its points.
        ringStyle.lineWidth = ringStyle.connectorWidth = ta.getDimension(ResourceIds.ScatterStyle_lineWidth, DensityUtil.dp2px(1));
        ringStyle.connectorColor = -1;
        // pointStyle defaults to 2, matching readArcStyle.
        ringStyle.pointStyle =  ta.getInteger(ResourceIds.ScatterStyle_pointStyle, 2);
        ringStyle.selectedColor  = ta.getColor(ResourceIds.ScatterStyle_selectedColor, ColorUtils.getColor(context, ColorIds.chart_selected));
        ringStyle.unselectedColor  = ta.getColor(ResourceIds.ScatterStyle_unselectedColor, ColorUtils.getColor(context, ColorIds.chart_unselected));
        ta.getColor(ResourceIds.ScatterStyle_markerColor, ColorUtils.getColor(context, ColorIds.chart_marker));
        ta.getBoolean(ResourceIds.ScatterStyle_reverse, false);
        ta.getColor(ResourceIds.ScatterStyle_pointStrokeColor, -1);
        ta.getColor(ResourceIds.ScatterStyle_selectedPointColor, -1);
        // Recycling is the last use of ta; the ScatterStyle holds only copied values.
        ta.recycle();
        return ringStyle;
    }

    /**
     * Builds a PieStyle from a much shorter attribute list than the other readers. It reads ring
     * and progress colours, paddings, text and a few selection colours, with no mainColor, column
     * count or value range. textColor, textSize, bottomPadding and ringWidth each also fill a
     * second field.
     */
    public static PieStyle readBadgeStyle(Context context, AttributeSet attrs) {
        PieStyle badgeStyle = new PieStyle();
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.PieStyle);
        // heightRatio is read here with no widthRatio beside it; the default is 1.0f.
        badgeStyle.heightRatio = ta.getFloat(ResourceIds.PieStyle_heightRatio, 1.0f);
        badgeStyle.startIndex =  ta.getInteger(ResourceIds.PieStyle_startIndex, 0);
        badgeStyle.scrollEnabled =  ta.getBoolean(ResourceIds.PieStyle_scrollEnabled, true);
        // The ring and progress colours each fall back to their own resource, so all four can
        // differ with no XML.
        badgeStyle.ringColor =  ta.getColor(ResourceIds.PieStyle_ringColor, ColorUtils.getColor(context, ColorIds.chart_ring));
        badgeStyle.ringBackgroundColor =  ta.getColor(ResourceIds.PieStyle_ringBackgroundColor, ColorUtils.getColor(context, ColorIds.chart_ring_background));
        badgeStyle.progressColor =  ta.getColor(ResourceIds.PieStyle_progressColor, ColorUtils.getColor(context, ColorIds.chart_progress));
        badgeStyle.progressBackgroundColor =  ta.getColor(ResourceIds.PieStyle_progressBackgroundColor, ColorUtils.getColor(context, ColorIds.chart_progress_background));
        // topPadding defaults to DensityUtil.dp2px(30) and bottomPadding below to
        // DensityUtil.dp2px(50), the same defaults the other readers use.
        badgeStyle.topPadding =  ta.getDimension(ResourceIds.PieStyle_topPadding, DensityUtil.dp2px(30));
        // The sleep chart (SleepChartDecorator) draws its stages above the bottom margin and its
        // bed and wake times in it, in the text's colour and size.
        badgeStyle.bottomPadding = badgeStyle.bottomMargin = ta.getDimension(ResourceIds.PieStyle_bottomPadding, DensityUtil.dp2px(50));
        // textColor and timeLabelTextColor share one value, default chart_text.
        badgeStyle.textColor = badgeStyle.timeLabelTextColor = ta.getColor(ResourceIds.PieStyle_textColor, ColorUtils.getColor(context, ColorIds.chart_text));
        // The default text size goes through dp2px here, not the sp2px used for label text in the
        // other readers.
        badgeStyle.textSize = badgeStyle.timeLabelTextSize = ta.getDimension(ResourceIds.PieStyle_textSize, DensityUtil.dp2px(10));
        // The default ring width is DensityUtil.dp2px(33). A value larger than half the view's
        // smaller side is not clamped here.
        // The sleep chart's stage bands are a ring's width high.
        badgeStyle.ringWidth = badgeStyle.itemSize = ta.getDimension(ResourceIds.PieStyle_ringWidth, DensityUtil.dp2px(33));
        // cornerRadius defaults to DensityUtil.dp2px(6). labelBackgroundRes below holds -1 when
        // absent.
        badgeStyle.cornerRadius= ta.getDimension(ResourceIds.PieStyle_cornerRadius, DensityUtil.dp2px(6));
        badgeStyle.labelBackgroundRes= ta.getResourceId(ResourceIds.PieStyle_labelBackgroundRes, -1);

        badgeStyle.axisColor  = ta.getColor(ResourceIds.PieStyle_axisColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        // selectedColor and unselectedColor fall back to the same resources as in the other
        // readers.
        badgeStyle.selectedColor  = ta.getColor(ResourceIds.PieStyle_selectedColor, ColorUtils.getColor(context, ColorIds.chart_selected));
        badgeStyle.unselectedColor  = ta.getColor(ResourceIds.PieStyle_unselectedColor, ColorUtils.getColor(context, ColorIds.chart_unselected));
        badgeStyle.drawOverlapNode  = ta.getBoolean(ResourceIds.PieStyle_drawOverlapNode, true);
        // startColor and endColor both fall back to chart_axis, so with no XML they are equal and
        // show no change from start to end.
        badgeStyle.startColor  = ta.getColor(ResourceIds.PieStyle_startColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        badgeStyle.endColor  = ta.getColor(ResourceIds.PieStyle_endColor, ColorUtils.getColor(context, ColorIds.chart_axis));
        // Recycling comes after the last read; the PieStyle holds no reference to ta.
        ta.recycle();
        return badgeStyle;
    }
}
