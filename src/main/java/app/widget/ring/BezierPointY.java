/*
 * Point with two control points, where setY gives the point and both controls one y, leaving every
 * x to be set directly.
 */
package app.widget.ring;

import android.graphics.PointF;

public class BezierPointY {
    public PointF inControl = new PointF();
    public PointF outControl = new PointF();
    public float x;
    public float y;

    public void setY(float y) {
        float tmpy = y;
        this.y = tmpy;
        this.inControl.y = tmpy;
        this.outControl.y = tmpy;
    }
}
