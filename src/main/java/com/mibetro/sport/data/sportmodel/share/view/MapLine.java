/*
 * Draws a white, 1 dp, round-capped line through a list of points as a chain of cubic Bezier
 * segments. `setXyList` supplies the source points and `setScale` supplies divisors.
 * `onSizeChanged` rebuilds the drawn points by dividing each source coordinate, and `onDraw`
 * strokes the resulting path. `setXyList` and a non-zero `setScale` must both come before the
 * first size change, because `onSizeChanged` dereferences `sourcePoints` and divides by the
 * scales.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mibetro.sport.R;

import java.util.ArrayList;

public class MapLine extends View {

    private Paint paint;

    private Path path;

    /**
     * Fraction of half the distance between a point's two neighbours that is used as that point's
     * tangent offset for the control points.
     */
    private float curveTension = 0.36f;

    private float scaleY;

    private float scaleX;

    private ArrayList<PointF> points;

    private ArrayList<PointF> sourcePoints;


    public MapLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.common_white));
        // For example, at density 3.0 this gives 3 px.
        paint.setStrokeWidth(dpToPx(getContext(), 1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
    }

    /**
     * Each segment i ends at point i. Its second control point is point i minus tension × (next −
     * prev) / 2. Its first control point is the previous point plus the offset carried from the
     * previous iteration. Trace for (0,0), (10,0), (20,0) with tension 0.36: segment 1 is
     * cubicTo(0,0, 6.4,0, 10,0) and carries 3.6. Segment 2 is cubicTo(13.6,0, 18.2,0, 20,0).
     */
    private void drawCurve(Canvas canvas) {
        // With a single point the path only moves and strokes nothing.
        if (points == null || points.size() == 0) {
            return;
        }
        path.reset();
        path.moveTo(points.get(0).x, points.get(0).y);
        float x2, y2, prevx, prevy, curx, cury, nextx, nexty;
        float ctrlx1 = 0;
        float ctrly1 = 0;
        float ctrlx2, ctrly2;
        for (int i = 1; i < points.size(); i++) {
            PointF point = points.get(i);
            x2 = point.x;
            y2 = point.y;
            prevx = points.get(i - 1).x;
            prevy = points.get(i - 1).y;
            ctrlx1 += prevx;
            ctrly1 += prevy;
            curx = points.get(i).x;
            cury = points.get(i).y;
            // At the last point "next" falls back to the point itself, so its tangent uses only
            // the span from the previous point.
            nextx = (i + 1 < points.size()) ? points.get(i + 1).x : curx;
            nexty = (i + 1 < points.size()) ? points.get(i + 1).y : cury;
            ctrlx2 = (nextx - prevx) / 2 * curveTension;
            ctrly2 = (nexty - prevy) / 2 * curveTension;
            path.cubicTo(ctrlx1, ctrly1, curx - ctrlx2, cury - ctrly2, x2, y2);
            // The carried offset becomes the next segment's first control point once the next
            // previous point is added to it.
            ctrlx1 = ctrlx2;
            ctrly1 = ctrly2;
        }
        canvas.drawPath(path, paint);
    }


    public int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 1 dp at density
        // 2.75 gives 3.25, which casts to 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);

    }

    /**
     * Only stored here. The new divisors take effect at the next `onSizeChanged`; no redraw is
     * requested.
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCurve(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float statrX = 0f;
        float statrY = 0f;
        // Builds scaled copies from the caller's points, so every size change starts from the
        // original values.
        ArrayList<PointF> scaled = new ArrayList<>(sourcePoints.size());
        for (PointF source : sourcePoints) {
            float pointX = source.x;
            float pointY = source.y;
            // Example: source (300, 150) with scale (1.5, 1.5) becomes (200, 100).
            PointF point = new PointF(pointX / scaleX, pointY / scaleY);
            scaled.add(point);
            if (point.x > statrX) {
                statrX = point.x;
            }
            if (point.y > statrY) {
                statrY = point.y;
            }
        }
        points = scaled;
        // Requests a redraw so `onDraw` strokes the newly scaled points.
        invalidate();
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show through. Until
     * the next size change, the raw unscaled coordinates are what gets drawn, and no invalidate is
     * issued here.
     */
    public void setXyList(ArrayList<PointF> points) {
        this.sourcePoints = points;
        this.points = points;
    }
}
