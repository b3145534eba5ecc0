/*
 * Draws a marker shape centered in the view: a pin outline made of four cubic Bezier curves with a
 * round hole cut out of it, an optional oval at the tip with an outline around the hole, and a
 * bold text label. onDraw moves the origin to the view center and hands the configured size to
 * drawFrame, which builds the paths with buildRingPath. That method rewrites the four shared
 * anchor objects through updateAnchors each time, and later steps read whatever the last build
 * left there, so the call order in drawFrame decides where the hole, oval and outline land. Color
 * ids are resolved with ColorUtils.getColor on every draw, and each helper restores the fill paint
 * after changing it.
 */
package app.widget.ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import app.resources.ColorIds;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.SpanUtils;

public class RingView extends View {
    /**
     * The four anchors hold the last shape built; drawDot, drawOutline, drawLabel and the hole
     * circle read them after buildRingPath has run.
     */
    private BezierPointY bottomAnchor;
    private Context context;
    private RingConfig ringConfig;
    private Paint fillPaint;
    private Paint textPaint;
    /**
     * Control-handle length, radius times kappa, recomputed on every build.
     */
    private float handleLength;
    private BezierPointX leftCurve;
    private Path ringPath;
    private BezierPointX rightCurve;
    // control-point ratio for approximating a circle with cubic Bezier curves
    private float kappa = 0.55191505f;
    private BezierPointY topAnchor;

    /**
     * Places points at distance radius on the four axes around the origin with handle length
     * radius * kappa. The anchor at +radius gets handles only 0.36 as long, so the curve narrows
     * into a point there. For radius 20 the handle is about 11.04 and that narrow handle about
     * 3.97.
     */
    private void updateAnchors(float radius) {
        this.handleLength = radius * this.kappa;
        this.topAnchor.setY(radius);
        this.bottomAnchor.setY(-radius);
        this.topAnchor.x = 0.0f;
        this.bottomAnchor.x = 0.0f;
        this.bottomAnchor.inControl.x = -this.handleLength;
        this.bottomAnchor.outControl.x = this.handleLength;
        this.topAnchor.inControl.x = (-this.handleLength) * 0.36f;
        this.topAnchor.outControl.x = this.handleLength * 0.36f;
        this.rightCurve.setX(radius);
        this.leftCurve.setX(-radius);
        this.rightCurve.y = 0.0f;
        this.leftCurve.y = 0.0f;
        this.rightCurve.inControl.y = -this.handleLength;
        this.leftCurve.inControl.y = -this.handleLength;
        this.rightCurve.outControl.y = this.handleLength;
        this.leftCurve.outControl.y = this.handleLength;
    }

    /**
     * Fills with color i in the paint's current style, then puts the old color back.
     */
    private void fillPath(Canvas canvas, int i, Path path) {
        int color = this.fillPaint.getColor();
        this.fillPaint.setColor(i);
        canvas.drawPath(path, this.fillPaint);
        this.fillPaint.setColor(color);
    }

    /**
     * Draws a 1.5px outline in color i, then restores style, width and color so later fills still
     * fill.
     */
    private void strokePath(Canvas canvas, int i, Path path) {
        int color = this.fillPaint.getColor();
        Paint.Style style = this.fillPaint.getStyle();
        float strokeWidth = this.fillPaint.getStrokeWidth();
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStrokeWidth(1.5f);
        this.fillPaint.setColor(i);
        canvas.drawPath(path, this.fillPaint);
        this.fillPaint.setStyle(style);
        this.fillPaint.setStrokeWidth(strokeWidth);
        this.fillPaint.setColor(color);
    }

    private void drawDot(Canvas canvas) {
        if (!this.ringConfig.showDot) {
            return;
        }
        RectF rectF = new RectF();
        // Integer division: a size of 55 gives a dot height of 13.
        float dotHeight = this.ringConfig.size / 4;
        float centerX = this.topAnchor.x;
        int size = this.ringConfig.size;
        float halfWidth = size / 2.0f;
        float left = centerX - halfWidth;
        float top = this.topAnchor.y - (dotHeight / 2.0f);
        float right = this.topAnchor.x + halfWidth;
        float halfHeight = dotHeight / 2.0f;
        // The oval is size wide and a quarter of size tall, centered on the tip point left by the
        // last build.
        rectF.set(left, top, right, this.topAnchor.y + halfHeight);
        int color = this.fillPaint.getColor();
        this.fillPaint.setColor(ColorUtils.getColor(this.context, ColorIds.ringDot));
        canvas.drawOval(rectF, this.fillPaint);
        this.fillPaint.setColor(color);
    }

    private void drawOutline(Canvas canvas) {
        if (!this.ringConfig.showDot) {
            return;
        }
        Path path = new Path();
        // After the second build in drawFrame, bottomAnchor.y is -(size + 1). When drawFrame got
        // ringConfig.size, as onDraw passes it, this circle is centered at y = -1, the same center
        // as the hole, with a radius one pixel larger.
        path.addCircle(this.bottomAnchor.x, this.bottomAnchor.y + this.ringConfig.size, this.ringConfig.radius + 1.0f, Path.Direction.CCW);
        strokePath(canvas, ColorUtils.getColor(this.context, this.ringConfig.dotColor), path);
    }

