/*
 * Draws value callouts over the bars of a RecyclerView chart. For each attached child whose entry
 * is active and formats to a non-empty label, drawLabel paints a rounded box in the bar's color
 * and puts the label's two '&'-separated parts on two centered lines, keeping the box inside the
 * padded width. drawLeader then joins the box to the label bounds' top at the child's center. The
 * paints are built once from the style, and subclasses supply bar colors.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import app.chart.model.ChartConfig;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.SpanUtils;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.BarLayoutUtils;

public abstract class BarLabelRenderer<T extends RecyclerBarEntry> {

    protected Paint textPaint, fillPaint, headerPaint;
    protected ValueFormatter formatter;
    protected ChartConfig style;

    /**
     * The paints read style while being built, so style is assigned first.
     */
    public BarLabelRenderer(ChartConfig style, ValueFormatter valueFormatter) {
        this.style = style;
        this.formatter = valueFormatter;
        initFillPaint();
        initHeaderPaint();
        initTextPaint();
    }

    public <E extends ChartAxisBase> void drawValues(Canvas canvas, @NonNull RecyclerView chart, E axisLayout) {
        if (!style.showLabels) return;
        int count = chart.getChildCount();
        T item;
        RectF bounds;
        int color;
        String lbl;
        float left, right;

        for (int i = 0; i < count; i++) {
            View child = chart.getChildAt(i);
            // A tag that is not a RecyclerBarEntry fails at this cast; a null tag throws once the
            // formatter reads it.
            item = (T) ((child.getTag()));
            bounds = BarLayoutUtils.labelBounds(child, chart, axisLayout, style, item);
            // left holds the child's width and right its center x: a child at 100 with width 40
            // gives 120.
            left = child.getWidth();
            right = child.getLeft() + left / 2f;
            lbl = formatter.formatEntry(item);
            if (item.isActive() && !TextUtils.isEmpty(lbl)) {
                color = getBarColor(item);
                float labCenterX = right;
                float labCenterY = drawLabel(canvas, lbl, labCenterX, chart, color);
                // One segment from the label bounds' top to the box's lower edge returned by
                // drawLabel.
                float[] lineCord = new float[]{labCenterX, bounds.top, labCenterX, labCenterY};
                drawLeader(canvas, lineCord, color);

            }

        }
    }

    public <E extends ChartAxisBase> void drawLabels(Canvas canvas, @NonNull RecyclerView chart, E axisLayout) {
        drawValues(canvas, chart, axisLayout);
    }

    protected abstract <E extends RecyclerBarEntry> int getBarColor(E item);

    /**
     * Switches textPaint to a 1 px fill in the given color, then restores its style, width and
     * color afterwards.
     */
    protected void drawLeader(Canvas canvas, float[] points, int color) {
        Paint.Style stored = textPaint.getStyle();
        float strokeWidth = textPaint.getStrokeWidth();
        int paintColor = textPaint.getColor();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1f);
        textPaint.setColor(color);
        canvas.drawLines(points, textPaint);
        textPaint.setStyle(stored);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(paintColor);
    }


    protected float drawLabel(Canvas canvas, String lbl, float labCenterX, RecyclerView chart, int color) {


        // This y is the box's lower edge; as y grows downward, the box rises labelHeight above it.
        float top = chart.getPaddingTop() + style.labelTopOffset - DensityUtil.dp(10);
        float maxRight = chart.getWidth() - chart.getPaddingRight();
        float minLeft = chart.getPaddingLeft();
        // lbl must split into at least two parts on '&', or reading index 1 throws
        // ArrayIndexOutOfBoundsException.
        String[] sumValue = lbl.split("&");
        float leftDiff = Math.abs(labCenterX - minLeft);
        float rightDiff = Math.abs(maxRight - labCenterX);
        //左右内间距
        float hMargin = DensityUtil.dp(8);
        float endhMargin = DensityUtil.dp(8);
        //上下内间距
        float vMargin = DensityUtil.dp(2);
        float vLineMargin = DensityUtil.dp(1);
        String sumValueStr = sumValue[0];
        String activityValueStr = sumValue[1];
        float sumWidth = textPaint.measureText(sumValueStr);
        float activityValueWidth = textPaint.measureText(activityValueStr);
        // At density 1 with a 14 px text height: 2·2 + 2·14 + 2·1 = 34 px.
        float labelHeight = vMargin * 2 + SpanUtils.getTextHeight(textPaint) * 2 + vLineMargin * 2;
        float labelWidth = hMargin + Math.max(sumWidth, activityValueWidth) + endhMargin;
        float halfLabWidth = labelWidth / 2f;
        float bottom = top - labelHeight;
        RectF rect = new RectF();
        textPaint.setColor(color);
        float rounding = style.cornerRadius;
        // A box that would cross a padded edge is pinned to it: labelWidth 60, minLeft 16 and
        // center 40 give leftDiff 24 ≤ 30, so the box spans 16 to 76.
        if (leftDiff <= halfLabWidth)
            rect.set(minLeft, bottom, minLeft + labelWidth, top);
        else if (rightDiff <= halfLabWidth)
            rect.set(maxRight - labelWidth, bottom, maxRight, top);
        else
            rect.set(labCenterX - halfLabWidth, bottom, labCenterX + halfLabWidth, top);

        // The box is filled with the bar color through textPaint before the text colors are set.
        canvas.drawRoundRect(rect, rounding, rounding, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        //为使上下视觉平衡，应调整为上下基线的平均值
        float fmY = (fm.top + fm.bottom) / 2f;

        //绘制总数文本
        textPaint.setColor(style.valueColor);
        // Each part is centered in its half; only the centerY of rect2 and rect3 is used, since x
        // is the box's center.
        RectF rect2 = new RectF(rect.left + hMargin, bottom + vMargin, rect.left + hMargin + sumWidth, bottom + labelHeight / 2f - vLineMargin);
        int y2 = (int) (rect2.centerY() - fmY);
        canvas.drawText(sumValueStr, rect.left + rect.width() / 2f, y2, textPaint);

        //绘制活动值文本
        textPaint.setColor(style.barColor);
        RectF rect3 = new RectF(rect.left + hMargin, bottom + vLineMargin + labelHeight / 2f, rect.left + hMargin + sumWidth, bottom - vMargin + labelHeight);
        int y3 = (int) (rect3.centerY() - fmY);
        canvas.drawText(activityValueStr, rect.left + rect.width() / 2f, y3, textPaint);

        // textPaint keeps CENTER alignment and barColor after returning; every draw sets its color
        // first.
        return top;
    }

    /**
     * Its color is reset by the subclasses' bar branches before each paint.
     */
    protected void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(style.defaultBarColor);
    }

    protected void initTextPaint() {
        textPaint = new Paint();
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dp(12));
    }

    protected void initHeaderPaint() {
        headerPaint = new Paint();
        headerPaint.reset();
        headerPaint.setAntiAlias(true);
        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setStrokeWidth(1f);
        headerPaint.setColor(style.headerColor);
        headerPaint.setTextSize(DensityUtil.dp(12));
    }

    /**
     * Later drawValues calls use this formatter, so it must produce '&'-joined labels for
     * drawLabel.
     */
    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }


    /**
     * Keeps sumValueFormatter as the label formatter.
     */
    public BarLabelRenderer(BarStyle
                                    barStyle, ValueFormatter activityValueFormatter, ValueFormatter sumValueFormatter) {
        style = barStyle;
        this.formatter = sumValueFormatter;
        initFillPaint();
        initHeaderPaint();
        initTextPaint();
    }
}
