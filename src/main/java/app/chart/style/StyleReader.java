/*
 * Reads a view's XML attributes into a new ChartStyle. Each value is the attribute when it is set,
 * and otherwise a fallback: an app color resource, Color.GRAY for the border, a dp or sp size
 * converted to pixels through DensityUtil, or a constant. Every ChartStyle field is assigned
 * before the style is returned.
 */
package app.chart.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.resources.ColorIds;
import app.resources.ResourceIds;

import com.xiaomi.common.util.DensityUtil;

public class StyleReader {

    /**
     * Builds a fresh ChartStyle on each call from the given view attributes.
     */
    public static ChartStyle parseStyle(Context context, AttributeSet attrs) {
        ChartStyle style = new ChartStyle();
        // Each ResourceIds index read below must be a position in the dimenIds array passed here.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.dimenIds);
        // Axis line, grid line and text colors all fall back to the same axis color resource.
        style.axisLineColor = ta.getColor(ResourceIds.axisLineColor, context.getResources().getColor(ColorIds.axisColor));
        style.gridLineColor = ta.getColor(ResourceIds.gridLineColor, context.getResources().getColor(ColorIds.axisColor));
        style.highlightColor = ta.getColor(ResourceIds.highlightColor, context.getResources().getColor(ColorIds.highlightColor));
        style.valueColor = ta.getColor(ResourceIds.valueColor, context.getResources().getColor(ColorIds.valueColor));
        style.textColor = ta.getColor(ResourceIds.textColor, context.getResources().getColor(ColorIds.axisColor));
        int borderHintColor = ta.getColor(ResourceIds.borderColorHint, context.getResources().getColor(ColorIds.borderColor));
        style.barColor = ta.getColor(ResourceIds.barColor, context.getResources().getColor(ColorIds.barColor));
        // getDimension returns pixels; the title and font size fallbacks are sp-based, while label
        // size, line width and bar spacing are dp-based.
        style.titleSize = ta.getDimension(ResourceIds.titleSize, DensityUtil.spToPx(context, 18));
        style.labelSize = ta.getDimension(ResourceIds.labelSize, DensityUtil.dpToPx(context, 22));
        style.showLeftAxis = ta.getBoolean(ResourceIds.showLeftAxis, true);
        style.showGrid = ta.getBoolean(ResourceIds.showGrid, true);
        style.lineWidth = ta.getDimension(ResourceIds.lineWidth, DensityUtil.dpToPx(context, 2));
        style.barSpacing = ta.getDimension(ResourceIds.barSpacing, DensityUtil.dpToPx(context, 18));
        style.selectedColor = ta.getColor(ResourceIds.selectedColor, context.getResources().getColor(ColorIds.selectedColor));
        // unselectedColor shares selectedColor's fallback, so the two match unless the attribute
        // is set.
        style.unselectedColor = ta.getColor(ResourceIds.unselectedColor, context.getResources().getColor(ColorIds.selectedColor));
        int shadowColor = ta.getColor(ResourceIds.shadowColor, context.getResources().getColor(ColorIds.titleColor));
        float dividerWidth = ta.getDimension(ResourceIds.dividerWidth, DensityUtil.dpToPx(context, 2));
        float chartHeight = ta.getDimension(ResourceIds.chartHeight, DensityUtil.dpToPx(context, 300));
        int maxAlpha = ta.getInt(ResourceIds.maxAlpha, 240);
        boolean drawZero = ta.getBoolean(ResourceIds.drawZero, false);
        boolean drawHighlight = ta.getBoolean(ResourceIds.drawHighlight, false);
        int backgroundColor = ta.getColor(ResourceIds.backgroundColor, context.getResources().getColor(ColorIds.lineColor));
        int accentColor = ta.getColor(ResourceIds.accentColor, context.getResources().getColor(ColorIds.accentColor));
        int dividerColor = ta.getColor(ResourceIds.dividerColor, context.getResources().getColor(ColorIds.dividerColor));
        int secondaryTextColor = ta.getColor(ResourceIds.secondaryValueColor, context.getResources().getColor(ColorIds.valueColor));
        style.showRightAxis = ta.getInt(ResourceIds.showRightAxis, 300);
        int anim_dur = ta.getInt(ResourceIds.animDuration, 200);
        int pageLimit = ta.getInt(ResourceIds.pageLimit, 101);
        style.showDivider = ta.getBoolean(ResourceIds.showDivider, false);
        int gapTime = ta.getInt(ResourceIds.gapTime, 400);
        int startColor = ta.getColor(ResourceIds.startColor, context.getResources().getColor(ColorIds.startColor));
        int endColor = ta.getColor(ResourceIds.endColor, context.getResources().getColor(ColorIds.endColor));
        int labelColor = ta.getColor(ResourceIds.labelColor, context.getResources().getColor(ColorIds.labelColor));
        float padding = ta.getDimension(ResourceIds.padding, DensityUtil.spToPx(context, 10));
        float paddingLarge = ta.getDimension(ResourceIds.paddingLarge, DensityUtil.spToPx(context, 15));
        style.drawValue = ta.getBoolean(ResourceIds.drawValue, false);
        float offsetStart = ta.getDimension(ResourceIds.offsetStart, DensityUtil.spToPx(context, 15));
        float offsetEnd = ta.getDimension(ResourceIds.offsetEnd, DensityUtil.spToPx(context, 10));
        style.maskColor = ta.getColor(ResourceIds.maskColor, context.getResources().getColor(ColorIds.maskColor));
        int angle = ta.getInt(ResourceIds.angle, 90);
        style.maxCount = ta.getInt(ResourceIds.maxCount, 50);
        // Unlike the other colors, the border fallback is a platform constant rather than an app
        // resource.
        style.borderColor = ta.getColor(ResourceIds.borderColor, Color.GRAY);
        style.fontSize = ta.getDimension(ResourceIds.fontSize, DensityUtil.spToPx(context, 12));
        // This size and the next one use DensityUtil.sp without the context, unlike the spToPx
        // calls above.
        style.valueTextSize = ta.getDimension(ResourceIds.valueTextSize, DensityUtil.sp(23));
        float smallTxtSize = ta.getDimension(ResourceIds.valueTextSizeSmall, DensityUtil.sp(20));
        String startDate = ta.getString(ResourceIds.startDate);
        String endDate = ta.getString(ResourceIds.endDate);
        // title has no fallback and stays null when the attribute is missing.
        style.title = ta.getString(ResourceIds.title);
        // getString gives null for a missing attribute; TextUtils.isEmpty treats null and empty
        // alike, so both dates always end up non-empty.
        style.startDate = TextUtils.isEmpty(startDate) ? "1901-01-01" : startDate;
        style.endDate = TextUtils.isEmpty(endDate) ? "2099-12-31" : endDate;
        // -1 stands for no layout when the attribute is not a resource reference.
        style.emptyLayoutId = ta.getResourceId(ResourceIds.emptyLayoutId, -1);
        // recycle hands the TypedArray back for reuse, so it must follow the last read.
        ta.recycle();
        return style;
    }
}
