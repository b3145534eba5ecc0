/*
 * Draws the overlay of a RecyclerView bar chart: lines joining the tops of neighbouring bars, dots
 * at those tops, an optional vertical gradient under each line, and, for active entries, a
 * vertical tick line with a two-line label box. drawConnectors and drawLabels are the public entry
 * points. Each walks the currently attached children, reads the entry stored in each child's tag
 * and maps it to canvas coordinates through ChartComputeUtil. Lines running to bars just past the
 * padded left or right edge are cut at that edge, using neighbours read directly from the
 * adapter's entry list. The Paint objects are reused on every draw, so helpers that change a paint
 * mostly put back its old colour, style or width.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.ChartConfig;
import app.chart.model.ScatterStyle;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.SpanUtils;
import com.xiaomi.viewlib.chart.barchart.BaseBarChartAdapter;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.PathDrawable;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartComputeUtil;

import java.util.List;

/**
 * Holds no per-frame state beyond the shared paints, so one instance can redraw the same chart
 * every frame; it must be called from the UI thread like any canvas drawing.
 */
public final class BarConnectorRenderer {
    /**
     * Style settings read on every draw. Its fields are also handed to ChartComputeUtil and
     * drawGradientFill as a ChartConfig, so ScatterStyle must be a ChartConfig subtype.
     */
    private ScatterStyle config;
    /**
     * Shared paint for connector lines, dots, rings and the label-box background. Its stroke width
     * is the connector width, and its colour starts as the bar colour, but drawLabelBox sets it to
     * its color argument without putting the old colour back.
     */
    private Paint fillPaint;
    /**
     * Its shader is replaced with a new vertical gradient on each drawGradientFill call.
     */
    private Paint gradientPaint;
    private Paint labelPaint;
    /**
     * Turns an entry into the label text for drawLabels; it can be swapped through setChartData.
     */
    protected ValueFormatter chartData;
    /**
     * Used both for label text and, with temporary settings, for tick lines.
     */
    protected Paint textPaint;

    public BarConnectorRenderer(ScatterStyle style, ValueFormatter chartData) {
        this.config = style;
        // config must be assigned before the init methods run, because each of them reads colours
        // or widths from it.
        initFillPaint();
        initLabelPaint();
        initGradientPaint();
        initTextPaint();
        this.chartData = chartData;
    }

    /**
     * Draws the line between two dot centres with a gap at each end, so the line stops at the dot
     * edge instead of crossing it. Callers pass the next bar's top as startPoint with its entry,
     * and the current bar's top as endPoint with entry2.
     */
    private <T extends RecyclerBarEntry> void drawLinkSegment(Canvas canvas, PointF startPoint, PointF endPoint, T entry, T entry2, float lowestY) {
        PointF segmentStart = null;
        PointF segmentEnd;
        // An active dot is drawn as a ring of innerRadius, so the gap at that end uses
        // innerRadius; the other end keeps the filled-dot radius.
        if (entry.isActive()) {
            segmentStart = offsetPointTowards(startPoint, endPoint, this.config.innerRadius);
            segmentEnd = offsetPointAway(startPoint, endPoint, this.config.radius);
        } else if (entry2.isActive()) {
            segmentStart = offsetPointTowards(startPoint, endPoint, this.config.radius);
            segmentEnd = offsetPointAway(startPoint, endPoint, this.config.innerRadius);
        } else {
            segmentStart = offsetPointTowards(startPoint, endPoint, this.config.radius);
            segmentEnd = offsetPointAway(startPoint, endPoint, this.config.radius);
        }
        // drawLines reads the array as x0, y0, x1, y1 pairs, so these four floats make exactly one
        // segment.
        drawColoredLines(canvas, new float[]{segmentStart.x, segmentStart.y, segmentEnd.x, segmentEnd.y}, lowestY);
    }

    /**
     * Draws line pairs with fillPaint in the connector colour and puts back fillPaint's previous
     * colour afterwards, so dots drawn later keep their colour.
     */
    private void drawColoredLines(Canvas c, float[] linePoints, float lowestY) {
        int mOriginalColor = this.fillPaint.getColor();
        // A connectorColor of -1 means no separate colour was set, so the line takes the bar
        // colour.
        if (this.config.connectorColor == -1) {
            this.fillPaint.setColor(this.config.barColor);
        } else {
            this.fillPaint.setColor(this.config.connectorColor);
        }
        // Segments lying entirely on or below the baseline are drawn transparent
        if (linePoints.length >= 4 && linePoints[1] >= lowestY && linePoints[3] >= lowestY) {
            this.fillPaint.setColor(0);
        }
        c.drawLines(linePoints, this.fillPaint);
        // Restoring here matters because drawDot paints with whatever colour fillPaint holds.
        this.fillPaint.setColor(mOriginalColor);
    }