    private void drawLabel(Canvas canvas, String label) {
        RectF rectF = new RectF();
        float measureText = this.textPaint.measureText(label);
        float centerX = this.bottomAnchor.x;
        float halfWidth = measureText / 2.0f;
        float textHeight = SpanUtils.getTextHeight(this.textPaint);
        float left = centerX - halfWidth;
        // rightCurve.y is always 0 after updateAnchors, so the text box runs from 2dp below the
        // center down to textHeight below it, centered horizontally on x 0.
        float top = this.rightCurve.y + DensityUtil.dpToPx(2.0f);
        float right = centerX + halfWidth;
        rectF.set(left, top, right, this.rightCurve.y + textHeight);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // Subtracting the midpoint of the font's top and bottom from the box's center centers the
        // glyphs in the box; the cast truncates the result to whole pixels.
        int baseline = (int) (rectF.centerY() - ((fontMetrics.top + fontMetrics.bottom) / 2.0f));
        canvas.drawText(label, rectF.left, baseline, this.textPaint);
    }

    private void drawFrame(Canvas canvas, int i) {
        canvas.save();
        float size = i;
        Path buildRingPath = buildRingPath(size);
        // Building the size + 1 outline second leaves the anchors at that larger shape, so every
        // later read below uses size + 1 coordinates.
        Path buildRingPath2 = buildRingPath(size + 1.0f);
        Path path = new Path();
        // bottomAnchor.y is -(size + 1) here, so the hole is centered at (0, -1) with radius
        // ringConfig.radius.
        path.addCircle(this.bottomAnchor.x, this.bottomAnchor.y + size, this.ringConfig.radius, Path.Direction.CCW);
        // Cuts the hole out of the pin so the outer color fills only the band between them.
        buildRingPath.op(path, Path.Op.DIFFERENCE);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        drawDot(canvas);
        // Order matters: the outer band, then the hole in innerColor, then the outlines drawn on
        // top.
        fillPath(canvas, ColorUtils.getColor(this.context, this.ringConfig.outerColor), buildRingPath);
        fillPath(canvas, ColorUtils.getColor(this.context, this.ringConfig.innerColor), path);
        drawOutline(canvas);
        strokePath(canvas, ColorUtils.getColor(this.context, this.ringConfig.dotColor), buildRingPath2);
        // Falls back to name only when the label is empty and name is set.
        drawLabel(canvas, TextUtils.isEmpty(this.ringConfig.label) && this.ringConfig.name != null ? this.ringConfig.name : this.ringConfig.label);
        canvas.restore();
    }

    private Path buildRingPath(float radius) {
        updateAnchors(radius);
        Path path = new Path();
        BezierPointY bezierPointY = this.topAnchor;
        // For radius 20 the offset is 20 * 0.2 * 1.05 = 4.2. setY moves the tip and its handles to
        // 24.2, then the next line moves only the tip on to 28.4, stretching the point beyond its
        // handles.
        float offset = radius * 0.2f * 1.05f;
        bezierPointY.setY(bezierPointY.y + offset);
        this.topAnchor.y += offset;
        path.moveTo(this.topAnchor.x, this.topAnchor.y);
        path.cubicTo(this.topAnchor.outControl.x, this.topAnchor.outControl.y, this.rightCurve.outControl.x, this.rightCurve.outControl.y, this.rightCurve.x, this.rightCurve.y);
        path.cubicTo(this.rightCurve.inControl.x, this.rightCurve.inControl.y, this.bottomAnchor.outControl.x, this.bottomAnchor.outControl.y, this.bottomAnchor.x, this.bottomAnchor.y);
        path.cubicTo(this.bottomAnchor.inControl.x, this.bottomAnchor.inControl.y, this.leftCurve.inControl.x, this.leftCurve.inControl.y, this.leftCurve.x, this.leftCurve.y);
        path.cubicTo(this.leftCurve.outControl.x, this.leftCurve.outControl.y, this.topAnchor.inControl.x, this.topAnchor.inControl.y, this.topAnchor.x, this.topAnchor.y);
        path.close();
        return path;
    }

    private void initFillPaint() {
        this.fillPaint = new Paint();
        this.fillPaint.setColor(-1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeWidth(1.0f);
        this.fillPaint.setAntiAlias(true);
        this.ringPath = new Path();
        this.rightCurve = new BezierPointX();
        this.leftCurve = new BezierPointX();
        this.topAnchor = new BezierPointY();
        this.bottomAnchor = new BezierPointY();
        // Initial value only; updateAnchors overwrites it on the first build.
        this.handleLength = this.ringConfig.size * this.kappa;
        initTextPaint();
    }

    private void initTextPaint() {
        this.textPaint = new Paint();
        this.textPaint.setColor(-1);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(1.0f);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // textSize is read as sp and converted to pixels once, here, so later changes to the
        // config's textSize are not picked up.
        this.textPaint.setTextSize(DensityUtil.spToPx(this.context, this.ringConfig.textSize));
    }

    public RingView(Context context, RingConfig ringConfig) {
        super(context);
        this.context = context;
        this.ringConfig = ringConfig;
        // context and ringConfig must be set before this call, which reads the config's size and
        // text size.
        initFillPaint();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        this.ringPath.reset();
        // Moves the origin to the view center, so all anchor coordinates are offsets from it;
        // integer division of width and height drops an odd half pixel.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // The configured size serves as the pin's radius, so a 20dp size draws a pin about 40dp
        // wide, plus the stretched tip.
        drawFrame(canvas, this.ringConfig.size);
    }
}
