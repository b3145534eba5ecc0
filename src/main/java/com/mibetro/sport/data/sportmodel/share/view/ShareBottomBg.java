/*
 * Fills the view with black diagonal stripes tilted 45 degrees. `onMeasure` splits the width into
 * `stripeCount` cells, and `onDraw` paints every other cell as a long bar in the rotated canvas.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ShareBottomBg extends View {

    private Paint paint;

    int width;

    int stripeCount = 20;

    int cellWidth;

    public ShareBottomBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Rotation is about the view origin. The translate then shifts the rotated frame by the
        // view height so the bars sweep across the visible area.
        canvas.rotate(45);
        canvas.translate(0, -getHeight());
        // Only odd indices 1, 3, …, 39 are drawn, giving 20 bars each one cell wide with equal
        // gaps. For width 400 the cell is 20: i=1 spans x 10–30 and i=3 spans 50–70. Each bar runs
        // from −2×height to 2×height so it still covers the view after rotation.
        for (int i = 0; i < stripeCount * 2; i++) {
            if ((i + 1) % 2 == 0) {
                float offset = 1f * i * cellWidth - (cellWidth / 2);
                RectF rectF = new RectF();
                rectF.set(offset, -getHeight() * 2, offset + cellWidth, getHeight() * 2);
                canvas.drawRect(rectF, paint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division, so any remainder is dropped. For example, width 410 gives cells of 20,
        // leaving 10 px unused.
        cellWidth = width / stripeCount;
    }
}
