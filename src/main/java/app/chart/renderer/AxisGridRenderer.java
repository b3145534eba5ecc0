/*
 * Draws the vertical grid lines and the axis labels of a bar chart laid out in a RecyclerView, one
 * per visible child view, straight onto a canvas. Both passes read the children's bounds and the
 * parent's padding on each call and keep no per-frame state. The paints are built once in the
 * constructor and recolored before drawing, so after a call they hold the last color used. A grid
 * line's color follows the adapter's view type. A label is the entry stored in the child's tag,
 * passed through the formatter from the label settings.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.ChartConfig;
import com.xiaomi.common.util.SpanUtils;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

/**
 * axis grid line renderer
 */
public final class AxisGridRenderer<V extends ChartConfig> {

    /**
     * Chart configuration, read on every draw for the on/off switches, insets, alignment modes,
     * text size and font.
     */
    private V options;

    private Paint textPaint;
    private Paint fillPaint;
    /**
     * Stroke paint shared by all grid lines; each branch sets its color from the label settings
     * just before drawing.
     */
    private Paint gridPaint;

    public AxisGridRenderer(V chartConfig) {
        // options must be assigned before the paints are set up, because initTextPaint reads
        // options.textSize.
        this.options = chartConfig;

        initTextPaint();
        initFillPaint();
        initGridPaint();
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.GRAY);
    }

    private void initGridPaint() {
        gridPaint = new Paint();
        gridPaint.reset();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(0.75f);
        gridPaint.setColor(Color.GRAY);
    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.GRAY);
        // The text size is copied only here, so a later change to options.textSize does not reach
        // this paint.
        textPaint.setTextSize(options.textSize);
    }

    public final void drawGridLines(Canvas canvas, RecyclerView parent, ChartLabelSettings dimension) {

        if (!options.showGrid) {
            return;
        }

        int top = parent.getPaddingTop();
        // Lines run from bottomInset above the bottom padding up to the top padding; with height
        // 400, bottom padding 30 and bottomInset 10, a line starts at y 360.
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int leftPadding = parent.getPaddingLeft();

        int childCount = parent.getChildCount();
        Path mStartLine = null;
        int viewRight = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            // Children with no adapter position are skipped because getItemViewType below needs a
            // valid position.
            if (childPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            int viewType = parent.getAdapter().getItemViewType(childPosition);
            float left = child.getLeft();
            float right = child.getRight();

            // A child gets a line only if its left edge lies between the left padding and the
            // right content edge, so a child partly scrolled past the left padding gets none even
            // though part of it is visible.
            if (left > viewRight || left < leftPadding) {
                continue;
            }

            // Alignment mode 2 puts the line on the child's right edge and any other value on its
            // left edge; only the view type 1 and 4 branch uses x, while start and end lines
            // always use left.
            float x = options.gridAlignment == 2 ? right : left;

            // View types other than 1 to 4 match no case and draw nothing.
            switch (viewType) {
                case 1:
                case 4:
                    if (options.showGranularityLines) {
                        // 粒度线
                        gridPaint.setColor(dimension.granularity);
                        Path mLine = new Path();
                        mLine.moveTo(x, bottom - options.bottomInset);
                        mLine.lineTo(x, top);
                        canvas.drawPath(mLine, gridPaint);
                    }
                    break;

                case 2:
                    if (options.showStartLines) {
                        // 开始线
                        gridPaint.setColor(dimension.start);
                        mStartLine = new Path();
                        mStartLine.moveTo(left, bottom - options.bottomInset);
                        mStartLine.lineTo(left, top);
                        canvas.drawPath(mStartLine, gridPaint);
                    }
                    break;
                // Same geometry as the view type 2 case; only the enabling switch and the color
                // differ.
                case 3:
                    if (options.showEndLines) {
                        // 结束线
                        gridPaint.setColor(dimension.end);
                        mStartLine = new Path();
                        mStartLine.moveTo(left, bottom - options.bottomInset);
                        mStartLine.lineTo(left, top);
                        canvas.drawPath(mStartLine, gridPaint);
                    }
                    break;
            }
        }
    }

    public final void drawAxisLabels(Canvas canvas, RecyclerView parent, ChartLabelSettings dimension) {

        if (!options.showAxisLabels) {
            return;
        }

        int xBottomPadding = parent.getPaddingBottom();
        // The band below the chart is the bottom padding plus bottomInset, and labels are centered
        // vertically in it.
        float viewPadding = xBottomPadding + options.bottomInset;

        float textHeight = SpanUtils.getTextHeight(textPaint);
        float mChartHeight = parent.getHeight() - viewPadding;
        float viewLeft = parent.getPaddingLeft();

        int childCount = parent.getChildCount();

        RectF drawRect = new RectF();

        // The label color is set once per call, before the loop, and is shared by every label.
        textPaint.setColor(dimension.getLabelColor());

        // The right limit for labels uses the end padding.
        int viewRight = parent.getWidth() - parent.getPaddingEnd();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
            int right = child.getRight();
            String xValue = "";

            ValueFormatter formatter = dimension.getLabelFormatter();
            // instanceof is false for null, so with no formatter xValue stays empty and the child
            // is skipped by the next check, as it is when the formatter returns an empty string.
            if (formatter instanceof ValueFormatter) {
                xValue = formatter.formatEntry(entry);
            }
            if (TextUtils.isEmpty(xValue)) {
                continue;
            }

            float width = child.getWidth();
            float measureWidth = textPaint.measureText(xValue);
            float leftWidth;
            float rightWidth;
            // Mode 1 starts the text at the child's left edge, mode 2 ends it at the right edge,
            // and any other mode centers it: a child at left 100 with width 40 and text 20 wide
            // gives 110 to 130.
            if (options.labelAlign == 1) {
                leftWidth = left;
                rightWidth = leftWidth + measureWidth;
            } else if (options.labelAlign == 2) {
                rightWidth = right;
                leftWidth = rightWidth - measureWidth;
            } else {
                leftWidth = left + (width - measureWidth) / 2;
                rightWidth = leftWidth + measureWidth;
            }

            // This equals height minus half the band minus half the text; with height 400, band 40
            // and text height 12, top is 374 and bottom 386, centered on y 380.
            float top = viewPadding / 2 + mChartHeight - textHeight / 2;
            float bottom = top + textHeight;

            int length = xValue.length();

            drawRect.set(leftWidth, top, rightWidth, bottom);
            // The baseline is derived from the label rectangle and the paint, so the text's
            // vertical position follows the band computed above.
            float baseline = SpanUtils.getBaselineOffset(drawRect, textPaint);

            // The font is reapplied for each label whenever a resource id is set; -1 skips it.
            if (options.fontResId != -1) {
                SpanUtils.setFontResource(textPaint, options.fontResId);
            }
            // Text wholly between the visible edges is drawn where it stands.
            if (ChartUtils.isGreaterOrEqual(leftWidth, viewLeft) && ChartUtils.isLessOrEqual(rightWidth, viewRight)) {
                canvas.drawText(xValue,
                        drawRect.left,
                        baseline,
                        textPaint);

            } else if (leftWidth < viewLeft && rightWidth > viewLeft) {
                // A label crossing the left edge is slid right to start at viewLeft, so it is
                // drawn whole instead of cut.
                canvas.drawText(xValue,
                        viewLeft,
                        baseline,
                        textPaint);

            } else if (rightWidth > viewRight && leftWidth < viewRight) {
                int showAmount = (int) (((viewRight - leftWidth) + 1) / measureWidth * length);
                // A label crossing the right edge is slid left to end at viewRight; a label lying
                // wholly outside both edges matches no branch and is not drawn.
                canvas.drawText(xValue,
                        viewRight - measureWidth,
                        baseline,
                        textPaint);
            }
        }
    }
}
