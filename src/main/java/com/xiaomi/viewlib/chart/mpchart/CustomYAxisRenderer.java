package com.xiaomi.viewlib.chart.mpchart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;

import c.d.a.a.e.n;
import c.d.a.a.f.h;
import c.d.a.a.f.j;
import c.d.a.a.f.k;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;

/**
 * Draws y labels plus an optional limit label on a right axis, and draws a set limit line as a
 * grid line in place of the overlapping ones.
 */
public class CustomYAxisRenderer extends n {
    LimitLine limitLine;
    String limitLabel;
    k viewPortHandler;
    YAxis yAxis;

    public CustomYAxisRenderer(k viewPortHandler, YAxis yAxis, h trans) {
        super(viewPortHandler, yAxis, trans);
        this.viewPortHandler = viewPortHandler;
        this.yAxis = yAxis;

    }

    @Override
    protected void d(Canvas c, float fixedPosition, float[] positions, float offset) {

        // The first label is kept only if h0() and k0() are both true, and the last only if i0()
        // is true and k0() is false. For example, n = 5 with all three false draws labels 1 to 3.
        int from = yAxis.h0() && yAxis.k0() ? 0 : 1;
        int to = yAxis.i0() && !yAxis.k0() ? yAxis.n : yAxis.n - 1;
        float[] pos = {0, 0};
        for (int i = from; i < to; i++) {

            String text = yAxis.r(i);

            if(limitLine != null){
                pos[1] = limitLine.o();
                c_4.i(pos);
                float textHeight = j.a(e, text);
                float distance = Math.abs(pos[1] - positions[i * 2 + 1]);
                if (distance < 1 * textHeight) {

                } else if (distance == 1 * textHeight) {

                }
            }


            // positions holds x/y pairs, so label i's y is at index i * 2 + 1.
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, e);
        }
        // The limit label is drawn only on a RIGHT axis with a non-empty limitLabel.
        if(yAxis.X() == YAxis.AxisDependency.RIGHT){
            if(!TextUtils.isEmpty(limitLabel)){
                float size = e.getTextSize();
                float bottomTextWidth = j.d(e, yAxis.y());
                float bottomTextHeight = j.a(e, yAxis.y());
                // The limit label uses a 10-unit size, and the earlier size is restored after
                // drawText.
                e.setTextSize(j.e(10));
                float width = j.d(e, limitLabel);
                float height = j.a(e, limitLabel);
                // The label's right edge lines up with i() + d() + the width of y(). It sits one
                // label height plus half of y()'s height above j().
                float posX = viewPortHandler.i() + yAxis.d() + bottomTextWidth - width;
                float posY = viewPortHandler.j() - bottomTextHeight / 2 - height;
                c.drawText(limitLabel, posX, posY, e);
                e.setTextSize(size);
            }
        }
    }

    @Override
    public void k(Canvas c) {

        if (!yAxis.f()) {
            return;
        }
        if (yAxis.C()) {
            // The clip is undone at restoreToCount, so e(c) below draws unclipped.
            int clipRestoreCount = c.save();
            c.clipRect(f());
            float[] positions = g();
            d.setColor(yAxis.t());
            d.setStrokeWidth(yAxis.v());
            Path mRenderGridLinesPath = j_2;
            mRenderGridLinesPath.reset();
            int from = 0;
            int to = yAxis.n;

            float[] limitPos = null;
            if(null != limitLine){
                limitPos =  new float[]{0, limitLine.o()};

                c_4.i(limitPos);
            }

            // i walks floats and from walks lines, and the loop stops when either runs out.
            for (int i = 0; i < positions.length && from < to; i += 2, from++) {

                // The first and last lines take opposite path effects depending on k0(), and
                // middle lines always use u().
                if (from == 0) {

                    if (yAxis.k0()) {
                        d.setPathEffect(yAxis.u());
                    } else {
                        d.setPathEffect(null);
                    }

                } else if (from == to - 1) {

                    if (yAxis.k0()) {
                        d.setPathEffect(null);
                    } else {
                        d.setPathEffect(yAxis.u());
                    }

                } else {
                    d.setPathEffect(yAxis.u());
                }
                float positionY = positions[i + 1];

                boolean hiddenGrid = false;
                if(limitPos != null){

                    float distance = Math.abs(positionY - limitPos[1]);

                    // Lines within twice the grid stroke width of the limit line are skipped. For
                    // example, a 1px stroke hides lines within 2px.
                    if(distance <=  2 * yAxis.v()){
                        hiddenGrid = true;
                    }

                }

                // skip grid lines that overlap the limit line
                if(!hiddenGrid){
                    h(mRenderGridLinesPath, i, positions);
                    c.drawPath(mRenderGridLinesPath, d);
                }

                // The path is reset every pass so each drawPath holds one line only.
                mRenderGridLinesPath.reset();
            }

            if(limitPos != null){

                // Colour and width are put back afterwards, but the path effect stays u().
                int originColor = d.getColor();
                float originStrokeWidth = d.getStrokeWidth();
                int limitColor = limitLine.p();
                d.setPathEffect(yAxis.u());
                d.setColor(limitColor);
                d.setStrokeWidth(limitLine.q());
                // Index 0 makes h read the y from limitPos[1].
                h(mRenderGridLinesPath, 0, limitPos);
                // draw a limit grid line
                c.drawPath(mRenderGridLinesPath, d);
                d.setColor(originColor);
                d.setStrokeWidth(originStrokeWidth);

            }

            c.restoreToCount(clipRestoreCount);
        }
        if (yAxis.j0()) {
            e(c);
        }
    }

    /**
     * Empty, so no limit line is drawn twice.
     */
    @Override
    public void l(Canvas c) {
        // the limit line is drawn as a grid line in k()
    }

    public void setLimitLine(LimitLine limitLine){
        this.limitLine = limitLine;
    }
    public void setLimitLabel(String limitLabel){
        this.limitLabel = limitLabel;
    }

}
