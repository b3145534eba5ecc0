/*
 * Draws a ring gauge: a full background circle, an arc from the top for the filled share, and a
 * thin inner circle. The sizes come from dimension resources read once in the constructor.
 * setProgress stores the two numbers and calls invalidate so the next draw uses them.
 */
package com.mibetro.sport.data.sportbasic.drink;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;

public class DrinkDayProgressView extends View {


    private int progress = 0;
    private int total = 0;

    private final int radius;
    private final int centerRadius;
    private final RectF rectF;
    private final Paint backgroundPaint;
    private final Paint progressPaint;
    private final Paint centerPaint;
    public DrinkDayProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimensionPixelOffset(R.dimen.drink_day_view_radius);
        centerRadius = getResources().getDimensionPixelOffset(R.dimen.drink_day_view_radius_center);
        int progressStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.drink_day_view_progress_stroke_width);
        rectF = new RectF(-radius, -radius, radius, radius);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(getResources().getColor(R.color.drink_water_background));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.drink_water));
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setColor(getResources().getColor(R.color.drink_water_center_line));
        centerPaint.setAntiAlias(true);
        centerPaint.setStrokeWidth(2.0f);
    }

    /**
     * The first argument is stored as total and the second as progress. DrinkDayFragment passes
     * the amount first and the goal second.
     */
    public  synchronized void setProgress(int total, int progress) {
        this.total = total;
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view centre, so rectF, built around 0,0 with the radius, and
        // both circles are centred.
        canvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
        float sweepAngle = 0.0f;
        if (progress != 0) {
            // Takes an integer percent of total over progress and scales it to degrees: total 1500
            // and progress 2000 give 75 and a 270 degree sweep. No cap is applied, and drawArc
            // draws the whole circle for sweeps of 360 or more.
            sweepAngle = total * 100 / progress * 360 / 100.0f;
        }
        canvas.drawCircle(0, 0, radius, backgroundPaint);
        // 270 degrees is the 12 o'clock position, and positive sweeps run clockwise.
        canvas.drawArc(rectF, 270, sweepAngle, false, progressPaint);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
    }
}
