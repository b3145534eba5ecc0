/*
 * Draws activity bars for each attached child of a RecyclerView chart and inherits the value
 * callouts from BarLabelRenderer. drawBars takes each child's tag as the entry, gets its rectangle
 * from BarLayoutUtils and passes it to drawClippedBar, which compares it with the padded content
 * edges. The fully contained case colors the bar through the entry's own color lookup, while the
 * clipped cases use the style's highlight color.
 */
package app.chart.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;

import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;
import com.xiaomi.viewlib.chart.util.BarLayoutUtils;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.PathBuilder;

public class ActivityBarRenderer extends BarLabelRenderer<ActivityEntry> {

    protected Context context;
    /**
     * The same object as the parent's style, typed as BarStyle to reach barWidthRatio.
     */
    private BarStyle data;

    public ActivityBarRenderer(Context context, BarStyle barStyle, ValueFormatter activityValueFormatter, ValueFormatter sumValueFormatter) {
        super(barStyle, activityValueFormatter, sumValueFormatter);
        this.context = context;
        data = barStyle;

    }

    /**
     * Only the first matching branch runs, and the first one paints nothing; the clip branches
     * edit barBounds in place.
     */
    private void drawClippedBar(Canvas canvas, RectF barBounds, float contentLeft, float contentRight, RecyclerBarEntry item) {

        float combinedWidth = barBounds.right - barBounds.left;
        // Radius uses the unclipped width, so clipping keeps the corner size: 20 px at ratio 0.5
        // gives 10.
        float radius = combinedWidth * data.barWidthRatio;
        Path activityBackground;

        if (ChartUtils.isAtOrAfter(barBounds.right, contentLeft)) {
            // fast-forward
        } else if (barBounds.left < contentLeft && barBounds.right > contentLeft) {
            // clipped from the left
            barBounds.left = contentLeft;
            activityBackground = PathBuilder.roundedPath(barBounds, combinedWidth * data.barWidthRatio, 7);
            fillPaint.setColor(data.highlightBarColor);
            canvas.drawPath(activityBackground, fillPaint);
        } else if (ChartUtils.isAtOrBefore(barBounds.left, contentLeft) && ChartUtils.isAtOrAfter(barBounds.right, contentRight)) {
            // fully contained
            fillPaint.setColor(getBarColor(item));
            canvas.drawPath(PathBuilder.plainPath(barBounds,
                    radius), fillPaint);
        } else if (ChartUtils.isAtOrAfter(barBounds.left, contentRight) && barBounds.right > contentRight) {
            // clipped from the right
            barBounds.right = barBounds.left + (contentRight - barBounds.left); // set clip position
            // The edit above sets the right edge to contentRight: left 300 and contentRight 320
            // give right 320.
            activityBackground = PathBuilder.roundedPath(barBounds, combinedWidth * data.barWidthRatio, 5);
            fillPaint.setColor(data.highlightBarColor);
            canvas.drawPath(activityBackground, fillPaint);
        }
    }

    @Override
    protected int getBarColor(RecyclerBarEntry item) {
        // Every tag drawn by this renderer must be an ActivityEntry, or this cast throws
        // ClassCastException.
        ActivityEntry ae = (ActivityEntry) item;
        return ActivityEntry.barColor(context, ae, data.colorScheme);
    }

    public final void drawBars(Canvas canvas, @NonNull RecyclerView chart, final LabelledAxis axisLayout) {
        RecyclerBarEntry entry;
        // Content edges exclude the chart's side padding.
        float right = chart.getWidth() - chart.getPaddingRight();
        float left = chart.getPaddingLeft();
        int count = chart.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = chart.getChildAt(i);
            entry = (RecyclerBarEntry) child.getTag();
            RectF bounds = BarLayoutUtils.barBounds(child, chart, axisLayout, data, entry);

            drawClippedBar(canvas, bounds, left, right, entry);
        }
    }
}
