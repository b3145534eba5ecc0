/*
 * Strokes a 1 px border, open at the bottom, around a RecyclerView chart's content area in the
 * axis line color, with optional top-line extensions to the view's outer edges. The paint is built
 * once in the constructor, so later axisLineColor changes are not picked up.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

public final class AxisBorderRenderer<V extends ChartConfig> {

    /**
     * Read on every draw for the show flags and the margin; the color was taken at construction.
     */
    V style;
    Paint paint;

    public AxisBorderRenderer(V s) {
        style = s;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(style.axisLineColor);
    }

    public final void drawBorder(@NonNull Canvas canvas, @NonNull RecyclerView data) {
        // Returning here also skips both top-line extensions.
        if (!style.showBorder) return;
        float left = data.getPaddingLeft();
        float top = data.getPaddingTop();
        float right = data.getWidth() - data.getPaddingEnd();
        // The open bottom side sits bottomMargin above the bottom padding.
        float bottom = data.getHeight() - data.getPaddingBottom() - style.bottomMargin;
        Path p = new Path();
        p.moveTo(left, bottom);
        p.lineTo(left, top);
        p.lineTo(right, top);
        p.lineTo(right, bottom);
        canvas.drawPath(p, paint);
        // Extends the top line from the right content edge out to the view's right edge.
        if (style.showRightAxis) {
            Path pr = new Path();
            pr.moveTo(right, top);
            pr.lineTo(data.getWidth(), top);
            canvas.drawPath(pr, paint);
        }
        // Extends the top line from the view's left edge in to the left content edge.
        if (style.showLeftAxis) {
            Path pl = new Path();
            pl.moveTo(0, top);
            pl.lineTo(left, top);
            canvas.drawPath(pl, paint);
        }
    }
}