    /**
     * Draws the piece of a line that runs from near one dot to the point where the line meets the
     * view's padded edge (virtualPoint). With smaller true, the line starts radius away from
     * startPoint towards endPoint; otherwise it starts radius away from endPoint towards
     * startPoint.
     */
    private <T extends RecyclerBarEntry> void drawEdgeLine(Canvas canvas, PointF startPoint, PointF endPoint, PointF virtualPoint, T entry, boolean smaller, float lowestY) {
        PointF edgeStart;
        float[] edgeLinePoints;
        float radius = this.config.radius;
        // For an active entry the gap reaches the outside of the ring stroke: innerRadius plus
        // ringStrokeWidth.
        if (entry.isActive()) {
            radius = this.config.innerRadius + this.config.ringStrokeWidth;
        }
        if (smaller) {
            edgeStart = offsetPointTowards(startPoint, endPoint, radius);
        } else {
            edgeStart = offsetPointAway(startPoint, endPoint, radius);
        }
        edgeLinePoints = new float[]{edgeStart.x, edgeStart.y, virtualPoint.x, virtualPoint.y};
        drawColoredLines(canvas, edgeLinePoints, lowestY);
    }

    /**
     * Draws a dot only when its centre lies strictly between the padded edges, so dots half
     * outside the content area are skipped. It uses fillPaint's current colour.
     */
    private <T extends RecyclerBarEntry> void drawDot(Canvas canvas, PointF point, T entry, float rightEdgeX, float leftEdgeX) {
        if (point.x < rightEdgeX && point.x > leftEdgeX) {
            if (entry.isActive()) {
                drawRingAt(canvas, point);
                // With ringMode 2, an active dot gets a filled centre inside its ring; any other
                // mode leaves only the ring.
                if (this.config.ringMode == 2) {
                    canvas.drawCircle(point.x, point.y, this.config.radius, this.fillPaint);
                }
            } else {
                canvas.drawCircle(point.x, point.y, this.config.radius, this.fillPaint);
            }
        }
    }

    /**
     * Fills the shape built by ChartComputeUtil.createGradientPath from the two points and the
     * baseline y. It does nothing unless gradients are enabled.
     */
    private void drawGradientFill(RecyclerView mRecyclerView, ChartConfig chartConfig, Canvas canvas, PointF startPoint, PointF endPoint, float y) {
        if (chartConfig.gradientEnabled) {
            // The gradient runs from the bottom of the content area (start colour) to its top (end
            // colour). CLAMP keeps the end colours beyond that span.
            float y0 = (float) (mRecyclerView.getBottom() - mRecyclerView.getPaddingBottom());
            float y1 = (float) (mRecyclerView.getTop() + mRecyclerView.getPaddingTop());
            LinearGradient shader = new LinearGradient(0.0f, y0, 0.0f, y1, new int[]{chartConfig.gradientStartColor, chartConfig.gradientEndColor}, null, Shader.TileMode.CLAMP);
            this.gradientPaint.setShader(shader);
            new PathDrawable(this.gradientPaint, ChartComputeUtil.createGradientPath(startPoint, endPoint, y)).draw(canvas);
        }
    }

    /**
     * Draws tick lines in the given colour at a 1px width with textPaint, then restores its style,
     * width and colour so later label text is not affected.
     */
    private void drawTickLines(Canvas canvas, float[] linePoints, int color) {
        Paint.Style mOriginalStyle = this.textPaint.getStyle();
        float mOriginalStrokeWidth = this.textPaint.getStrokeWidth();
        int mOriginalColor = this.textPaint.getColor();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(1.0f);
        this.textPaint.setColor(color);
        // Each group of four floats is one segment, so an eight-value array draws two separate
        // pieces with a gap between them.
        canvas.drawLines(linePoints, this.textPaint);
        this.textPaint.setStyle(mOriginalStyle);
        this.textPaint.setStrokeWidth(mOriginalStrokeWidth);
        this.textPaint.setColor(mOriginalColor);
    }

