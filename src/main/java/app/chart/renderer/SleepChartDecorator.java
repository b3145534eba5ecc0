/*
 * Draws a sleep stage chart and its callouts onto a RecyclerView whose children each carry a
 * SleepItemEntry tag. drawTimeLabels lays the children out from the right edge leftwards and draws
 * each one's stage as a block, line or dashed box at a height set by its type. It then writes the
 * start and end times at the two ends of the baseline. When showLabels is set, drawSegments puts a
 * rounded label box above the chart for each active entry and joins it to the stage with a
 * vertical line. The paints are built once in the constructor and shared, and fillPaint is
 * recoloured for each draw.
 */
package app.chart.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import app.chart.format.ValueFormatter;
import app.chart.model.PieStyle;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.SpanUtils;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.entrys.model.SleepItemModel;

public final class SleepChartDecorator {
    protected Paint labelPaint;
    private PieStyle style;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint dashPaint;
    private Paint textPaint;
    /**
     * Turns each entry into label text, where an "&" splits the text into two lines.
     * setDataProvider replaces it.
     */
    protected ValueFormatter dataProvider;

    public SleepChartDecorator(PieStyle style, ValueFormatter valueFormatter) {
        this.style = style;

        initFillPaint();

        initTextPaint();

        initStrokePaint();

        initDashPaint();

        initLabelPaint();

        dataProvider = valueFormatter;
    }

    /**
     * The box holds text above subText. Its height is two text heights plus 2 dp padding and 1 dp
     * margin on each side, and its width is the wider text plus 8 dp per side. The box ends at y =
     * top and rises by that height, so the local named bottom is its upper edge.
     */
    private float drawTwoLineLabel(Canvas canvas, float top,
                                   float minLeft,
                                   float maxRight,
                                   float centerX, float distanceToLeft, float distanceToRight,
                                   String text, String subText,
                                   int value) {

        final float horizontalPaddingA = DensityUtil.dp2px(8);
        final float horizontalPaddingB = DensityUtil.dp2px(8);
        final float veticalPadding = DensityUtil.dp2px(2);
        final float margin = DensityUtil.dp2px(1);

        float xWidth = labelPaint.measureText(text);
        float x1Width = labelPaint.measureText(subText);
        float height = SpanUtils.getTextHeight(labelPaint);
        height = height * 2 + veticalPadding * 2 + margin * 2;

        float width = Math.max(xWidth, x1Width) + horizontalPaddingA + horizontalPaddingB;

        float checkWidth = width / 2;
        float bottom = top - height;

        RectF rect = new RectF();

        fillPaint.setColor(value);

        float radius = style.labelRadius;

        // Horizontal placement: if the anchor is within half a box width of the left bound, the
        // box is pinned to minLeft; if it is that close to the right bound, the box is pinned to
        // maxRight; otherwise it is centred. With width 60 and the anchor 20 px from minLeft, the
        // box spans minLeft to minLeft+60.
        if (distanceToLeft <= checkWidth)
            rect.set(minLeft, bottom, minLeft + width, top);
        else if (distanceToRight <= checkWidth)
            rect.set(maxRight - width, bottom, maxRight, top);
        else rect.set(centerX - checkWidth, bottom, centerX + checkWidth, top);

        canvas.drawRoundRect(rect, radius, radius, fillPaint);

        labelPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics metrics = labelPaint.getFontMetrics();

        float ascnet = metrics.top;
        float descent = metrics.bottom;

        labelPaint.setColor(style.labelTextColor);

        RectF acRect = new RectF();
        // Only the vertical centre of this rect is used. Align.CENTER centres the text
        // horizontally across the whole box.
        acRect.set(rect.left + horizontalPaddingA,
                bottom + veticalPadding,
                rect.left + horizontalPaddingA + xWidth,
                bottom + height / 2 - margin);


        // Centres the text on the upper half: the half's centre minus the midpoint of the font's
        // top and bottom gives a baseline, truncated to a whole pixel.
        float baseline = (int) (acRect.centerY() - (ascnet + descent) / 2);
        canvas.drawText(text, rect.left + rect.width() / 2, baseline, labelPaint);

        labelPaint.setColor(style.labelSubTextColor);

        RectF locationRect = new RectF();
        // The lower half of the box, from 1 dp below the middle to 2 dp above the lower edge.
        locationRect.set(rect.left + horizontalPaddingA,
                bottom + margin + height / 2,
                rect.left + horizontalPaddingA + x1Width,
                bottom - veticalPadding + height);

        float baseline2 = (int) (locationRect.centerY() - (ascnet + descent) / 2);

        canvas.drawText(subText, rect.left + rect.width() / 2, baseline2, labelPaint);

        // Returns its input unchanged.
        return top;

    }

