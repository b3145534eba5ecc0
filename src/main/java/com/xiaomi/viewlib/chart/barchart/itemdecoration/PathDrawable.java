/*
 * Draws a Path with a Paint as a Drawable, starting at a fixed partial alpha. Alpha and color
 * filter go into the same Paint object the caller passed in, so every other holder of that Paint
 * sees the changes.
 */
package com.xiaomi.viewlib.chart.barchart.itemdecoration;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PathDrawable extends Drawable {
    Paint paint;
    Path path;

    public PathDrawable(Paint paint, Path path) {
        this.paint = paint;
        this.path = path;
        // 0x66 is 102 of 255, about 40% opacity. This calls setAlpha below, so the passed Paint
        // must be non-null.
        setAlpha(0x66);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