    // The label holds two lines separated by '&'; the box is kept inside the horizontal bounds.
    private void drawLabelBox(Canvas canvas, String label, float x, float leftTopX, float rightBottomX, float y, int color) {
        String top;
        String bottom;
        // The label needs at least one '&': split[1] is read without a length check, so a label
        // without it throws ArrayIndexOutOfBoundsException.
        String[] split = label.split("&");
        float distanceLeft = Math.abs(x - leftTopX);
        float distanceRight = Math.abs(rightBottomX - x);
        // The two values give 8dp of horizontal padding on each side; paddingY and strokeWidth
        // give 2dp and 1dp of vertical space, converted to pixels.
        float paddingX = DensityUtil.dp2px(8.0f);
        float paddingX2 = DensityUtil.dp2px(8.0f);
        float paddingY = DensityUtil.dp2px(2.0f);
        float strokeWidth = DensityUtil.dp2px(1.0f);
        top = split[0];
        bottom = split[1];
        float topWidth =  this.textPaint.measureText(top);
        float bottomWidth = this.textPaint.measureText(bottom);
        float height = SpanUtils.getTextHeight(textPaint);
        // Two text lines plus padding and a stroke allowance on top and bottom. With a text height
        // of 16px and 1dp equal to 1px, this gives 16*2 + 2*2 + 1*2 = 38px.
        float totalHeight = height * 2.0f + paddingY * 2.0f + strokeWidth * 2.0f;
        float totalWidth = Math.max(topWidth, bottomWidth) + paddingX + paddingX2;
        float halfWidth = totalWidth / 2.0f;
        // The box sits above y, with its bottom edge on y.
        float boxTop = y - totalHeight;
        RectF rect = new RectF();
        this.fillPaint.setColor(color);
        float cornerRadius = this.config.cornerRadius;
        // If centring on x would push the box past the left bound, it is pinned to that bound
        // instead. With leftTopX 0, x 30 and halfWidth 40, distanceLeft is 30 ≤ 40, so the box
        // spans 0 to 80.
        if (distanceLeft <= halfWidth) {
            rect.set(leftTopX, boxTop, leftTopX + totalWidth, y);
        } else if (distanceRight <= halfWidth) {
            rect.set(rightBottomX - totalWidth, boxTop, rightBottomX, y);
        } else {
            // When there is room on both sides, the box is centred on x.
            rect.set(x - halfWidth, boxTop, x + halfWidth, y);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.fillPaint);
        // CENTER alignment makes the x passed to drawText the middle of the text, so both lines
        // are centred on the box.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
        float fontHeightTop = metrics.top;
        float descent = metrics.bottom;
        this.textPaint.setColor(this.config.primaryTextColor);
        // The upper line's baseline centres it in the top half of the box: the half-box's centerY
        // minus the average of the font's top (negative) and bottom. Only that rectangle's
        // vertical extent matters here. The result is cut to an int.
        canvas.drawText(top, rect.left + (rect.width() / 2.0f), (int) (new RectF(rect.left + paddingX, boxTop + paddingY, rect.left + paddingX + topWidth, (boxTop + (totalHeight / 2.0f)) - strokeWidth).centerY() - ((fontHeightTop + descent) / 2.0f)), this.textPaint);
        this.textPaint.setColor(this.config.secondaryTextColor);
        // The lower line is centred the same way in the bottom half, from the middle plus the
        // stroke allowance down to paddingY above y. textPaint is left with this colour and CENTER
        // alignment.
        canvas.drawText(bottom, rect.left + (rect.width() / 2.0f), (int) (new RectF(rect.left + paddingX, boxTop + strokeWidth + (totalHeight / 2.0f), rect.left + paddingX + topWidth, (boxTop - paddingY) + totalHeight).centerY() - ((fontHeightTop + descent) / 2.0f)), this.textPaint);
    }

