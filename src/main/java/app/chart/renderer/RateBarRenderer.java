/*
 * Draws rate bar charts onto the children of a RecyclerView, reading each child's RateEntry from
 * its view tag. Two static helpers supply the geometry: computeEntryRect spans a bar between the
 * rate and rateAverage levels, and computeRateRect gives the top of a single value, which places
 * the connector points. drawRateBars fills the bars, and drawRateLabels adds a formatted label for
 * each active entry with a non-empty label, joined to its bar by a vertical line.
 * drawRateConnectors draws two connected point series. All three walk the attached children in
 * child order and scale values against axis.getMaxValue().
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.AxisStyle;
import app.chart.model.ChartConfig;

import com.github.mikephil.charting.data.BarEntry;
import com.xiaomi.viewlib.chart.barchart.BaseBarChartAdapter;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class RateBarRenderer<T extends LabelledAxis> extends AbstractDrawRenderer {
    /**
     * Kept here as well as passed to super, so bar colour, ratios, margins and the showLabels
     * switch are read from this object.
     */
    private final AxisStyle params;
    /**
     * Not final: setFormatter replaces it, and drawRateLabels reads whichever formatter is
     * current.
     */
    private ValueFormatter dataProvider;

    public RateBarRenderer(AxisStyle params, ValueFormatter dataProvider) {
        super(params, dataProvider);
        this.params = params;
        this.dataProvider = dataProvider;
    }

    /**
     * Returns the rectangle from the axis line up to the level of rate, inset horizontally inside
     * the child. axisY sits bottomMargin above the bottom padding, and height is the space from
     * there up to topMargin below the top padding.
     */
    public static <T extends RateEntry, V extends ChartAxisBase> RectF computeRateRect(View view,
                                                                                      RecyclerView parent,
                                                                                      LabelledAxis axis,
                                                                                      ChartConfig params,
                                                                                      float rate) {
        RectF rect;
        rect = new RectF();
        float axisY = parent.getHeight() - parent.getPaddingBottom() - params.bottomMargin;
        float height = axisY - parent.getPaddingTop() - params.topMargin;
        float viewWidth = view.getWidth();
        // Despite its name, this is the total horizontal gap: half goes on each side, so the bar
        // is viewWidth - barWidth wide. With a 40 px child and ratio 0.25 the gap is 10 and the
        // bar runs from left+5 to left+35.
        float barWidth = params.barSpaceRatio * viewWidth;
        float xStart = barWidth / 2 + view.getLeft();


        // Linear scale against the axis maximum: with max 100, height 200 and rate 30 the bar is
        // 60 px above axisY. A zero maximum gives an infinite or NaN height.
        float heightFromY = rate / axis.getMaxValue() * height;

        // inverted axis: positive values are measured down from the maximum
        if (params.inverted) {
            // Only positive rates are flipped: rate 30 with max 100 and height 200 gives 140 px
            // instead of 60. Zero and negative rates keep the plain value.
            if (rate > 0) heightFromY = (axis.getMaxValue() - rate) / axis.getMaxValue() * height;
        }

        // Clamps only to the top padding, not to topMargin, so a value above the maximum can reach
        // into the margin but never above the padding.
        float top = Math.max(axisY - heightFromY,
                parent.getPaddingTop());
        // The right edge works out to view.getLeft() + viewWidth - barWidth / 2, which mirrors the
        // left inset.
        rect.set(xStart,
                top,
                viewWidth - barWidth + xStart,
                axisY);
        return rect;
    }


    /**
     * Used for the filled bars and as the anchor for labels. rateAverage sets the top and rate
     * sets the bottom, both scaled as in computeRateRect: max 100, height 200, rateAverage 80 and
     * rate 30 give a bar from axisY-160 down to axisY-60. Only the top is clamped, here to
     * topMargin below the top padding, and no inverted handling applies.
     */
    private static <E extends LabelledAxis> RectF computeEntryRect(View view,
                                                                   RecyclerView parent,
                                                                   E axis,
                                                                   AxisStyle params,
                                                                   RateEntry entry) {
        RectF rect;
        rect = new RectF();
        float axisY = parent.getHeight() - parent.getPaddingBottom() - params.bottomMargin;
        float height = axisY - parent.getPaddingTop() - params.topMargin;

        float top = parent.getPaddingTop() + params.topMargin;

        float heightFromYA = entry.rateAverage / axis.getMaxValue() * height;

        float heightFromYB = entry.rate / axis.getMaxValue() * height;

        float viewWidth = view.getWidth();
        float barWidth = params.barSpaceRatio * viewWidth;

        float xStart = barWidth / 2 + view.getLeft();
        rect.set(xStart,
                Math.max(axisY - heightFromYA, top),
                viewWidth - barWidth + xStart,
                axisY - heightFromYB);
        return rect;
    }

    /**
     * Every entry gets the same configured colour; the entry argument is ignored.
     */
    @Override
    protected int getBarColor(RecyclerBarEntry entry) {
        return params.barColor;
    }

    @Override
    public void setFormatter(ValueFormatter dataProvider) {
        this.dataProvider = dataProvider;
    }


    /**
     * Each attached child needs a RateEntry tag, or the cast throws. The visible bounds between
     * the horizontal paddings are passed on with each rect so drawing can be limited to them.
     */
    public final void drawRateBars(Canvas canvas, @NonNull RecyclerView parent, T axis) {
        float maxRight = parent.getWidth() - parent.getPaddingRight();
        float maxLeft = parent.getPaddingLeft();
        int size = parent.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = parent.getChildAt(i);
            RateEntry times = (RateEntry) view.getTag();
            RectF rect = computeEntryRect(view, parent, axis, params, times);
            // The corner radius scales with the bar's own width: a 30 px bar and ratio 0.5 give a
            // radius of 15.
            drawClippedBar(canvas, rect, maxLeft, maxRight, (rect.right - rect.left) * params.barRadiusRatio, getBarColor(times));
        }
    }

    public void drawRateLabels(Canvas canvas, @NonNull RecyclerView parent, LabelledAxis axis) {
        // Nothing is drawn unless showLabels is set.
        if (params.showLabels) {
            int size = parent.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = parent.getChildAt(i);

                RateEntry entry = (RateEntry) view.getTag();

                RectF rect = computeEntryRect(view, parent, axis, params, entry);

                float width = view.getWidth();

                float startX = view.getLeft() + width / 2f;

                // The formatter runs before the activity check, so it is also called for inactive
                // entries.
                String label = dataProvider.formatEntry(entry);
                if (!entry.isActive() || TextUtils.isEmpty(label))
                    continue;

                int value = getBarColor(entry);

                // The label is centred on the child, not on the inset bar. The y that drawLabel
                // returns is where the leader line ends.
                float top = drawLabel(canvas, label, startX, parent, value);

                // Four floats describe one segment: a vertical line at startX from the bar top to
                // the label.
                float[] floats = new float[]{
                        startX, rect.top, startX, top,
                };

                drawStrokeLines(canvas,
                        floats,
                        value
                );
            }
        }
    }

    /**
     * Draws two point series: first from getY() with the low label, then from rateTotal with the high
     * label, so the second series paints over the first. Within a pass, a child's marker is drawn
     * after the connector leading away from it, so markers sit on top of their connector lines.
     */
    public <T extends RecyclerBarEntry> void drawRateConnectors(Canvas canvas, RecyclerView parent, LabelledAxis chartAxisBase) {

        float maxRight = parent.getWidth() - parent.getPaddingRight();
        float maxLeft = parent.getPaddingLeft();
        BaseBarChartAdapter adapter = (BaseBarChartAdapter) parent.getAdapter();
        int size = parent.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = parent.getChildAt(i);

            RateEntry entry = (RateEntry) view.getTag();

            if (entry.getY() <= 0f)
                continue;

            RectF rect = computeRateRect(view, parent, chartAxisBase, params, entry.getY());

            // The point sits at the bar's horizontal centre on its top edge, which is the height
            // of the value.
            PointF pointF = new PointF((rect.left + rect.right) / 2, rect.top);

            //draw connect lines
            if (i < size - 1) {

                View toView = parent.getChildAt(i + 1);
                // The connector runs from the next child back to this one, so each child owns the
                // line on its right and the last child has none.
                BarEntry tag = (RateEntry) toView.getTag();

                RectF toRect = computeRateRect(toView, parent, chartAxisBase, params, tag.getY());

                PointF toPoint = new PointF((toRect.left + toRect.right) / 2, toRect.top);

                // Skipped when the next point lies left of the visible area or this point lies
                // right of it. Otherwise it is drawn, even if it is partly outside.
                if (toPoint.x < maxLeft || pointF.x > maxRight) {
                } else {

                    if (tag.getY() > 0) {
                        // The next value must also be positive, so a zero or negative neighbour
                        // breaks the line.
                        drawConnector(canvas, toPoint, pointF, RateEntry.getLowLabel(toView.getContext()));
                    }

                }
            }

            if (entry.getY() > 0)
                drawCircleMarker(canvas, pointF, entry, maxRight, maxLeft, RateEntry.getLowLabel(view.getContext()));
        }



        // The second pass repeats the first with rateTotal in place of getY() and with the high
        // label, painting after every first-pass point.
        for (int i = 0; i < size; i++) {
            View view = parent.getChildAt(i);

            RateEntry entry = (RateEntry) view.getTag();

            if (entry.rateTotal <= 0f)
                continue;

            RectF rect = computeRateRect(view, parent, chartAxisBase, params, entry.rateTotal);

            PointF pointF = new PointF((rect.left + rect.right) / 2, rect.top);

            //draw connect lines
            if (i < size - 1) {

                View toView = parent.getChildAt(i + 1);
                RateEntry tag = (RateEntry) toView.getTag();

                RectF toRect = computeRateRect(toView, parent, chartAxisBase, params, tag.rateTotal);

                PointF toPoint = new PointF((toRect.left + toRect.right) / 2, toRect.top);

                if (toPoint.x < maxLeft || pointF.x > maxRight) {
                } else {

                    if (tag.rateTotal > 0) {
                        drawConnector(canvas, toPoint, pointF, RateEntry.getHighLabel(toView.getContext()));
                    }

                }
            }

            if (entry.rateTotal > 0)
                drawCircleMarker(canvas, pointF, entry, maxRight, maxLeft, RateEntry.getHighLabel(view.getContext()));
        }
    }

}
