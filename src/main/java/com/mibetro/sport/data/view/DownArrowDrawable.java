/*
 * Draws a downward arrow that fills the drawable bounds with the inherited paint, and rebuilds the
 * path only when the bounds size differs from the last draw.
 */
package com.mibetro.sport.data.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class DownArrowDrawable extends PaintedDrawable {

    private int lastWidth = 0;
    private int lastHeight = 0;
    private Path arrowPath = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (lastWidth != width || lastHeight != height) {
            // should update the arrow
            final int arrowWidth = width * 30 / 225;
            arrowPath.reset();
            // sin(45°) is about 0.707, so the X offset is about 0.707 times the shaft width and
            // the Y offset about 1.414 times it, which forms the angled inner edges of the head.
            float arrowBaseXDiff = arrowWidth * (float) Math.sin(Math.PI / 4);
            float arrowBaseYDiff = arrowWidth / (float) Math.sin(Math.PI / 4);

            // The path starts at the tip at bottom centre, runs up the left edge of the head, into
            // the shaft, across the top and back down the right side.
            arrowPath.moveTo(width / 2f, height);
            arrowPath.lineTo(0, height / 2f);
            arrowPath.lineTo(arrowBaseXDiff, height / 2f - arrowBaseXDiff);
            arrowPath.lineTo(width / 2f - arrowWidth / 2f, height - arrowBaseYDiff  - arrowWidth / 2f);
            arrowPath.lineTo(width / 2f - arrowWidth / 2f, 0);
            arrowPath.lineTo(width / 2f + arrowWidth / 2f, 0);
            arrowPath.lineTo(width / 2f + arrowWidth / 2f, height - arrowBaseYDiff  - arrowWidth / 2f);
            arrowPath.lineTo(width - arrowBaseXDiff, height / 2f - arrowBaseXDiff);
            arrowPath.lineTo(width, height / 2f);

            arrowPath.close();

            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(arrowPath, paint);
    }
}
