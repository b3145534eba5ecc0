/*
 * Draws a horizontal bar split into three segments whose widths are proportional to deep sleep,
 * slumber and eye-move minutes, laid out left to right in that order with a fixed gap between
 * them. setData stores the counts and the size to lay out against, computes the three rectangles,
 * builds a vertical gradient for each non-zero segment and invalidates. onDraw then fills each
 * rectangle with its gradient and draws a solid coloured line along its top edge.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class DataSleepView extends View {

    private int viewWidth;
    private int viewHeight;
    private int deepSleepMinutes;
    private int slumberMinutes;
    private int eyeMoveMinutes;
    private LinearGradient deepSleepGradient;
    private LinearGradient slumberGradient;
    private LinearGradient eyeMoveGradient;
    private Rect deepSleepRect = new Rect();
    private Rect slumberRect = new Rect();
    private Rect eyeMoveRect = new Rect();
    private int segmentGap = DensityUtil.dp2px(1);
    private int strokeWidth = DensityUtil.dp2px(3);
    private int deepSleepColor;
    private int slumberColor;
    private int eyeMoveColor;
    private Paint linePaint = new Paint();
    private Paint fillPaint;

    private void layoutRects() {
        // If all three counts are 0 the total is 0, so the rects are left as they are; onDraw
        // draws nothing in that case.
        int totalMintes = deepSleepMinutes + slumberMinutes + eyeMoveMinutes;
        if (totalMintes == 0) return;
        // Two gaps sit between the three segments, so they are subtracted before the width is
        // shared out. Example: with viewWidth 200, segmentGap 2 px and minutes 60, 120 and 60
        // (total 240), maxWidth is 196. Deep sleep then spans 0 to 49, slumber 51 to 149 and eye
        // move 151 to 200. Integer division rounds each width down, so the last segment can end a
        // few pixels short of the right edge.
        int maxWidth = viewWidth - 2 * segmentGap;
        deepSleepRect.left = 0;
        deepSleepRect.right = maxWidth * deepSleepMinutes / totalMintes;
        // Fill rectangles start at strokeWidth so they sit below the top line, which onDraw
        // centres at strokeWidth / 2.
        deepSleepRect.top = strokeWidth;
        deepSleepRect.bottom = viewHeight;

        slumberRect.left = deepSleepRect.right + segmentGap;
        slumberRect.right = slumberRect.left + maxWidth * slumberMinutes / totalMintes;
        slumberRect.top = strokeWidth;
        slumberRect.bottom = viewHeight;

        eyeMoveRect.left = slumberRect.right + segmentGap;
        eyeMoveRect.right = eyeMoveRect.left + maxWidth * eyeMoveMinutes / totalMintes;
        eyeMoveRect.top = strokeWidth;
        eyeMoveRect.bottom = viewHeight;
    }

    public void setData(int deepSleep,
                        int slumber,
                        int eyeMove,
                        int viewWidth,
                        int viewHeight){
        // A zero or negative size makes the whole call a no-op, so the previous counts, rectangles
        // and gradients stay in place.
        if(viewHeight <= 0 || viewWidth <= 0)return;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.deepSleepMinutes = deepSleep;
        this.slumberMinutes = slumber;
        this.eyeMoveMinutes = eyeMove;
        // The rectangles must be computed first because each gradient is anchored to its
        // rectangle's top and bottom.
        layoutRects();

        if (deepSleepMinutes > 0) {
            // Each gradient runs straight down from the rectangle's top to its bottom, going from
            // the first colour to the second; CLAMP holds the end colours beyond that span.
            deepSleepGradient = new LinearGradient(
                    deepSleepRect.left,
                    deepSleepRect.top,
                    deepSleepRect.left,
                    deepSleepRect.bottom,
                    Color.parseColor("#4c9688f5"),
                    Color.parseColor("#009688f5"),
                    Shader.TileMode.CLAMP);
        }

        if (slumberMinutes > 0) {
            slumberGradient = new LinearGradient(
                    slumberRect.left,
                    slumberRect.top,
                    slumberRect.left,
                    slumberRect.bottom,
                    Color.parseColor("#4cce8fff"),
                    Color.parseColor("#00ce8fff"),
                    Shader.TileMode.CLAMP);
        }

        if (eyeMoveMinutes > 0) {
            eyeMoveGradient = new LinearGradient(
                    eyeMoveRect.left,
                    eyeMoveRect.top,
                    eyeMoveRect.left,
                    eyeMoveRect.bottom,
                    Color.parseColor("#4c65dadb"),
                    Color.parseColor("#0065dadb"),
                    Shader.TileMode.CLAMP);
        }

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (deepSleepMinutes == 0 && slumberMinutes == 0 && eyeMoveMinutes == 0) {
            return;
        }

        // A segment's gradient stays null until setData sees minutes for that segment, and its
        // fill is skipped until then.
        if (deepSleepGradient != null) {
            fillPaint.setShader(deepSleepGradient);
            canvas.drawRect(deepSleepRect, fillPaint);
        }

        //slumber
        if (slumberGradient != null) {
            fillPaint.setShader(slumberGradient);
            canvas.drawRect(slumberRect, fillPaint);
        }

        if (eyeMoveGradient != null) {
            fillPaint.setShader(eyeMoveGradient);
            canvas.drawRect(eyeMoveRect, fillPaint);
        }

        //deep
        linePaint.setColor(deepSleepColor);
        canvas.drawLine(deepSleepRect.left, strokeWidth / 2f, deepSleepRect.right, strokeWidth / 2f, linePaint);
        //slumber
        linePaint.setColor(slumberColor);
        canvas.drawLine(slumberRect.left, strokeWidth / 2f, slumberRect.right, strokeWidth / 2f, linePaint);
        //eye
        linePaint.setColor(eyeMoveColor);
        canvas.drawLine(eyeMoveRect.left, strokeWidth / 2f, eyeMoveRect.right, strokeWidth / 2f, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public  DataSleepView(Context context, AttributeSet attributeSet){
        this(context, attributeSet,0);
    }

    public DataSleepView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        // drawLine uses the stroke width regardless of the FILL style, so each top line is
        // strokeWidth thick.
        linePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        deepSleepColor = ContextCompat.getColor(context,R.color.deep_sleep_color);
        slumberColor = ContextCompat.getColor(context,R.color.slumber_color);
        eyeMoveColor = ContextCompat.getColor(context,R.color.eye_move_color);
    }
}
