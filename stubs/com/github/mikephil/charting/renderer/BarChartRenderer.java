/* Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served by no registry): only the members this app calls, written for it. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {

    protected BarDataProvider mChart;
    protected BarBuffer[] mBarBuffers;
    protected RectF mBarRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
        BarData data = mChart.getBarData();
        mBarBuffers = new BarBuffer[data.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            mBarBuffers[i] = new BarBuffer(data.getDataSetByIndex(i).getEntryCount() * 4);
        }
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (mBarBuffers == null || mBarBuffers.length != data.getDataSetCount()) {
            initBuffers();
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.isVisible()) {
                if (mBarBuffers[i].size() != set.getEntryCount() * 4) {
                    mBarBuffers[i] = new BarBuffer(set.getEntryCount() * 4);
                }
                drawDataSet(c, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        // Sets only the bar width. The library's renderer also hands the buffer the animation
        // phases, the data set index and the axis inversion.
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        for (int j = 0; j + 3 < buffer.size(); j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
        }
    }

    /**
     * Draws nothing, where the library draws each bar's value text when enabled.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    /**
     * Draws nothing, where the library highlights the selected bars.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
