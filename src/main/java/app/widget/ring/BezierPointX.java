/*
 * Point with two control points, where setX gives the point and both controls one x, leaving every
 * y to be set directly.
 */
package app.widget.ring;

import android.graphics.PointF;

public class BezierPointX {
    public PointF inControl = new PointF();
    public PointF outControl = new PointF();
    public float x;
    public float y;

    public void setX(float x) {
        float tmpx = x;
        this.x = tmpx;
        this.inControl.x = tmpx;
        this.outControl.x = tmpx;
    }
}
