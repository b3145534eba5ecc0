package com.xiaomi.viewlib.chart.util;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Bar outlines for the chart renderers. A corner mode picks the corners that are rounded:
 * 0 none; 1 and 7 the two top corners (an upward bar); 2 and 8 the two bottom corners (a
 * downward bar); 3 and 4 all four; 5 the top right and 6 the bottom right only (the right end
 * of a bar cut at the left edge).
 */
public final class PathBuilder {

    private PathBuilder() {
    }

    static float[] radii(float r, int mode) {
        boolean tl, tr, br, bl;
        switch (mode) {
            case 1: case 7: tl = tr = true; br = bl = false; break;
            case 2: case 8: bl = br = true; tl = tr = false; break;
            case 3: case 4: tl = tr = br = bl = true; break;
            case 5: tr = true; tl = br = bl = false; break;
            case 6: br = true; tl = tr = bl = false; break;
            default: tl = tr = br = bl = false; break;
        }
        float a = tl ? r : 0, b = tr ? r : 0, c = br ? r : 0, d = bl ? r : 0;
        return new float[]{a, a, b, b, c, c, d, d};
    }

    public static Path roundedRectPath(RectF rect, float radius, int mode) {
        Path path = new Path();
        float r = Math.max(0f, Math.min(radius, Math.min(rect.width(), rect.height()) / 2f));
        path.addRoundRect(rect, radii(r, mode), Path.Direction.CW);
        return path;
    }

    public static Path createRectPath(RectF rect) {
        return roundedRectPath(rect, 0f, 0);
    }

    public static Path plainPath(RectF rect, float radius) {
        return createRectPath(rect);
    }

    public static Path buildRectPath(RectF rect, float radius) {
        return createRectPath(rect);
    }

    public static Path roundedPath(RectF rect, float radius) {
        return roundedRectPath(rect, radius, 3);
    }

    public static Path roundedPath(RectF rect, float radius, int mode) {
        return roundedRectPath(rect, radius, mode);
    }

    public static Path createRoundedPath(RectF rect, float radius) {
        return roundedRectPath(rect, radius, 3);
    }

    public static Path createRoundRectPath(RectF rect, float radius) {
        return roundedRectPath(rect, radius, 3);
    }

    public static Path createRoundRectPath(RectF rect, float radius, int mode) {
        return roundedRectPath(rect, radius, mode);
    }

    public static Path buildCornerPath(RectF rect, float radius, int mode) {
        return roundedRectPath(rect, radius, mode);
    }

    public static Path createCornerRoundedPath(RectF rect, float radius, int mode) {
        return roundedRectPath(rect, radius, mode);
    }

    public static Path createCornerRoundRectPath(RectF rect, float radius, int mode) {
        return roundedRectPath(rect, radius, mode);
    }
}
