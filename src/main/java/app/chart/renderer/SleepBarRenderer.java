/*
 * Fills sleep bars made of stacked segments, one child per entry. drawSleepSegments asks
 * SegmentUtils for the segment rectangles of each child's SleepModel items, then passes each one
 * to drawSleepSegment with the colour for its sleep type. drawSleepSegment compares each rectangle
 * with the visible area between the horizontal paddings. It draws clipped pieces in the edge
 * colour and unclipped ones in the type colour.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SleepEntry;
import com.xiaomi.viewlib.chart.entrys.model.SleepItemModel;
import com.xiaomi.viewlib.chart.entrys.model.SleepModel;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.PathBuilder;
import com.xiaomi.viewlib.chart.util.RectFWrapper;
import com.xiaomi.viewlib.chart.util.SegmentUtils;

import java.util.List;

public class SleepBarRenderer
        extends BarLabelRenderer<SleepEntry> {

    /**
     * Shadows the style held by the superclass so this class can read barColor, edgeBarColor and
     * barRadiusRatio.
     */
    private BarStyle params;

    public SleepBarRenderer(BarStyle params, ValueFormatter dataProvider) {
        super(params, dataProvider);
        this.params = params;
    }


    /**
     * Ignores the entry: every bar uses the configured colour.
     */
    @Override
    protected <T extends RecyclerBarEntry> int getBarColor(T entry) {
        return params.barColor;
    }

    /**
     * Mutates target in place when clipping. Segments that end at or left of maxLeft, and those
     * that start past maxRight, draw nothing.
     */
    protected void drawSleepSegment(Canvas canvas,
                                    RectFWrapper target,
                                    float maxLeft,
                                    float maxRight,
                                    int color) {

        final float segmentWidth = target.right - target.left;
        final float ratio = params.barRadiusRatio;

        // Taken from the unclipped width, so clipping does not shrink the corners: a 40 px segment
        // with ratio 0.25 keeps radius 10 even when it is cut to 20 px.
        final float radius = segmentWidth * ratio;

        if (!ChartUtils.isLessOrEqual(target.right, maxLeft)) {
            // The segment straddles the left edge, so its left side moves to maxLeft and 7 is
            // passed as the corner argument. This branch is checked first, so a segment wider than
            // the whole area is clipped on the left only.
            if (target.left < maxLeft && target.right > maxLeft) {
                target.left = maxLeft;

                Path path = (target.rounded) ? PathBuilder.createCornerRoundRectPath(
                        target,
                        radius,
                        7) : PathBuilder.createRectPath(target);

                fillPaint.setColor(params.edgeBarColor);
                canvas.drawPath(path, fillPaint);
            } else if (ChartUtils.isGreaterOrEqual(target.left, maxLeft) && ChartUtils.isLessOrEqual(target.right, maxRight)) {
                fillPaint.setColor(color);
                Path selectedPath;
                if (target.rounded) {
                    selectedPath = PathBuilder.createRoundRectPath(
                            target,
                            radius
                    );
                } else selectedPath = PathBuilder.createRectPath(target);
                canvas.drawPath(selectedPath, fillPaint);
            } else if (ChartUtils.isLessOrEqual(target.left, maxRight) && target.right > maxRight) {

                // Equivalent to setting target.right to maxRight.
                target.right = target.left + (maxRight - target.left);

                // The segment straddles the right edge; 5 is passed as the corner argument, and
                // the edge colour is used as on the left.
                Path path = (target.rounded) ? PathBuilder.createCornerRoundRectPath(
                        target,
                        radius,
                        5) : PathBuilder.createRectPath(target);

                fillPaint.setColor(params.edgeBarColor);
                canvas.drawPath(path, fillPaint);
            }
        }
    }

    public <T extends ChartAxisBase> void drawSleepSegments(Canvas canvas,
                                                            @NonNull RecyclerView parent,
                                                            T chartAxisBase) {

        float maxRight = parent.getWidth() - parent.getPaddingRight();
        float maxLeft = parent.getPaddingLeft();

        int size = parent.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = parent.getChildAt(i);

            // Each child tag must be a SleepEntry, and its model's items decide the segments.
            SleepModel target = ((SleepEntry) view.getTag()).model;
            List<RectFWrapper> segments = SegmentUtils.getSegmentRects(
                    view,
                    parent,
                    chartAxisBase,
                    params,
                    target.items
            );
            for (int segmentCount = 0; segmentCount < segments.size(); segmentCount++) {
                RectFWrapper rectFWrapper = segments.get(segmentCount);
                drawSleepSegment(canvas, rectFWrapper, maxLeft, maxRight,
                        SleepItemModel.getTypeColor(parent.getContext(), rectFWrapper.sleepType));
            }
        }
    }
}
