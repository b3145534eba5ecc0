/*
 * Draws a circular progress ring made of a full faint circle as the track and a white arc on top.
 * The arc starts at twelve o'clock and sweeps clockwise in proportion to the progress value.
 * setValue stores the value and invalidates; onDraw recomputes the radius from the current width,
 * then draws the track and the arc. Both stroke paints are created once in the constructor.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mibetro.sport.R;
import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtil;

public class DataProgressView extends View {

    private int bgColor = ColorUtils.getAppColor(R.color.white_20_transparent);
    private int progressColor = Color.WHITE;

    private float progress;
    private Paint bgPaint;
    private Paint progressPaint;
    private float radius;

    public DataProgressView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public DataProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaints();
    }

    private void drawBackground(Canvas canvas) {
        canvas.save();
        bgPaint.setColor(bgColor);
        canvas.drawCircle(getWidth()/2,getHeight()/2,radius,bgPaint);
        canvas.restore();
    }

    private void drawProgress(Canvas canvas, float mProgress) {
        canvas.save();
        progressPaint.setColor(progressColor);
        // The bounds square is centred on the view and uses the same radius as the track, so the
        // arc lies exactly on the circle.
        RectF mRectF = new RectF(getWidth()/2 - radius,getHeight()/2 - radius,getWidth()/2 + radius,getHeight()/2 + radius);
        float curValue = 360 * mProgress;
        // Near a full turn the cap switches to BUTT so the rounded ends do not reach past the
        // arc's ends and overlap. For example, progress 0.95 gives 342 degrees and flat caps,
        // while 0.5 gives 180 degrees and round caps.
        if (curValue > 330) {
            progressPaint.setStrokeCap(Paint.Cap.BUTT);
        } else {
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        canvas.drawArc(mRectF,-90,curValue, false, progressPaint);
        canvas.restore();
    }


    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(DensityUtil.dp2px(5));
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(bgColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtil.dp2px(5));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius comes from the width alone and is inset by 3 dp, which keeps the 5 dp stroke,
        // half of which lies outside the radius, inside the view.
        radius = getWidth()/2 - DensityUtil.dp2px(3);
        drawBackground(canvas);
        drawProgress(canvas, progress);
    }

    public void setValue(float value) {
        progress = value > 1.0f ? 1.0f : value;
        invalidate();
    }
}
