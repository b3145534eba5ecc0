/*
 * Draws a rounded battery outline with a filled bar whose width follows a 0–100 level. The
 * constructor builds the paints and the two rectangles once, with their left and top edges fixed.
 * onMeasure records the view size, and every onDraw pass derives the right and bottom edges and
 * the corner radii from that size. setLevel stores the level and asks for a redraw.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.common.util.DensityUtil;

public class BatteryWidget extends View {
    RectF outerRect;
    private Paint strokePaint;
    private Paint fillPaint;
    int strokeWidth;
    int inset;
    int cornerRadius;
    int innerCornerRadius;
    int width;
    int height;
    RectF levelRect;
    int color = 0xffffffff;

    private void initDrawing(){
        strokeWidth = DensityUtil.dp2px(1.0f);
        inset = DensityUtil.dp2px(0.6f);

        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        outerRect = new RectF();
        // The outline starts half a pixel in, and onDraw gives the right and bottom edges the same
        // offset.
        outerRect.left = 0.5f;
        outerRect.top = 0.5f;

        levelRect = new RectF();
        // The bar starts inside both the stroke and the inset gap, and onDraw mirrors this on the
        // bottom edge.
        levelRect.left = strokeWidth + inset;
        levelRect.top = strokeWidth + inset;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cornerRadius = DensityUtil.dp2px(height>>1);
        innerCornerRadius = cornerRadius - inset;

        outerRect.right = width - 0.5f;
        outerRect.bottom = height - 0.5f;

        // level is a percentage of the inner width
        levelRect.right = (float) ((width - strokeWidth*2 - inset*2)*level*0.01 + strokeWidth + inset);
        levelRect.bottom = height - strokeWidth - inset;

        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, strokePaint);
        canvas.drawRoundRect(levelRect, innerCornerRadius, innerCornerRadius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, so the view fills the size the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int level = 0;

    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    public BatteryWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }



}