    /**
     * Draws line segments, four coordinates each, 1 px wide in the given colour. It then restores
     * fillPaint's style, width and colour so later fills are unaffected.
     */
    private void drawLines(Canvas canvas, float[] strokeLines, int value) {
        Paint.Style oldStrokeStyle = fillPaint.getStyle();
        float oldStrokeWidth = fillPaint.getStrokeWidth();
        int oldStrokeColor = fillPaint.getColor();

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);
        fillPaint.setColor(value);

        canvas.drawLines(strokeLines, fillPaint);

        fillPaint.setStyle(oldStrokeStyle);
        fillPaint.setStrokeWidth(oldStrokeWidth);
        fillPaint.setColor(oldStrokeColor);
    }

    /**
     * Uses the same placement rule as drawTwoLineLabel with a single line. The box is the text
     * height plus 8 dp above and below, and the text width plus 8 dp on each side.
     */
    private float drawOneLineLabel(Canvas canvas, float top,
                                   float minLeft,
                                   float maxRight,
                                   float centerX, float distanceToLeft, float distanceToRight, String label,
                                   int value) {

        final float horizontalPaddingA = DensityUtil.dp2px(8);
        final float horizontalPaddingB = DensityUtil.dp2px(8);
        final float verticalPaddingA = DensityUtil.dp2px(8);
        final float verticalPaddingB = DensityUtil.dp2px(8);

        float width = labelPaint.measureText(label);
        float height = SpanUtils.getTextHeight(labelPaint);
        height = height + verticalPaddingA + verticalPaddingB;
        width = width + horizontalPaddingA + horizontalPaddingB;

        float checkWidth = width / 2;

        float bottom = top - height;

        RectF rect = new RectF();

        fillPaint.setColor(value);

        float radius = style.labelRadius;

        if (distanceToLeft <= checkWidth)
            rect.set(minLeft, bottom, minLeft + width, top);
        else if (distanceToRight <= checkWidth)
            rect.set(maxRight - width, bottom, maxRight, top);
        else rect.set(centerX - checkWidth, bottom, centerX + checkWidth, top);


        //draw labels
        canvas.drawRoundRect(rect, radius, radius, fillPaint);

        labelPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics metrics = labelPaint.getFontMetrics();

        float ascnet = metrics.top;
        float descent = metrics.bottom;

        labelPaint.setColor(style.labelTextColor);

        RectF acRect = new RectF();
        // This inner rect is the box minus its padding. Its centre is the box centre, so the text
        // is centred both ways.
        acRect.set(rect.left + horizontalPaddingA,
                bottom + verticalPaddingA,
                rect.left + horizontalPaddingA + width - horizontalPaddingB,
                bottom + height - verticalPaddingB);


        float baseline = (int) (acRect.centerY() - (ascnet + descent) / 2);
        canvas.drawText(label, rect.left + rect.width() / 2, baseline, labelPaint);

        return top;
    }

    private void drawRect(Canvas canvas, Paint paint, float minX, float minY, float maxX, float maxY) {
        RectF rectF = new RectF();
        rectF.set(minX, minY, maxX, maxY);
        canvas.drawRect(rectF, paint);
    }


    /**
     * Draws one stage between minX and maxX, with y as the baseline. The colour comes from the
     * model for the current style, and fillPaint's previous colour is put back at the end.
     */
    private void drawSegment(Canvas canvas,
                             SleepItemModel tr, float y,
                             float minX,
                             float maxX) {

        final float barSegmentHeight = style.itemSize;

        float startX = minX;


        float toY = valueToY(tr.type, y);

        int customColor = tr.getColor(style);

        int color = fillPaint.getColor();
        fillPaint.setColor(customColor);

        float startY = toY - barSegmentHeight;

        switch (tr.type) {
            case -1: {
                float endY = toY;
                // Passes a rect whose top and bottom are both toY, so it has zero height.
                drawRect(canvas, fillPaint, startX, endY, maxX, endY);
                break;
            }
            case 4:
                // A dashed outline from the baseline up four item heights, drawn with dashPaint
                // rather than the model colour.
                drawRect(canvas, dashPaint, startX, toY - barSegmentHeight * 4, maxX, toY);
                break;
            default: {
                // A solid block one item height tall that ends at the level from valueToY. With
                // itemSize 10, bottom 300 and type 2 it fills 270 to 280.
                drawRect(canvas, fillPaint, startX, startY, maxX, toY);
                break;
            }
        }

        fillPaint.setColor(color);
    }

    /**
     * The text is drawn left-aligned at startX, and endX only sets the width of the layout rect.
     * The baseline centres the text in the band from lineY down to lineY + bottomMargin.
     */
    private void drawTimeLabel(Canvas canvas,
                               String label, float lineY, float startX,
                               float endX) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float labelYAxis = (metrics.top + metrics.bottom) / 2f;
        RectF labelRect = new RectF();
        labelRect.set(startX, lineY, endX,
                (lineY + style.bottomMargin));

        int baseline = (int) (labelRect.centerY() - labelYAxis);
        // A font value of -1 means none. Once a font is set, it stays on textPaint for later
        // calls.
        if (style.timeLabelFont != -1) {
            SpanUtils.setFontResource(textPaint, style.timeLabelFont);
        }
        canvas.drawText(label, labelRect.left, baseline, textPaint);
    }

    /**
     * Maps a stage type to the y of its level above bottom. Type -1 sits three item heights up,
     * type 4 sits on the baseline, and any other type sits that many item heights up, so type 2
     * with itemSize 10 is 20 px above.
     */
    private float valueToY(int sleepType, float bottom) {
        final float barSegmentHeight = style.itemSize;

        float toY = bottom;

        switch (sleepType) {
            case -1: {
                toY = (bottom - 3f * barSegmentHeight);
                break;
            }
            case 4: {
                break;
            }
            default: {
                toY = bottom - sleepType * barSegmentHeight;
            }
        }
        return toY;
    }

    private void initFillPaint() {

        fillPaint = new Paint();
        fillPaint.reset();
        fillPaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);

        fillPaint.setColor(style.barColor);
    }

    private void initDashPaint() {

        dashPaint = new Paint();
        dashPaint.reset();
        dashPaint.setAntiAlias(true);

        dashPaint.setStyle(Paint.Style.STROKE);

        dashPaint.setColor(style.strokeColor);

        // Dashes and gaps are 10 px each, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        dashPaint.setStrokeWidth(DensityUtil.dp2px(0.5f));
    }

    private void initLabelPaint() {

        labelPaint = new Paint();
        labelPaint.reset();
        labelPaint.setAntiAlias(true);

        labelPaint.setStyle(Paint.Style.FILL);

        labelPaint.setStrokeWidth(1);

        // A default text colour; the label methods set a colour before they draw.
        labelPaint.setColor(Color.WHITE);

        labelPaint.setTextSize(DensityUtil.dp2px(12));
    }

    private void initStrokePaint() {

        strokePaint = new Paint();
        strokePaint.reset();
        strokePaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setColor(style.strokeColor);

        strokePaint.setStrokeWidth(1);

    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(style.timeLabelTextSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(style.timeLabelTextColor);
    }

    public void drawSegments(Canvas canvas, @NonNull RecyclerView parent) {

        // The baseline comes from the parent's bottom coordinate, not its height, minus the bottom
        // padding and the margin.
        if (style.showLabels) {
            final float bottom = parent.getBottom() - parent.getPaddingBottom() -
                    style.bottomMargin;
            int size = parent.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = parent.getChildAt(i);

                SleepItemEntry barEntry = (SleepItemEntry) view.getTag();
                SleepItemModel tr = barEntry.model;

                float width = view.getWidth();

                float top;

                // The leader line has to meet the top of the stage. For type 4 that is four item
                // heights above the base, matching the dashed box; for other types it is one item
                // height above the stage's level.
                if (barEntry.model.type == 4)
                    top = valueToY(tr.type, bottom) - style.itemSize * 4;
                else top = valueToY(tr.type, bottom) - style.itemSize;

                float startX = view.getLeft() + width / 2f;

                // The entry is formatted before the activity check, so inactive entries are
                // formatted too.
                String label = dataProvider.formatEntry(barEntry);
                if (!barEntry.isActive() || TextUtils.isEmpty(label))
                    continue;

                int value = tr.getColor(style);
                // drawLabel returns the lower edge of the label box, which is where the line ends.
                float bottomY = drawLabel(canvas, label, startX, parent, value);

                float[] floats = new float[]{
                        startX, top, startX, bottomY,
                };
                drawLines(canvas, floats, value);

            }
        }
    }

    /**
     * The box's lower edge sits 4 dp above the point that is topMargin below the top padding, and
     * the box rises from there. Text with an "&" becomes two lines built from the first two parts,
     * and any further parts are dropped. Returns that lower edge.
     */
    protected float drawLabel(Canvas canvas, String label,
                              float startX,
                              RecyclerView parent,
                              int value) {
        float top = parent.getPaddingTop() + style.topMargin - DensityUtil.dp2px(4);

        final float maxRight = parent.getWidth() - parent.getPaddingRight();
        final float maxLeft = parent.getPaddingLeft();

        String[] split = label.split("&");

        // These distances to the visible bounds decide whether the box is pinned to an edge or
        // centred on startX.
        float distanceToLeft = Math.abs(startX - maxLeft);
        float distanceToRight = Math.abs(maxRight - startX);

        if (split.length > 1) {
            drawTwoLineLabel(canvas, top,
                    maxLeft, maxRight, startX, distanceToLeft, distanceToRight,
                    split[0], split[1],
                    value);
        } else {
            drawOneLineLabel(canvas, top,
                    maxLeft, maxRight, startX, distanceToLeft, distanceToRight,
                    split[0],
                    value);
        }

        return top;
    }

    public final void drawTimeLabels(Canvas canvas, @NonNull RecyclerView parent) {
        final float maxRight = parent.getWidth() - parent.getPaddingRight();
        final float maxLeft = parent.getPaddingLeft();

        final float bottom = parent.getBottom() - parent.getPaddingBottom() -
                style.bottomMargin;

        int size = parent.getChildCount();

        Context context = parent.getContext();

        SleepItemEntry firstEntry = null;
        SleepItemEntry lastEntry = null;

        int xRaw = 0;

        for (int i = 0; i < size; i++) {
            View view = parent.getChildAt(i);

            SleepItemEntry barEntry = (SleepItemEntry) view.getTag();

            SleepItemModel tr = barEntry.model;


            // The first and last children supply the times; with a single child, both refer to it.
            if (i == 0)
                firstEntry = barEntry;

            if (i == size - 1)
                lastEntry = barEntry;

            // Segments are placed by accumulated width from maxRight leftwards, not by each
            // child's own left. With widths 30 and 50, child 0 spans maxRight-30 to maxRight and
            // child 1 spans maxRight-80 to maxRight-30.
            float endX = maxRight - xRaw;
            float startX = endX - view.getWidth();

            xRaw += view.getWidth();
            drawSegment(canvas, tr, bottom,
                    startX,
                    endX);
        }

        // The entries run newest first from the right: the left end shows the last entry's
        // startTime with the go-to-bed string, the right end the first entry's endTime with the
        // wake-up string, right-aligned by its measured width.
        if (null != lastEntry && null != lastEntry.model) {
            //left time
            String timeLeft = DateUtil.formatDateWithPattern(
                    lastEntry.model.startTime,
                    "HH:mm"
            );
            timeLeft = timeLeft + " " + context.getString(R.string.chart_sleep_time_go_to_bed);
            // Measured after the suffix is added, so the text starts at maxLeft and its rect
            // covers the whole string.
            float width = textPaint.measureText(timeLeft);
            drawTimeLabel(canvas, timeLeft, bottom, maxLeft, maxLeft + width);
        }

        if (null != firstEntry && null != firstEntry.model) {
            String timeRight = DateUtil.formatDateWithPattern(
                    firstEntry.model.endTime,
                    "HH:mm"
            );
            timeRight = timeRight + " " + context.getString(R.string.chart_sleep_time_wake_up);
            float width = textPaint.measureText(timeRight);
            // Right-aligned by starting the text its own width to the left of maxRight.
            drawTimeLabel(canvas, timeRight, bottom, maxRight - width, maxRight);
        }

        float top = parent.getPaddingTop() + style.topMargin;

    }

    /**
     * Replaces the formatter that drawSegments uses on later draws.
     */
    public void setDataProvider(ValueFormatter dataProvider) {
        this.dataProvider = dataProvider;
    }
}
