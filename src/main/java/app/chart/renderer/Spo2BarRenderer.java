/*
 * Draws blood-oxygen bars and their value labels in a RecyclerView chart. Each bar's rectangle is
 * computed from the entry value and the axis range. drawHighlights paints bars whose value is
 * above 60: pieces cut by the padding edges in the clip color, whole bars in the entry's own
 * color. drawValueLabels handles active entries with a non-empty formatted label, drawing the
 * label with the inherited drawLabel and then a leader line from the bar top to the height it
 * returns. The stored Context is passed to Spo2Entry.getColor to produce each bar color.
 */
package app.chart.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.Spo2Entry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.PathBuilder;

public class Spo2BarRenderer extends BarLabelRenderer {

    /**
     * Kept because Spo2Entry.getColor needs a Context to produce the bar color.
     */
    private Context context;
    private BarStyle chartConfig;

    public Spo2BarRenderer(Context context, BarStyle config, ValueFormatter formatter) {
        super(config, formatter);
        this.context = context;
        this.chartConfig = config;
        this.formatter = formatter;
    }

    @Override
    protected int getBarColor(RecyclerBarEntry bar) {
        return ((Spo2Entry) bar).getColor(context);
    }

    public final void drawHighlights(Canvas canvas, @NonNull RecyclerView parent, LabelledAxis axis) {
        float clipRight = parent.getWidth() - parent.getPaddingRight();
        float clipLeft = parent.getPaddingLeft();

        int childCount = parent.getChildCount();

        // One corner mode, 1, is passed for the left-trimmed, whole and right-trimmed cases, so
        // all three share a corner shape.
        int cornerType = 1;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            Spo2Entry bar = (Spo2Entry) child.getTag();
            // Entries with a value of 60 or less get no bar from this method.
            if (bar.getValue() > 60) {
                RectF barRect = computeBarRect(child, parent, axis, chartConfig, bar);

                drawHighlight(canvas, barRect, clipLeft, clipRight, bar, cornerType, cornerType, cornerType);
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF barRect, float clipLeft, float clipRight, Spo2Entry bar, int leftCorner, int fullCorner, int rightCorner) {
        float barWidth = barRect.right - barRect.left;
        // Corner radius is bar width times barWidthRatio, computed from the untrimmed rectangle.
        float corner = barWidth * chartConfig.barWidthRatio;

        // A bar ending exactly on the left clip edge is skipped, and bars wholly beyond either
        // edge match no branch and are not drawn.
        if (!ChartUtils.isEqual(barRect.right, clipLeft)) {
            if (barRect.left < clipLeft && barRect.right > clipLeft) {
                /** draw the left part of the bar in clip color */
                barRect.left = clipLeft;

                Path path = PathBuilder.buildCornerPath(barRect, corner, leftCorner);

                // Trimmed pieces use the fixed clip color rather than the entry color.
                fillPaint.setColor(ChartColors.CLIP);
                canvas.drawPath(path, fillPaint);

            } else if (ChartUtils.isGreaterOrEqual(barRect.left, clipLeft) && ChartUtils.isLessOrEqual(barRect.right, clipRight)) {
                /** draw the middle part of the bar in the normal color */

                Path path = PathBuilder.buildCornerPath(barRect, corner, fullCorner);

                fillPaint.setColor(getBarColor(bar));
                canvas.drawPath(path, fillPaint);

            } else if (ChartUtils.isLessOrEqual(barRect.left, clipRight) && barRect.right > clipRight) {
                /** draw the right part of the bar in clip color */
                barRect.right = barRect.left + (clipRight - barRect.left);

                // The right edge was set to exactly clipRight above, so the piece ends at the
                // visible edge.
                Path path = PathBuilder.buildCornerPath(barRect, corner, rightCorner);

                fillPaint.setColor(ChartColors.CLIP);
                canvas.drawPath(path, fillPaint);
            }
        }
    }

    /**
     * Builds a bar that rises from the chart bottom, which sits bottomInset above the bottom
     * padding, to a height proportional to the value within the axis range.
     */
    private static <E extends LabelledAxis> RectF computeBarRect(View rangeLabel, RecyclerView parent, E axis, BarStyle chartConfig, Spo2Entry data) {
        RectF bar = new RectF();

        float chartBottom = parent.getHeight() - parent.getPaddingBottom() - chartConfig.bottomInset;
        float barAreaHeight = chartBottom - parent.getPaddingTop() - chartConfig.topInset;
        float chartTop = parent.getPaddingTop() + chartConfig.topInset;

        // With range 0 to 100, bar area 200 and value 80, the bar is 160 px tall.
        float value = (data.getValue() - axis.getRangeMin()) / (axis.getRangeMax() - axis.getRangeMin()) * barAreaHeight;
        float viewHeight = rangeLabel.getWidth();

        float barWidth = viewHeight * chartConfig.widthFraction;
        float barLeft = rangeLabel.getLeft() + barWidth / 2f;
        // The bar is centered in the child: width 40, widthFraction 0.5 and left 100 give a bar
        // from 110 to 130.
        float barRight = viewHeight - barWidth + barLeft;

        float barTop = chartBottom - value;
        // The top is clamped to chartTop, so values above the range maximum stop at the top inset.
        bar.set(barLeft, Math.max(barTop, chartTop), barRight, chartBottom);

        return bar;
    }


    /**
     * Unlike drawHighlights, no value threshold applies here; any active entry with a non-empty
     * label is labelled.
     */
    public void drawValueLabels(Canvas canvas, @NonNull RecyclerView parent, LabelledAxis axis) {
        if (chartConfig.showLabels) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                Spo2Entry data = (Spo2Entry) child.getTag();
                RectF bar = computeBarRect(child, parent, axis, chartConfig, data);

                float width = child.getWidth();
                float xCenter = child.getLeft() + width / 2f;
                String label = this.formatter.formatEntry(data);

                if (data.isActive()) {
                    if (!TextUtils.isEmpty(label)) {
                        int entryColor = getBarColor(data);
                        // drawLabel returns the y where the label sits, which becomes the far end
                        // of the leader line.
                        float leaderHeight = drawLabel(canvas, label, xCenter, parent, entryColor);

                        // Endpoints in x0, y0, x1, y1 order: a vertical line at the child's center
                        // from the bar top to the label.
                        float[] leader = {xCenter, bar.top, xCenter, leaderHeight};
                        drawLeader(canvas, leader, entryColor);
                    }
                }
            }
        }
    }


}
