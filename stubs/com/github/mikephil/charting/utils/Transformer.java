/* Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served by no registry): only the members this app calls, written for it. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/** Maps chart values (x, y) to pixels of the content rectangle, and back. */
public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    protected final Matrix mMatrix = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** x from xMin over xRange and y from yMin over yRange fill the content rectangle, y upwards. */
    public void prepareMatrixValuePx(float xMin, float xRange, float yRange, float yMin, boolean inverted) {
        RectF content = mViewPortHandler.getContentRect();
        float scaleX = xRange == 0 ? 1 : content.width() / xRange;
        float scaleY = yRange == 0 ? 1 : content.height() / yRange;
        mMatrix.reset();
        mMatrix.postTranslate(-xMin, -yMin);
        mMatrix.postScale(scaleX, inverted ? scaleY : -scaleY);
        mMatrix.postTranslate(content.left, inverted ? content.top : content.bottom);
    }

    public void pointValuesToPixel(float[] points) {
        mMatrix.mapPoints(points);
    }

    public void pathValueToPixel(Path path) {
        path.transform(mMatrix);
    }

    public void rectValueToPixel(RectF rect) {
        mMatrix.mapRect(rect);
    }

    public float[] getValuesByTouchPoint(float x, float y) {
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }
}
