package com.xiaomi.viewlib.chart.mpchart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import c.d.a.a.d.a.d_2;
import c.d.a.a.d.b.e_2;
import c.d.a.a.e.c_2;
import c.d.a.a.e.g_2;
import c.d.a.a.f.h;
import c.d.a.a.f.k;

import com.github.mikephil.charting.animation.a;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

/**
 * Draws line segments only between non-negative entries, and fills in chunks with squared corners
 * where the sign changes.
 */
public class CustomLineChartRenderer extends g_2 {


    public CustomLineChartRenderer(d_2 chart, a animator, k viewPortHandler, YAxis dependency) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Generates the path that is used for filled drawing.
     *
     * @param dataSet The dataset from which to read the entries.
     * @param startIndex The index from which to start reading the dataset
     * @param endIndex The index from which to stop reading the dataset
     * @param outputPath The path object that will be updated
     */
    private void generateLinePath(e_2 dataSet, int startIndex, int endIndex, Path outputPath) {
        // The path starts and ends at fillMin so the closed shape reaches the fill baseline.
        final float fillMin = dataSet.d().a(dataSet, h);
        final float phaseY = b.b();
        outputPath.reset();

        Entry entry = dataSet.y(startIndex);
        outputPath.moveTo(entry.h(), fillMin);
        outputPath.lineTo(entry.h(), entry.d() * phaseY);

        Entry currentEntry = null;
        for (int x = startIndex + 1; x <= endIndex; x++) {

            currentEntry = dataSet.y(x);
            // On a sign change a corner is added before the next point. For example, (1,-2) then
            // (2,3) adds (2,-2), and (1,2) then (2,-3) adds (1,-3).
            if(entry.d() < 0 && currentEntry != null && currentEntry.d() > 0){
                outputPath.lineTo(currentEntry.h(), entry.d() * phaseY);
            } else
            if(entry.d() > 0 && currentEntry != null && currentEntry.d() < 0){
                outputPath.lineTo(entry.h(), currentEntry.d() * phaseY);
            }
            outputPath.lineTo(currentEntry.h(), currentEntry.d() * phaseY);
            entry = currentEntry;
        }

        // currentEntry is null when startIndex == endIndex, and close() then returns straight to
        // fillMin.
        if (currentEntry != null) {
            outputPath.lineTo(currentEntry.h(), fillMin);
        }

        outputPath.close();

    }

    @Override
    protected void t(Canvas c, e_2 dataSet) {
        int entryCount = dataSet.c0();
        h trans = h.a(dataSet.b0());
        float phaseY = b.b();

        c_4.setStyle(Paint.Style.STROKE);

        Canvas canvas = null;

        // Lines go to k when dataSet.k() is true, but the fill always goes to c.
        if (dataSet.k()) {
            canvas = k;
        } else {
            canvas = c;
        }

        f.a(h, dataSet);

        if (dataSet.A() && entryCount > 0) {
            u(c, dataSet, trans, f);
        }

        // Only the first 4 floats are drawn, and any array of 4 or fewer is replaced by 8.
        if (points.length <= 4) {
            points = new float[8];
        }

        // Both ends are inclusive, from f.a to f.a + f.c.
        for (int j = f.a; j <= f.c + f.a; j++) {

            Entry e = dataSet.y(j);
            // 只画 y>=0
            if(e == null || e.d() < 0) continue;

            points[0] = e.h();
            points[1] = e.d() * phaseY;

            if (j < f.b) {

                final Entry ne = dataSet.y(j + 1);

                if (ne == null) break;

                if(ne.d() < 0){
                    continue;
                }
                points[2] = ne.h();
                points[3] = ne.d() * phaseY;
            } else {
                points[2] = points[0];
                points[3] = points[1];
            }

            trans.i(points);

            // A failing start x ends the whole loop, while failing end checks skip only this
            // segment.
            if (!a_4.z(points[0]))
                break;

            if (!a_4.y(points[2])
                    || (!a_4.x(points[3])))
                continue;

            c_4.setColor(dataSet.getColor());

            canvas.drawLines(points, 0, 4, c_4);
        }

        c_4.setPathEffect(null);
    }


    @Override
    protected void u(Canvas c, e_2 dataSet, h trans,
                                   c_2.a bounds) {

        Path spline = this.p;

        int from = bounds.a;
        int to = bounds.c + bounds.a;

        int iteration = 0;
        int currentStartIndex;
        int currentEndIndex;

        // fill in chunks of 128 entries
        do {
            currentStartIndex = iteration * 128 + from;
            currentEndIndex = currentStartIndex + 128;
            currentEndIndex = (currentEndIndex > to) ? to : currentEndIndex;

            if (currentStartIndex <= currentEndIndex) {
                generateLinePath(dataSet, currentStartIndex, currentEndIndex, spline);

                trans.g(spline);

                final Drawable drawable = dataSet.u();

                if (drawable != null) {
                    n(c, spline, drawable);
                } else {

                    m(c, spline, dataSet.getFillColor(),
                            dataSet.b());
                }
            }

            iteration++;
        } while (currentStartIndex <= currentEndIndex);

    }

    private float[] points = new float[4];

}
