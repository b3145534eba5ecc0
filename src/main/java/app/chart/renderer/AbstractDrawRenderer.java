/*
 * Draws chart pieces on a Canvas with the fillPaint shared from BarLabelRenderer: bars clipped to
 * the padded content area, circle markers, and straight connectors. drawConnector trims each end
 * of a segment by config.offsetX, which is also the radius drawCircleMarker uses, so both ends
 * land on the circles around their points. drawStrokeLines and drawCircleMarker restore the
 * paint's color afterwards, while drawClippedBar leaves its last color set.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.chart.format.ValueFormatter;
import app.chart.model.AxisStyle;

import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.PathBuilder;

public abstract class AbstractDrawRenderer<T extends LabelledAxis> extends BarLabelRenderer {

    /**
     * The same AxisStyle given to the superclass, kept with its concrete type for clippedBarColor,
     * offsetX, offsetY and circleStyle.
     */
    protected AxisStyle config;

    public AbstractDrawRenderer(AxisStyle config, ValueFormatter formatter) {
        super(config, formatter);
        this.config = config;
    }

    @Override
    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Picks one of four outcomes from where rect lies against the two edges and changes the
     * caller's rect in place when it cuts. Example with paddingLeft 10 and contentEnd 200: 0..8
     * draws nothing, 5..25 becomes 10..25 in clippedBarColor, 20..40 draws unchanged in color,
     * 190..210 becomes 190..200 in clippedBarColor, and 205..220 draws nothing.
     */
    protected void drawClippedBar(Canvas canvas, RectF rect, float paddingLeft, float contentEnd, float radius, int color) {
        if (!ChartUtils.lessOrEqual(rect.right, paddingLeft)) {
            if (rect.left < paddingLeft && rect.right > paddingLeft) {
                rect.left = paddingLeft;
                Path path = PathBuilder.roundedRectPath(rect, radius, 4);
                fillPaint.setColor(config.clippedBarColor);
                canvas.drawPath(path, fillPaint);
            } else {
                if (ChartUtils.greaterOrEqual(rect.left, paddingLeft)
                        && ChartUtils.lessOrEqual(rect.right, contentEnd)) {
                    fillPaint.setColor(color);
                    canvas.drawPath(PathBuilder.roundedRectPath(rect, radius, 0), fillPaint);
                } else {
                    if (ChartUtils.lessOrEqual(rect.left, contentEnd)) {
                        if (rect.right > contentEnd) {
                            // The sum equals contentEnd, so the bar is cut at the right content
                            // edge.
                            rect.right = (rect.left + (contentEnd - rect.left));
                            Path path = PathBuilder.roundedRectPath(rect, radius, 3);
                            fillPaint.setColor(config.clippedBarColor);
                            canvas.drawPath(path, fillPaint);
                        }
                    }
                }
            }
        }
    }

    protected void drawConnector(Canvas canvas, PointF start, PointF end, int color) {
        PointF startPt = computeStartOffset(start, end, config.offsetX);
        PointF endPt = computeEndOffset(start, end, config.offsetX);
        float[] pts = new float[]{
                startPt.x, startPt.y,
                endPt.x, endPt.y
        };
        drawStrokeLines(canvas, pts, color);
    }

    /**
     * Draws pts as segments of four floats each, in color and with config.offsetY as stroke width,
     * then puts both values back so later draws on the shared paint are unaffected.
     */
    protected void drawStrokeLines(Canvas canvas, float[] pts, int color) {
        int oldColor = fillPaint.getColor();
        float oldWidth = fillPaint.getStrokeWidth();
        fillPaint.setColor(color);
        fillPaint.setStrokeWidth(config.offsetY);
        canvas.drawLines(pts, fillPaint);
        fillPaint.setColor(oldColor);
        fillPaint.setStrokeWidth(oldWidth);
    }

    /**
     * Draws only when pointF.x is strictly between min and max. An inactive entry always gets a
     * circle of radius config.offsetX. An active entry gets one only when config.circleStyle is 2.
     */
    protected <T extends RecyclerBarEntry> void drawCircleMarker(Canvas canvas, PointF pointF, T entry, float max, float min, int color) {
        if (pointF.x < max && pointF.x > min) {
            int oldColor = fillPaint.getColor();
            fillPaint.setColor(color);
            if (entry.isActive()) {
                if (config.circleStyle == 2) {
                    canvas.drawCircle(pointF.x, pointF.y, config.offsetX, fillPaint);
                }
            } else {
                canvas.drawCircle(pointF.x, pointF.y, config.offsetX, fillPaint);
            }
            fillPaint.setColor(oldColor);
        }
    }

    /**
     * Returns a moved toward b by distance c. Example: a=(0,0), b=(3,4), c=1 gives length 5,
     * g=0.2, result (0.6,0.8). If a and b coincide, the length is 0 and the result is not a
     * number.
     */
    protected PointF computeStartOffset(PointF a, PointF b, float c) {
        float absDistanceX = Math.abs(a.x - b.x);
        float absDistanceY = Math.abs(a.y - b.y);
        double g = c * 1f / Math.sqrt(absDistanceX * absDistanceX + absDistanceY * absDistanceY);
        double gY = absDistanceY * g;
        double gX = absDistanceX * g;
        PointF p = new PointF();
        if (a.y > b.y) {
            p.y = (float) (a.y - gY);
        } else {
            p.y = (float) (a.y + gY);
        }
        if (a.x > b.x) {
            p.x = (float) (a.x - gX);
        } else {
            p.x = (float) (a.x + gX);
        }
        return p;

    }

    /**
     * The mirror of computeStartOffset: b moved toward a by c. Example: a=(0,0), b=(3,4), c=1
     * gives offsets 0.6 and 0.8 and the result (2.4,3.2).
     */
    protected PointF computeEndOffset(PointF a, PointF b, float c) {
        float absDistanceX = Math.abs(a.x - b.x);
        float absDistanceY = Math.abs(a.y - b.y);
        double g = c * 1f / Math.sqrt(absDistanceX * absDistanceX + absDistanceY * absDistanceY);
        double gY = absDistanceY * g;
        double gX = absDistanceX * g;
        PointF p = new PointF();
        if (a.y > b.y) {
            p.y = (float) (b.y + gY);
        } else {
            p.y = (float) (b.y - gY);
        }
        if (a.x > b.x) {
            p.x = (float) (b.x + gX);
        } else {
            p.x = (float) (b.x - gX);
        }
        return p;

    }
}
