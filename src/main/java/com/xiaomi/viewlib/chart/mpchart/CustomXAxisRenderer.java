package com.xiaomi.viewlib.chart.mpchart;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import c.d.a.a.e.l;
import c.d.a.a.f.f_2;
import c.d.a.a.f.h;
import c.d.a.a.f.j;
import c.d.a.a.f.k;

import com.github.mikephil.charting.components.XAxis;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.SpanUtils;

/**
 * Moves the first and last x labels inward, pins labels that fail the bounds check at
 * viewPortHandler.i(), and draws an optional extra label below the content set through setLabel.
 */
public class CustomXAxisRenderer extends l {
    String label;
    k viewPortHandler;

    /**
     * Creates a AxisRenderer object.
     */
    public CustomXAxisRenderer(k viewPortHandler, XAxis xAxis, h transformer) {
        super(viewPortHandler, xAxis, transformer);
        this.viewPortHandler = viewPortHandler;
    }

    @Override
    protected void g(Canvas c, float offset, f_2 anchor) {

        final float labelRotationAngleDegrees = h_3.X();
        boolean centeringEnabled = h_3.A();

        // Holds x/y pairs, and only the x slots are filled. For example, h_3.n = 5 gives 10
        // floats.
        float[] positions = new float[h_3.n * 2];

        for (int i = 0; i < positions.length; i += 2) {
            // only fill x values
            if (centeringEnabled) {
                positions[i] = h_3.m[i / 2];
            } else {
                positions[i] = h_3.l[i / 2];
            }
        }

        c_4.i(positions);

        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            // The 10dp only widens the bounds test and never moves the drawn label, so x + 10dp is
            // what must pass B().
            float xOffset = DensityUtil.dp2px(10f); // offset used only for the bounds check
            // The text always comes from h_3.l, even when the positions came from h_3.m.
            String label = h_3.z().a(h_3.l[i / 2], h_3);
            if (viewPortHandler.B(x + xOffset)) {
                if (h_3.Z()) {

                    int labelCount = h_3.n;

                    if (i == labelCount - 1 && labelCount > 1) {

                        // max label + 小于 xAxis max
                        float width = j.d(e, label);

                        // The last label shifts left by half its width only when it is wider than
                        // 2 × G() and its right edge x + width passes m().
                        if (width > viewPortHandler.G() * 2 && x + width > viewPortHandler.m())
                            x -= width / 2;

                    } else if (i == 0) { // 第一个 x label
                        float width = j.d(e, label);
                        // With the 0.5 horizontal anchor set in i(), this puts the first label's
                        // left edge at its tick instead of centring it.
                        x += width / 2;
                    }
                }
            } else {
                float width = j.d(e, label);
                // With the 0.5 anchor, the label spans from i() - width to i(). For example, width
                // 40 centres it at i() - 20.
                x = viewPortHandler.i() - width / 2;
            }
            f(c, label, x, offset, anchor, labelRotationAngleDegrees);

        }
    }

    @Override
    public void i(Canvas c) {
        XAxis xAxis = h_3;
        // Nothing, not even the extra label, is drawn unless both f() and D() are true.
        if (xAxis.f() && xAxis.D()) {

            float xoffset = xAxis.e();

            e.setTypeface(xAxis.c());
            e.setTextSize(xAxis.b());
            e.setColor(xAxis.a());

            f_2 pointF = f_2.c(0f, 0f);
            if (xAxis.Y() == com.github.mikephil.charting.components.XAxis.XAxisPosition.TOP) {
                pointF.c_4 = 0.5f;
                pointF.d = 1.0f;
                g(c, viewPortHandler.j() - xoffset, pointF);

                // xAxis position
            } else if (xAxis.Y() == com.github.mikephil.charting.components.XAxis.XAxisPosition.TOP_INSIDE) {
                pointF.c_4 = 0.5f;
                pointF.d = 1.0f;
                g(c, viewPortHandler.j() + xoffset + xAxis.L, pointF);
            } else if (xAxis.Y() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM) {
                pointF.c_4 = 0.5f;
                pointF.d = 0.0f;
                // BOTTOM uses twice xoffset, while the bottom row of the both-sided case below
                // uses it once.
                g(c, viewPortHandler.f() + xoffset * 2f, pointF);

            } else if (xAxis.Y() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM_INSIDE) {
                pointF.c_4 = 0.5f;
                pointF.d = 0.0f;
                g(c, viewPortHandler.f() - xoffset - xAxis.L, pointF);
            } else { // BOTH SIDED
                // The same pointF serves both g calls, so its fields are set again before each
                // one.
                pointF.c_4 = 0.5f;
                pointF.d = 1.0f;
                g(c, viewPortHandler.j() - xoffset, pointF);
                pointF.c_4 = 0.5f;
                pointF.d = 0.0f;
                g(c, viewPortHandler.f() + xoffset, pointF);
            }
            float oldTextSize = e.getTextSize();
            // The extra label is measured and drawn at 8sp. oldTextSize holds the axis text size
            // to put back on e.
            e.setTextSize(DensityUtil.sp2px(8f));
            if (!TextUtils.isEmpty(label)) {
                float width = e.measureText(label);
                float labelHorizontalStartPosition = viewPortHandler.i();
                float labelHorizontalStopPosition = labelHorizontalStartPosition + width;

                final RectF labelBackgroundRectF = new RectF();
                // The box starts at i() and is as wide as the label. It runs from 0.5dp below f()
                // down to E() + 1dp below f(). The text is centred in it, and its baseline comes
                // from getBaselineOffset.
                labelBackgroundRectF.set(
                        labelHorizontalStartPosition,
                        viewPortHandler.f() + DensityUtil.dp2px(0.5f),
                        labelHorizontalStopPosition,
                        viewPortHandler.f() + viewPortHandler.E() + DensityUtil.dp2px(1f));
                float bottom2TopOffset = SpanUtils.getBaselineOffset(labelBackgroundRectF, e);
                c.drawText(label, (labelHorizontalStartPosition + labelHorizontalStopPosition) / 2, bottom2TopOffset, e);
                e.setTextSize(oldTextSize);
            }

            f_2.e(pointF);
        }
    }


    /**
     * A null or empty label draws nothing.
     */
    public void setLabel(String label) {
        this.label = label;
    }

}
