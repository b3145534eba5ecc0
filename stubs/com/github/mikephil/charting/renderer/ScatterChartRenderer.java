/* Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served by no registry): only the members this app calls, written for it. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A shape (circle or square) at each entry. */
public class ScatterChartRenderer extends BarLineScatterCandleBubbleRenderer {

    protected ScatterDataProvider mChart;

    public ScatterChartRenderer(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        float[] point = new float[2];
        for (IScatterDataSet set : mChart.getScatterData().getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            float half = set.getScatterShapeSize() / 2f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                point[0] = e.getX();
                point[1] = e.getY() * mAnimator.getPhaseY();
                mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(point);
                if (!mViewPortHandler.isInBoundsX(point[0]) || !mViewPortHandler.isInBoundsY(point[1])) {
                    continue;
                }
                mRenderPaint.setColor(set.getColor(i));
                // Any shape but CIRCLE is drawn as a square here; the library draws each
                // ScatterShape with its own shape renderer.
                if (set.getScatterShape() == ScatterChart.ScatterShape.CIRCLE) {
                    c.drawCircle(point[0], point[1], half, mRenderPaint);
                } else {
                    c.drawRect(point[0] - half, point[1] - half, point[0] + half, point[1] + half, mRenderPaint);
                }
            }
        }
    }

    /**
     * Empty here, so no value text is drawn; the library draws entry values when that is enabled.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
