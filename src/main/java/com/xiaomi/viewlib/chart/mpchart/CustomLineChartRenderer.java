/*
 * Draws a line dataset as a filled area plus stroke segments. drawLinear first hands the fill to
 * drawLinearFill. That method builds each chunk's outline in value space with generateLinePath,
 * converts it to pixels and paints it. drawLinear then strokes only the segments whose two ends
 * both have y of zero or more. Every call reuses the points array and the inherited fill path
 * buffer, so each pass overwrites the previous one.
 */
package com.xiaomi.viewlib.chart.mpchart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public class CustomLineChartRenderer extends LineChartRenderer {


    public CustomLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, YAxis dependency) {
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
    private void generateLinePath(ILineDataSet dataSet, int startIndex, int endIndex, Path outputPath) {
        // The outline starts and ends on this baseline, and every y is scaled by phaseY.
        final float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        final float phaseY = mAnimator.getPhaseY();
        outputPath.reset();

        Entry entry = dataSet.getEntryForIndex(startIndex);
        outputPath.moveTo(entry.getX(), fillMin);
        outputPath.lineTo(entry.getX(), entry.getY() * phaseY);

        Entry currentEntry = null;
        // When y changes sign between neighbours, the outline takes an extra right-angle corner
        // instead of a diagonal. For example, (0,-2) then (1,3) gives (0,-2), (1,-2), (1,3). A
        // zero y matches neither test and stays diagonal.
        for (int x = startIndex + 1; x <= endIndex; x++) {

            currentEntry = dataSet.getEntryForIndex(x);
            if(entry.getY() < 0 && currentEntry != null && currentEntry.getY() > 0){
                outputPath.lineTo(currentEntry.getX(), entry.getY() * phaseY);
            } else
            if(entry.getY() > 0 && currentEntry != null && currentEntry.getY() < 0){
                outputPath.lineTo(entry.getX(), currentEntry.getY() * phaseY);
            }
            outputPath.lineTo(currentEntry.getX(), currentEntry.getY() * phaseY);
            entry = currentEntry;
        }

        // When startIndex equals endIndex the loop never runs and currentEntry stays null. The
        // path then closes straight from the first point back to the baseline.
        if (currentEntry != null) {
            outputPath.lineTo(currentEntry.getX(), fillMin);
        }

        outputPath.close();

    }

    @Override
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        int entryCount = dataSet.getEntryCount();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();

        mRenderPaint.setStyle(Paint.Style.STROKE);

        Canvas canvas = null;

        // Lines go to mBitmapCanvas when dataSet.isDashedLineEnabled() is true, but the fill
        // always goes to c.
        if (dataSet.isDashedLineEnabled()) {
            canvas = mBitmapCanvas;
        } else {
            canvas = c;
        }

        mXBounds.set(mChart, dataSet);

        // The fill is drawn before the strokes, so the lines are painted on top of it.
        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }

        // The array grows to 8 floats here, but only the first 4 are used, which is enough for one
        // segment.
        if (points.length <= 4) {
            points = new float[8];
        }

        // Both ends are inclusive, from mXBounds.min to mXBounds.min + mXBounds.range.
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

            Entry e = dataSet.getEntryForIndex(j);
            // 只画 y>=0
            if(e == null || e.getY() < 0) continue;

            points[0] = e.getX();
            points[1] = e.getY() * phaseY;

            // A segment needs both ends at y of zero or more, so a negative neighbour skips it. At
            // the last index the end repeats the start, which gives a zero-length segment.
            if (j < mXBounds.max) {

                final Entry ne = dataSet.getEntryForIndex(j + 1);

                if (ne == null) break;

                if(ne.getY() < 0){
                    continue;
                }
                points[2] = ne.getX();
                points[3] = ne.getY() * phaseY;
            } else {
                points[2] = points[0];
                points[3] = points[1];
            }

            trans.pointValuesToPixel(points);

            // Segments are converted in ascending x, so once a start point is past the right edge,
            // every later one is too.
            if (!mViewPortHandler.isInBoundsRight(points[0]))
                break;

            if (!mViewPortHandler.isInBoundsLeft(points[2])
                    || (!mViewPortHandler.isInBoundsBottom(points[3])))
                continue;

            mRenderPaint.setColor(dataSet.getColor());

            // With offset 0 and count 4, this draws exactly one segment.
            canvas.drawLines(points, 0, 4, mRenderPaint);
        }

        // This clears any path effect left on the shared paint before other rendering uses it.
        mRenderPaint.setPathEffect(null);
    }


    @Override
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans,
                                   XBounds bounds) {

        Path spline = this.mGenerateFilledPathBuffer;

        // to is inclusive, so it matches the bounds used by drawLinear.
        int from = bounds.min;
        int to = bounds.range + bounds.min;

        int iteration = 0;
        int currentStartIndex;
        int currentEndIndex;

        // fill in chunks of 128 entries
        do {
            // Each chunk runs from start to start + 128 inclusive, so neighbouring chunks share
            // their boundary entry. For example, from 0 to 300 gives [0,128], [128,256] and
            // [256,300]. The next start, 384, is past 300, so nothing more is drawn and the loop
            // stops.
            currentStartIndex = iteration * 128 + from;
            currentEndIndex = currentStartIndex + 128;
            currentEndIndex = (currentEndIndex > to) ? to : currentEndIndex;

            if (currentStartIndex <= currentEndIndex) {
                generateLinePath(dataSet, currentStartIndex, currentEndIndex, spline);

                trans.pathValueToPixel(spline);

                // A fill drawable, when set, takes precedence over the fill colour and alpha.
                final Drawable drawable = dataSet.getFillDrawable();

                if (drawable != null) {
                    drawFilledPath(c, spline, drawable);
                } else {

                    drawFilledPath(c, spline, dataSet.getFillColor(),
                            dataSet.getFillAlpha());
                }
            }

            iteration++;
        } while (currentStartIndex <= currentEndIndex);

    }

    /**
     * This buffer is reused between calls to drawLinear.
     */
    private float[] points = new float[4];

}
