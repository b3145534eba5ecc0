/*
 * Draws a horizontal drink progress bar: a full track in the invalid color, a water-colored
 * segment for the reached fraction, and a target bitmap sitting above the segment's end.
 * setProgress stores the fraction and onDraw paints from it, inset by the horizontal padding on
 * each side.
 */
package com.mibetro.sport.data.sportbasic.drink;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class DrinkProgressView extends View {

    private Paint invalidPaint;
    private Paint waterPaint;
    private Bitmap targetBitmap;
    private Paint bitmapPaint;
    /**
     * These fields are static, so every instance shares them and each construction overwrites them
     * with values from its own context.
     */
    private static int horizontalPadding;
    private static float strokeWidth;

    private float progress;

    public DrinkProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        strokeWidth = DensityUtil.dip2px(getContext(), 8.0F);
        horizontalPadding = DensityUtil.dip2px(getContext(), 15.0F);

        invalidPaint = new Paint();
        invalidPaint.setAntiAlias(true);
        invalidPaint.setStyle(Paint.Style.FILL);
        invalidPaint.setColor(getResources().getColor(R.color.data_item_invalid));
        invalidPaint.setStrokeCap(Paint.Cap.ROUND);
        invalidPaint.setStrokeWidth(strokeWidth);

        waterPaint = new Paint();
        waterPaint.setAntiAlias(true);
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(getResources().getColor(R.color.drink_water));
        waterPaint.setStrokeCap(Paint.Cap.ROUND);
        waterPaint.setStrokeWidth(strokeWidth);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        targetBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_drink_target);
    }

    /**
     * Stores progress/total capped at 1: 1500 of 2000 gives 0.75, and 2500 of 2000 gives 1. A
     * total of 0 gives 0. No redraw is requested here.
     */
    public void setProgress(int progress, int total) {
        if (total == 0) {
            this.progress = 0;
            return;
        }
        this.progress = Math.min(progress * 1.0f / total, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(horizontalPadding, 0);
        // y sits one stroke width above the vertical center, and the bitmap's bottom edge is
        // placed there.
        float y = getHeight() / 2f - strokeWidth;

        canvas.drawLine(0, getHeight() / 2f, getWidth() - 2 * horizontalPadding, getHeight() / 2f, invalidPaint);
        // Length of the filled segment after the translation; for example, a width of 300 px with
        // 15 px padding at progress 0.5 gives 135.
        float valid = (getWidth() - 2 * horizontalPadding) * progress;
        if (progress != 0) {
            canvas.drawLine(0, getHeight() / 2f, valid, getHeight() / 2f, waterPaint);
        }

        // The bitmap is centered on the segment end, so at progress 0 half of it lies left of the
        // track start.
        canvas.drawBitmap(targetBitmap, valid - targetBitmap.getWidth() / 2f, y - targetBitmap.getHeight(), bitmapPaint);
    }

}
