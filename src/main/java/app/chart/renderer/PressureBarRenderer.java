/*
 * Draws pressure bars in a RecyclerView chart. Each bar's rectangle comes from the layout helper
 * and its fill color from the pressure level of the entry stored in the child's tag.
 * drawHighlights walks the visible children and hands each rectangle to drawHighlight.
 * drawHighlight trims a bar cut by a padding edge and paints the trimmed piece in the configured
 * highlight color, and paints a fully visible bar in its level color. The fill paint is inherited
 * and recolored before every path.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import com.xiaomi.viewlib.chart.component.PercentAxis;
import com.xiaomi.viewlib.chart.entrys.PressureEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.BarLayoutUtils;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.PathBuilder;

/**
 * Bar renderer for PressureEntry. The bar geometry comes from BarLayoutUtils and the color from the
 * pressure level.
 */
public class PressureBarRenderer extends BarLabelRenderer{

    /**
     * Typed as BarStyle so barWidthRatio and highlightColor can be read without casting the config
     * passed to the superclass.
     */
    BarStyle chartConfig;

    public PressureBarRenderer(BarStyle config, ValueFormatter formatter) {
        super(config, formatter);
        chartConfig = config;
    }

    @Override
    protected int getBarColor(RecyclerBarEntry bar) {
        // The cast requires every entry drawn by this renderer to be a PressureEntry; any other
        // subtype throws ClassCastException.
        return PressureEntry.levelToResource(((PressureEntry) bar).level);
    }

    public final void drawHighlights(Canvas canvas, @NonNull RecyclerView parent, PercentAxis axis) {

        // Clip edges are the parent's content edges, and bars are tested against them horizontally
        // only.
        float clipRight = parent.getWidth() - parent.getPaddingRight();
        float clipLeft = parent.getPaddingLeft();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            PressureEntry bar = (PressureEntry) child.getTag();

            RectF barRect = BarLayoutUtils.computeBarRect(child, parent, axis, this.chartConfig, bar);
            drawHighlight(canvas, barRect, clipLeft, clipRight, bar);
        }
    }

    private void drawHighlight(Canvas canvas, RectF barRect, float clipLeft, float clipRight, PressureEntry bar) {
        float barWidth = barRect.right - barRect.left;
        // The corner radius scales with bar width; a 20 px bar with ratio 0.5 gets a corner of 10.
        float corner = barWidth * this.chartConfig.barWidthRatio;

        // A bar whose right edge sits on the left clip edge is skipped, within the tolerance of
        // ChartUtils.isEqual, as are bars lying wholly beyond either edge, which match no branch.
        if (!ChartUtils.isEqual(barRect.right, clipLeft)) {
            if (barRect.left < clipLeft && barRect.right > clipLeft) {
                /** draw the left part of the bar in clip color */
                barRect.left = clipLeft;

                // Corner mode 7 is used for the piece trimmed on the left and mode 5 for the piece
                // trimmed on the right, while a whole bar uses a plain rectangle path.
                Path path = PathBuilder.buildCornerPath(barRect, corner, 7);

                fillPaint.setColor(this.chartConfig.highlightColor);
                canvas.drawPath(path, fillPaint);

            } else if (ChartUtils.isGreaterOrEqual(barRect.left, clipLeft) && ChartUtils.isLessOrEqual(barRect.right, clipRight)) {
                /** draw the middle part of the bar in the normal color */

                int color = PressureEntry.levelToResource(bar.level);
                fillPaint.setColor(color);

                Path path = PathBuilder.buildRectPath(barRect, corner);
                canvas.drawPath(path, fillPaint);

            } else if (ChartUtils.isLessOrEqual(barRect.left, clipRight) && barRect.right > clipRight) {
                /** draw the right part of the bar in clip color */
                barRect.right = barRect.left + (clipRight - barRect.left);

                // The right edge was set to exactly clipRight above; a bar at left 300 with
                // clipRight 320 keeps width 20.
                Path path = PathBuilder.buildCornerPath(barRect, corner, 5);

                fillPaint.setColor(this.chartConfig.highlightColor);
                canvas.drawPath(path, fillPaint);
            }
        }
    }
}
