/*
 * Draws a single stroked ring whose colour and stroke width come from XML attributes. `onMeasure`
 * stores the view height as the ring's reference size, and `onDraw` derives both centre and radius
 * from it; the width plays no part.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.resource.ids.ResourceIds;

import com.xiaomi.common.util.DensityUtil;

public class ShareLogoView extends View {

    private Paint paint;

    int strokeWidth;

    int color;

    int circleSize;

    public ShareLogoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, ResourceIds.shareLogoView, defStyleAttr, 0);
        // Index 1 is the stroke width as a plain integer in px (default 10). Index 0 is the colour
        // (default opaque white).
        strokeWidth = typeArray.getInt(1, 10);
        color = typeArray.getColor(0, 0xFFFFFFFF);
        typeArray.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float offset = DensityUtil.dpToPx(5f);
        // `circleSize / 2` is integer division. Example: height 100 with a 10 px inset gives
        // radius 50 − 20 = 30 and centre (60, 60).
        float radius = circleSize / 2 - offset * 2;
        canvas.drawCircle(circleSize / 2 + offset, circleSize / 2 + offset, radius, paint);
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the height is kept, so the ring's size follows the height.
        circleSize = MeasureSpec.getSize(heightMeasureSpec);
    }
}
