/*
 * Draws blood-oxygen ranges as floating bars from each entry's low value up to its high value,
 * with value labels, in a RecyclerView chart whose axis type is the generic parameter. config,
 * formatter, drawLabel, drawLeader and drawClippedBar are inherited from AbstractDrawRenderer.
 * This class supplies the bar geometry and one fill color, config.defaultColor, for every entry.
 * drawHighlights and drawValueLabels both skip entries whose high value is 60 or less and
 * recompute each rectangle on every call.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.AxisStyle;
import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.Spo2Entry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

public class Spo2GenericRenderer<T extends LabelledAxis> extends AbstractDrawRenderer<T> {

    public Spo2GenericRenderer(AxisStyle chartConfig, ValueFormatter formatter) {
        super(chartConfig, formatter);
    }

    /**
     * With range 0 to 100, bar area 200, chart bottom 300, low 90 and high 95, the bar runs from y
     * 110 down to y 120.
     */
    private static <E extends LabelledAxis> RectF computeBarRect(View rangeLabel, RecyclerView parent, E axis, AxisStyle chartConfig, Spo2Entry data) {
        RectF bar = new RectF();

        float chartBottom = parent.getHeight() - parent.getPaddingBottom() - chartConfig.bottomInset;
        float barAreaHeight = chartBottom - parent.getPaddingTop() - chartConfig.topInset;
        float chartTop = parent.getPaddingTop() + chartConfig.topInset;

        float maxValue = (data.high - axis.getRangeMin()) / (axis.getRangeMax() - axis.getRangeMin()) * barAreaHeight;
        // Low values under the range minimum are clamped to it, so the bar bottom never drops
        // below chartBottom.
        float minValue = data.low - axis.getRangeMin();
        minValue = minValue < 0 ? 0 : minValue;
        float minHeight = minValue / (axis.getRangeMax() - axis.getRangeMin()) * barAreaHeight;
        float viewHeight = rangeLabel.getWidth();

        float maxY = chartBottom - maxValue;
        // The 1 px nudge below applies only when low is more than 1 unit above the range minimum,
        // so a bar resting on the floor is not pushed below it.
        float minY = chartBottom - minHeight;
        // 保证即使最大值和最小值在同一高度，最小值也要有1px间距的差
        minY = minValue > 1 && ChartUtils.isNearlyEqual(maxY, minY) ? minY + 1 : minY;

        float barWidth = viewHeight * chartConfig.widthFraction;
        float barLeft = rangeLabel.getLeft() + barWidth / 2f;
        float barRight = viewHeight - barWidth + barLeft;


        // The bottom edge is minY, not chartBottom, so the bar floats between the low and high
        // positions; only the top is clamped to chartTop.
        bar.set(barLeft, Math.max(maxY, chartTop), barRight, minY);

        return bar;
    }

    public final void drawHighlights(Canvas canvas, @NonNull RecyclerView parent, T axis) {
        float clipRight = parent.getWidth() - parent.getPaddingRight();
        float clipLeft = parent.getPaddingLeft();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            Spo2Entry bar = (Spo2Entry) child.getTag();
            if (bar.high > 60) {
                RectF barRect = computeBarRect(child, parent, axis, config, bar);
                float barWidth = barRect.right - barRect.left;
                float corner = barWidth * config.barWidthRatio;
                // Corner radius is bar width times barWidthRatio; trimming against the clip edges
                // is done by the inherited drawClippedBar.
                drawClippedBar(canvas, barRect, clipLeft, clipRight, corner, getBarColor(bar));
            }
        }
    }

    public void drawValueLabels(Canvas canvas, @NonNull RecyclerView parent, LabelledAxis axis) {
        if (config.showLabels) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                Spo2Entry bar = (Spo2Entry) child.getTag();
                if (bar.high > 60) {
                    RectF barRect = computeBarRect(child, parent, axis, config, bar);

                    float width = child.getWidth();
                    float xCenter = child.getLeft() + width / 2f;
                    String label = this.formatter.formatEntry(bar);

                    if (bar.isActive()) {
                        if (!TextUtils.isEmpty(label)) {
                            int entryColor = getBarColor(bar);
                            // The label and its leader share the bar's fill color, and the
                            // returned y ends the leader that starts at the bar top.
                            float leaderHeight = drawLabel(canvas, label, xCenter, parent, entryColor);

                            float[] leader = {xCenter, barRect.top, xCenter, leaderHeight};
                            drawLeader(canvas, leader, entryColor);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getBarColor(RecyclerBarEntry bar) {
        // The entry is ignored; every bar gets the configured default color.
        return this.config.defaultColor;
    }

    @Override
    public void setFormatter(ValueFormatter formatter) {
        // Replaces the formatter that drawValueLabels uses on its next call.
        this.formatter = formatter;
    }
}