    // Connects neighbouring bar tops with segments that stop at the dots, then draws the dots.
    private <T extends RecyclerBarEntry, E extends ChartAxisBase> void drawSmoothConnectors(Canvas canvas, RecyclerView mRecyclerView, E axis) {
        // The padded content edges; lines crossing them are cut at the edge.
        float rightEdgeX = (float) (mRecyclerView.getWidth() - mRecyclerView.getPaddingRight());
        float leftEdgeX = (float) mRecyclerView.getPaddingLeft();
        // The adapter must be a BaseBarChartAdapter. Its full list is used to reach entries whose
        // views are not attached.
        List<T> entryList = ((BaseBarChartAdapter) mRecyclerView.getAdapter()).getEntries();
        // Only attached children are visited. Each child is paired with the one after it, so a
        // child with nonzero entries on both sides has its dot painted twice, once for each pair.
        int size = mRecyclerView.getChildCount();
        for (int i = 0; i < size; i++) {
            View currentView = mRecyclerView.getChildAt(i);
            RecyclerBarEntry baseEntry = (RecyclerBarEntry) currentView.getTag();
            // An entry whose y is exactly 0 is treated as a gap: it gets no dot and no line.
            if (!(baseEntry.getY() == 0.0f)) {
                int currentPosition = mRecyclerView.getChildAdapterPosition(currentView);
                RectF barRect = ChartComputeUtil.getBarRect(currentView, mRecyclerView, axis, this.config,baseEntry);
                // The bottom of the current bar serves as the baseline. drawColoredLines hides
                // segments at or below it, and the gradient fill ends at it.
                float lowestY = barRect.bottom;
                PointF currentTop = new PointF((barRect.left + barRect.right) / 2.0f, barRect.top);
                // The last child starts no pair. Its dot is drawn only as the second member of the
                // pair before it.
                if (i < size - 1) {
                    View nextView = mRecyclerView.getChildAt(i + 1);
                    RecyclerBarEntry nextEntry = (RecyclerBarEntry) nextView.getTag();
                    // If the next bar is a gap, only the current dot is drawn and no line leaves
                    // it.
                    if (nextEntry.getY() == 0.0f) {
                        drawDot(canvas, currentTop, baseEntry, rightEdgeX, leftEdgeX);
                    } else {
                        RectF currentItemRect = ChartComputeUtil.getBarRect(nextView, mRecyclerView, axis, this.config,nextEntry);
                        float currentLeftX = currentItemRect.left;
                        float currentRightX = currentItemRect.right;
                        PointF nextTop = new PointF((currentLeftX + currentRightX)/2f, currentItemRect.top);
                        // The next top is not left of the left edge and the current top is not
                        // right of the right edge, so the line between them is drawn in full.
                        if (nextTop.x >= leftEdgeX && currentTop.x <= rightEdgeX) {
                            drawLinkSegment(canvas, nextTop, currentTop, nextEntry, baseEntry, lowestY);
                            drawGradientFill(mRecyclerView, this.config, canvas, nextTop, currentTop, barRect.bottom);
                            // The next bar is cut by the left edge. The line to the bar beyond it
                            // (adapter position + 2) is extended up to the edge.
                            if (nextView.getLeft() < leftEdgeX) {
                                // The code places position + 2 one bar width left of the next top
                                // and position - 1 one bar width right of the current top, so
                                // adapter positions are taken to grow leftward.
                                int pos = currentPosition + 2;
                                if (pos < entryList.size()) {
                                    // Uses the next view's width as the bar spacing. Example: a
                                    // nextTop.x of 20 and a width of 40 put that off-screen point
                                    // at x = -20.
                                    float connectorStartX = nextTop.x - ((float) nextView.getWidth());
                                    float connectorStartY = ChartComputeUtil.getYPosition(entryList.get(pos).getY(), mRecyclerView, axis, this.config);
                                    PointF connectorP = new PointF(connectorStartX, connectorStartY);
                                    // The point where the line from the off-screen top to nextTop
                                    // meets leftEdgeX. Only the part from there to nextTop is
                                    // drawn and filled.
                                    PointF edgeCross = ChartComputeUtil.getCrossPoint(connectorP, nextTop, leftEdgeX);
                                    // smaller is false, so the visible piece starts radius away
                                    // from nextTop towards the off-screen point.
                                    drawEdgeLine(canvas, connectorP, nextTop, edgeCross, baseEntry, false, barRect.bottom);
                                    drawGradientFill(mRecyclerView, this.config, canvas, edgeCross, nextTop, barRect.bottom);
                                }
                            } else if (currentView.getRight() < rightEdgeX && rightEdgeX - ((float) currentView.getRight()) <= ((float) currentView.getWidth())) {
                                int pos2 = currentPosition - 1;
                                if (pos2 > 0) {
                                    RecyclerBarEntry lastEntry = (RecyclerBarEntry) entryList.get(pos2);
                                    // A gap to the right means no line is drawn. The dots are
                                    // drawn here because continue skips the dot calls at the end
                                    // of the loop body.
                                    if (lastEntry.getY() == 0.0f) {
                                        drawDot(canvas, nextTop, nextEntry, rightEdgeX, leftEdgeX);
                                        drawDot(canvas, currentTop, baseEntry, rightEdgeX, leftEdgeX);
                                        continue;
                                    } else {
                                        float lastTopY = ChartComputeUtil.getYPosition(lastEntry.getY(), mRecyclerView, axis, this.config);
                                        // The right neighbour sits one bar width to the right of
                                        // the current top, at the height its value maps to.
                                        PointF lastTop = new PointF(currentTop.x + ((float) currentView.getWidth()), lastTopY);
                                        // If that neighbour's centre is at or past the edge, the
                                        // line from the current top is cut where it meets
                                        // rightEdgeX.
                                        if (lastTop.x >= rightEdgeX) {
                                            PointF edgeCross = ChartComputeUtil.getCrossPoint(currentTop, lastTop, rightEdgeX);
                                            drawEdgeLine(canvas, currentTop, lastTop, edgeCross, baseEntry, true, barRect.bottom);
                                            drawGradientFill(mRecyclerView, this.config, canvas, edgeCross, currentTop, barRect.bottom);
                                        } else if (lastTop.x < rightEdgeX) {
                                            // Otherwise the neighbour's centre is still inside the
                                            // edge, so the line from it to position - 2, one more
                                            // bar width right, is the one that crosses the edge.
                                            int pos3 = currentPosition - 2;
                                            if (pos3 > 0) {
                                                float connectorEndX = lastTop.x + ((float) currentView.getWidth());
                                                RecyclerBarEntry secondLastEntry = (RecyclerBarEntry) entryList.get(pos3);
                                                if (secondLastEntry.getY() == 0.0f) {
                                                    drawDot(canvas, nextTop, nextEntry, rightEdgeX, leftEdgeX);
                                                    drawDot(canvas, currentTop, baseEntry, rightEdgeX, leftEdgeX);
                                                    continue;
                                                } else {
                                                    float connectorEndY = ChartComputeUtil.getYPosition(secondLastEntry.getY(), mRecyclerView, axis, this.config);
                                                    PointF connectorEnd = new PointF(connectorEndX, connectorEndY);
                                                    PointF edgeCross = ChartComputeUtil.getCrossPoint(lastTop, connectorEnd, rightEdgeX);
                                                    // The gap at lastTop is sized from lastEntry, since
                                                    // that line starts at its dot.
                                                    drawEdgeLine(canvas, lastTop, connectorEnd, edgeCross, lastEntry, true, barRect.bottom);
                                                    drawGradientFill(mRecyclerView, this.config, canvas, lastTop, edgeCross, barRect.bottom);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (nextTop.x < leftEdgeX && nextView.getRight() >= leftEdgeX) {
                            // The next top is left of the edge, but its view still reaches into
                            // the content area. Only the part from the edge crossing to the
                            // current dot is drawn.
                            PointF edgeCross = ChartComputeUtil.getCrossPoint(nextTop, currentTop, leftEdgeX);
                            drawEdgeLine(canvas, nextTop, currentTop, edgeCross, baseEntry, false, barRect.bottom);
                            drawGradientFill(mRecyclerView, this.config, canvas, edgeCross, currentTop, barRect.bottom);
                        }
                        // Dots are drawn after the lines and fills, so they sit on top. drawDot
                        // drops any whose centre lies outside the edges.
                        drawDot(canvas, nextTop, nextEntry, rightEdgeX, leftEdgeX);
                        drawDot(canvas, currentTop, baseEntry, rightEdgeX, leftEdgeX);
                    }
                }
            }
        }
    }

    /**
     * Follows the same pairing and edge logic as drawSmoothConnectors, but each line runs straight
     * from top to top with no gap at the ends, and no dots are drawn. A zero-valued neighbour
     * simply leaves that line out.
     */
    private <T extends RecyclerBarEntry, E extends ChartAxisBase> void drawStraightConnectors(Canvas canvas, RecyclerView mRecyclerView, E axis) {
        float rightEdgeX = (float) (mRecyclerView.getWidth() - mRecyclerView.getPaddingRight());
        float leftEdgeX = (float) mRecyclerView.getPaddingLeft();
        List<T> entryList = ((BaseBarChartAdapter) mRecyclerView.getAdapter()).getEntries();
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View currentView = mRecyclerView.getChildAt(i);
            RecyclerBarEntry baseEntry = (RecyclerBarEntry) currentView.getTag();
            // An exact 0 marks a gap with no line on either side.
            if (!(baseEntry.getY() == 0.0f)) {
                int currentIndex = mRecyclerView.getChildAdapterPosition(currentView);
                RectF barRect = ChartComputeUtil.getBarRect(currentView, mRecyclerView, axis, this.config,baseEntry);
                float lowestY = barRect.bottom;
                PointF currentTop = new PointF((barRect.left + barRect.right) / 2.0f, barRect.top);
                if (i < childCount - 1) {
                    View nextView = mRecyclerView.getChildAt(i + 1);
                    RecyclerBarEntry nextEntry = (RecyclerBarEntry) nextView.getTag();
                    if (!(nextEntry.getY() == 0.0f)) {
                        RectF currentItemRect = ChartComputeUtil.getBarRect(nextView, mRecyclerView, axis, this.config,nextEntry);
                        float currentLeftX = currentItemRect.left;
                        float currentRightX = currentItemRect.right;
                        PointF nextTop = new PointF((currentLeftX + currentRightX)/2f, currentItemRect.top);
                        // Both tops are within the edges in the sense used above, so the full line
                        // between them is drawn first.
                        if (nextTop.x >= leftEdgeX && currentTop.x <= rightEdgeX) {
                            float[] newColoredEdgePoints = new float[]{nextTop.x, nextTop.y, currentTop.x, currentTop.y};
                            drawColoredLines(canvas, newColoredEdgePoints, lowestY);
                            drawGradientFill(mRecyclerView, this.config, canvas, nextTop, currentTop, barRect.bottom);
                            if (nextView.getLeft() < leftEdgeX) {
                                int pos = currentIndex + 2;
                                if (pos < entryList.size()) {
                                    float connectorStartX = nextTop.x - ((float) nextView.getWidth());
                                    float connectorStartY = ChartComputeUtil.getYPosition(entryList.get(pos).getY(), mRecyclerView, axis, this.config);
                                    PointF connectorP = new PointF(connectorStartX, connectorStartY);
                                    PointF edgeCross = ChartComputeUtil.getCrossPoint(connectorP, nextTop, leftEdgeX);
                                    // Only the part from the left edge crossing to the next top is
                                    // drawn towards position + 2.
                                    newColoredEdgePoints = new float[]{edgeCross.x, edgeCross.y, nextTop.x, nextTop.y};
                                    drawColoredLines(canvas, newColoredEdgePoints, lowestY);
                                    drawGradientFill(mRecyclerView, this.config, canvas, edgeCross, nextTop, barRect.bottom);
                                }
                            } else if (currentView.getRight() < rightEdgeX && rightEdgeX - ((float) currentView.getRight()) <= ((float) currentView.getWidth())) {
                                int pos2 = currentIndex - 1;
                                if (pos2 > 0) {
                                    RecyclerBarEntry lastEntry = (RecyclerBarEntry) entryList.get(pos2);
                                    if (!(lastEntry.getY() == 0.0f)) {
                                        float lastTopY = ChartComputeUtil.getYPosition(lastEntry.getY(), mRecyclerView, axis, this.config);
                                        PointF lastTop = new PointF(currentTop.x + ((float) currentView.getWidth()), lastTopY);
                                        // The test is strict here, so a neighbour whose centre
                                        // falls exactly on rightEdgeX matches neither branch and
                                        // gets no extension line.
                                        if (lastTop.x > rightEdgeX) {
                                            PointF edgeCross = ChartComputeUtil.getCrossPoint(currentTop, lastTop, rightEdgeX);
                                            newColoredEdgePoints = new float[]{edgeCross.x, edgeCross.y, currentTop.x, currentTop.y};
                                            drawColoredLines(canvas, newColoredEdgePoints, lowestY);
                                            drawGradientFill(mRecyclerView, this.config, canvas, edgeCross, currentTop, barRect.bottom);
                                        } else if (lastTop.x < rightEdgeX) {
                                            int pos3 = currentIndex - 2;
                                            if (pos3 > 0) {
                                                float connectorEndX = lastTop.x + ((float) currentView.getWidth());
                                                RecyclerBarEntry secondLastEntry = (RecyclerBarEntry) entryList.get(pos3);
                                                if (!(secondLastEntry.getY() == 0.0f)) {
                                                    float connectorEndY = ChartComputeUtil.getYPosition(secondLastEntry.getY(), mRecyclerView, axis, this.config);
                                                    PointF connectorEnd = new PointF(connectorEndX, connectorEndY);
                                                    PointF edgeCross = ChartComputeUtil.getCrossPoint(lastTop, connectorEnd, rightEdgeX);
                                                    // The line from the right neighbour's top to
                                                    // position - 2 is cut at the right edge.
                                                    newColoredEdgePoints = new float[]{lastTop.x, lastTop.y, edgeCross.x, edgeCross.y};
                                                    drawColoredLines(canvas, newColoredEdgePoints, lowestY);
                                                    drawGradientFill(mRecyclerView, this.config, canvas, lastTop, edgeCross, barRect.bottom);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (nextTop.x < leftEdgeX && nextView.getRight() >= leftEdgeX) {
                            // The next top lies left of the edge while its view still overlaps the
                            // content area, so the line starts at the edge crossing.
                            PointF edgeCross = ChartComputeUtil.getCrossPoint(nextTop, currentTop, leftEdgeX);
                            float[] newColoredEdgePoints2 = new float[]{edgeCross.x, edgeCross.y, currentTop.x, currentTop.y};
                            drawColoredLines(canvas, newColoredEdgePoints2, lowestY);
                            drawGradientFill(mRecyclerView, this.config, canvas, edgeCross, currentTop, barRect.bottom);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a ring of radius innerRadius and width ringStrokeWidth by switching fillPaint to
     * stroke style for one circle, then restores the style and width so later filled dots are not
     * hollow.
     */
    private void drawRingAt(Canvas canvas, PointF point) {
        Paint.Style mOriginalStyle = this.fillPaint.getStyle();
        float mOriginalStrokeWidth = this.fillPaint.getStrokeWidth();
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStrokeWidth(this.config.ringStrokeWidth);
        canvas.drawCircle(point.x, point.y, this.config.innerRadius, this.fillPaint);
        this.fillPaint.setStyle(mOriginalStyle);
        this.fillPaint.setStrokeWidth(mOriginalStrokeWidth);
    }

    // Point at the given distance from startPoint in the direction of endPoint.
    private PointF offsetPointTowards(PointF startPoint, PointF endPoint, float length) {
        // The offset is split along the line's direction. The y step is height·length/distance and
        // the x step is width·length/distance. Example: from (0,0) to (30,40), length 5 gives the
        // point (3,4).
        float width = Math.abs(startPoint.x - endPoint.x);
        float height = Math.abs(startPoint.y - endPoint.y);
        // The two points must differ: a zero distance makes this divide by zero, and the
        // coordinates come out as NaN.
        double coff = ((double) length) * 1.0d / Math.sqrt((double) ((width * width) + (height * height)));
        double dx = ((double) height) * coff;
        double dy = ((double) width) * coff;
        PointF newPoint = new PointF();
        // Each axis moves towards endPoint, so the sign depends on which side endPoint lies.
        if (startPoint.y > endPoint.y) {
            newPoint.y = (float) (((double) startPoint.y) - dx);
        } else {
            newPoint.y = (float) (((double) startPoint.y) + dx);
        }
        if (startPoint.x > endPoint.x) {
            newPoint.x = (float) (((double) startPoint.x) - dy);
        } else {
            newPoint.x = (float) (((double) startPoint.x) + dy);
        }
        return newPoint;
    }

    // Point at the given distance from endPoint in the direction of startPoint.
    private PointF offsetPointAway(PointF startPoint, PointF endPoint, float length) {
        // Uses the same split as offsetPointTowards, but starts from endPoint and moves back
        // towards startPoint. From (0,0) to (30,40), length 5 gives (27,36).
        float width = Math.abs(startPoint.x - endPoint.x);
        float height = Math.abs(startPoint.y - endPoint.y);
        double coff = ((double) length) * 1.0d / Math.sqrt((double) ((width * width) + (height * height)));
        double dx = ((double) height) * coff;
        double dy = ((double) width) * coff;
        PointF newPoint = new PointF();
        // Signs are the reverse of offsetPointTowards, since the movement goes from endPoint
        // towards startPoint.
        if (startPoint.y > endPoint.y) {
            newPoint.y = (float) (((double) endPoint.y) + dx);
        } else {
            newPoint.y = (float) (((double) endPoint.y) - dx);
        }
        if (startPoint.x > endPoint.x) {
            newPoint.x = (float) (((double) endPoint.x) + dy);
        } else {
            newPoint.x = (float) (((double) endPoint.x) - dy);
        }
        return newPoint;
    }

    private void initFillPaint() {
        this.fillPaint = new Paint();
        this.fillPaint.reset();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // drawLines uses this stroke width, so it sets the thickness of every connector line.
        this.fillPaint.setStrokeWidth(this.config.connectorWidth);
        this.fillPaint.setColor(this.config.barColor);
    }

    /**
     * Text size is 12dp in pixels. The width and colour here are overwritten for the duration of
     * tick-line and label drawing.
     */
    private void initTextPaint() {
        this.textPaint = new Paint();
        this.textPaint.reset();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(1.0f);
        this.textPaint.setTextSize(DensityUtil.dp2px(12.0f));
    }

    /**
     * The colour set here has no effect on the drawn colours once drawGradientFill has set a
     * shader.
     */
    private void initGradientPaint() {
        this.gradientPaint = new Paint();
        this.gradientPaint.reset();
        this.gradientPaint.setAntiAlias(true);
        this.gradientPaint.setStyle(Paint.Style.FILL);
        this.gradientPaint.setColor(this.config.barColor);
    }

    /**
     * Sets up a 12dp paint in the configured label colour.
     */
    private void initLabelPaint() {
        this.labelPaint = new Paint();
        this.labelPaint.reset();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setStrokeWidth(1.0f);
        this.labelPaint.setColor(this.config.labelColor);
        this.labelPaint.setTextSize(DensityUtil.dp2px(12.0f));
    }

    /**
     * For each attached child whose entry is active and has a non-empty formatted label, draws a
     * tick line at the bar's centre and, except in tick style 3, a label box above it. Nothing is
     * drawn when showLabels is off.
     */
    public <T extends ChartAxisBase> void drawLabels(Canvas mCanvas, @NonNull RecyclerView mRecyclerView, T axis) {
        if (this.config.showLabels) {
            // The tick tops out 10dp above the configured top offset, and the label box rests on
            // this line.
            float topY = ((float) mRecyclerView.getPaddingTop()) + this.config.topOffset - DensityUtil.dp2px(10.0f);
            // Ticks start from the bottom of the content area, raised by the configured bottom
            // offset.
            float bottomY = (mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom()) - this.config.bottomOffset;
            int itemCount = mRecyclerView.getChildCount();
            float rightEdgeX = (float) mRecyclerView.getWidth() - mRecyclerView.getPaddingRight();
            float leftEdgeX = (float) mRecyclerView.getPaddingLeft();
            for (int i = 0; i < itemCount; i++) {
                View item = mRecyclerView.getChildAt(i);
                RecyclerBarEntry baseEntry = (RecyclerBarEntry) item.getTag();
                float width = (float) item.getWidth();
                // The x is the centre of the child view's own bounds, not of the bar rectangle
                // used for the connectors.
                float x = ((float) item.getLeft()) + (width / 2.0f);
                // The label is formatted for every child, but only used for active ones. It must
                // contain '&' for drawLabelBox.
                String label = this.chartData.formatEntry(baseEntry);
                // Any style other than 2, 3 or 4 keeps one full-height line from bottomY to topY.
                float[] linePoints = {x, bottomY, x, topY};
                float currentTopY = ChartComputeUtil.getYPosition(baseEntry.getY(), mRecyclerView, axis, this.config);
                // Style 2 draws only above the dot, starting innerRadius above its centre. Style 3
                // draws only below it, stopping innerRadius under the centre.
                if (this.config.tickLineStyle == 2) {
                    linePoints = new float[]{x, currentTopY - this.config.innerRadius, x, topY};
                } else if (this.config.tickLineStyle == 3) {
                    linePoints = new float[]{x, bottomY, x, currentTopY + this.config.innerRadius};
                } else if (this.config.tickLineStyle == 4) {
                    // Style 4 draws two segments that leave a gap of twice innerRadius around the
                    // dot. Example: with the dot centre at 200 and innerRadius 6, the gap runs
                    // from 194 to 206.
                    linePoints = new float[]{x, bottomY, x, currentTopY + this.config.innerRadius, x, currentTopY - this.config.innerRadius, x, topY};
                }
                // Both an active entry and a non-empty label are required, so an inactive entry
                // never shows a tick.
                if (baseEntry.isActive() && !TextUtils.isEmpty(label)) {
                    drawTickLines(mCanvas, linePoints, this.config.barColor);
                    // Style 3 lines end below the dot, so no label box is drawn at the top.
                    if (this.config.tickLineStyle != 3) {
                        drawLabelBox(mCanvas, label, x, leftEdgeX, rightEdgeX, topY, this.config.barColor);
                    }
                }
            }
        }
    }

    /**
     * Picks the dotted, gap-ended lines or the plain top-to-top lines by the smoothConnectors
     * flag. Both read the same child views and adapter list.
     */
    public <T extends RecyclerBarEntry, E extends ChartAxisBase> void drawConnectors(Canvas mCanvas, RecyclerView mRecyclerView, E axis) {
        if (this.config.smoothConnectors) {
            drawSmoothConnectors(mCanvas, mRecyclerView, axis);
        } else {
            drawStraightConnectors(mCanvas, mRecyclerView, axis);
        }
    }

    /**
     * Replaces the formatter. The change applies from the next drawLabels call, since labels are
     * formatted again on each draw.
     */
    public void setChartData(ValueFormatter chartData) {
        this.chartData = chartData;
    }

}
