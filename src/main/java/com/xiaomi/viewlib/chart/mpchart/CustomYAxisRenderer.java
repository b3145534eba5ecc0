package com.xiaomi.viewlib.chart.mpchart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;

import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;

/**
 * Draws y labels plus an optional limit label on a right axis, and draws a set limit line as a
 * grid line in place of the overlapping ones.
 */
public class CustomYAxisRenderer extends YAxisRenderer {
    LimitLine limitLine;
    String limitLabel;
    ViewPortHandler viewPortHandler;
    YAxis yAxis;

    public CustomYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        this.viewPortHandler = viewPortHandler;
        this.yAxis = yAxis;

    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // The first label is kept only if isDrawBottomYLabelEntryEnabled() and isInverted() are
        // both true, and the last only if isDrawTopYLabelEntryEnabled() is true and isInverted()
        // is false. For example, n = 5 with all three false draws labels 1 to 3.
        int from = yAxis.isDrawBottomYLabelEntryEnabled() && yAxis.isInverted() ? 0 : 1;
        int to = yAxis.isDrawTopYLabelEntryEnabled() && !yAxis.isInverted() ? yAxis.mEntryCount : yAxis.mEntryCount - 1;
        float[] pos = {0, 0};
        for (int i = from; i < to; i++) {

            String text = yAxis.getFormattedLabel(i);

            if(limitLine != null){
                pos[1] = limitLine.getLimit();
                mTrans.pointValuesToPixel(pos);
                float textHeight = Utils.calcTextHeight(mAxisLabelPaint, text);
                float distance = Math.abs(pos[1] - positions[i * 2 + 1]);
                if (distance < 1 * textHeight) {

                } else if (distance == 1 * textHeight) {

                }
            }


            // positions holds x/y pairs, so label i's y is at index i * 2 + 1.
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
        // The limit label is drawn only on a RIGHT axis with a non-empty limitLabel.
        if(yAxis.getAxisDependency() == YAxis.AxisDependency.RIGHT){
            if(!TextUtils.isEmpty(limitLabel)){
                float size = mAxisLabelPaint.getTextSize();
                float bottomTextWidth = Utils.calcTextWidth(mAxisLabelPaint, yAxis.getLongestLabel());
                float bottomTextHeight = Utils.calcTextHeight(mAxisLabelPaint, yAxis.getLongestLabel());
                // The limit label uses a 10-unit size, and the earlier size is restored after
                // drawText.
                mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10));
                float width = Utils.calcTextWidth(mAxisLabelPaint, limitLabel);
                float height = Utils.calcTextHeight(mAxisLabelPaint, limitLabel);
                // The label's right edge lines up with contentRight() + getXOffset() + the width
                // of the longest label. It sits one label height plus half of the longest label's
                // height above contentTop().
                float posX = viewPortHandler.contentRight() + yAxis.getXOffset() + bottomTextWidth - width;
                float posY = viewPortHandler.contentTop() - bottomTextHeight / 2 - height;
                c.drawText(limitLabel, posX, posY, mAxisLabelPaint);
                mAxisLabelPaint.setTextSize(size);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {

        if (!yAxis.isEnabled()) {
            return;
        }
        if (yAxis.isDrawGridLinesEnabled()) {
            // The clip is undone at restoreToCount, so drawZeroLine(c) below draws unclipped.
            int clipRestoreCount = c.save();
            c.clipRect(getGridClippingRect());
            float[] positions = getTransformedPositions();
            mGridPaint.setColor(yAxis.getGridColor());
            mGridPaint.setStrokeWidth(yAxis.getGridLineWidth());
            Path mRenderGridLinesPath = this.mRenderGridLinesPath;
            mRenderGridLinesPath.reset();
            int from = 0;
            int to = yAxis.mEntryCount;

            float[] limitPos = null;
            if(null != limitLine){
                limitPos =  new float[]{0, limitLine.getLimit()};

                mTrans.pointValuesToPixel(limitPos);
            }

            // i walks floats and from walks lines, and the loop stops when either runs out.
            for (int i = 0; i < positions.length && from < to; i += 2, from++) {

                // The first and last lines take opposite path effects depending on isInverted(), and
                // middle lines always use getGridDashPathEffect().
                if (from == 0) {

                    if (yAxis.isInverted()) {
                        mGridPaint.setPathEffect(yAxis.getGridDashPathEffect());
                    } else {
                        mGridPaint.setPathEffect(null);
                    }

                } else if (from == to - 1) {

                    if (yAxis.isInverted()) {
                        mGridPaint.setPathEffect(null);
                    } else {
                        mGridPaint.setPathEffect(yAxis.getGridDashPathEffect());
                    }

                } else {
                    mGridPaint.setPathEffect(yAxis.getGridDashPathEffect());
                }
                float positionY = positions[i + 1];

                boolean hiddenGrid = false;
                if(limitPos != null){

                    float distance = Math.abs(positionY - limitPos[1]);

                    // Lines within twice the grid stroke width of the limit line are skipped. For
                    // example, a 1px stroke hides lines within 2px.
                    if(distance <=  2 * yAxis.getGridLineWidth()){
                        hiddenGrid = true;
                    }

                }

                // skip grid lines that overlap the limit line
                if(!hiddenGrid){
                    linePath(mRenderGridLinesPath, i, positions);
                    c.drawPath(mRenderGridLinesPath, mGridPaint);
                }

                // The path is reset every pass so each drawPath holds one line only.
                mRenderGridLinesPath.reset();
            }

            if(limitPos != null){

                // Colour and width are put back afterwards, but the path effect stays
                // getGridDashPathEffect().
                int originColor = mGridPaint.getColor();
                float originStrokeWidth = mGridPaint.getStrokeWidth();
                int limitColor = limitLine.getLineColor();
                mGridPaint.setPathEffect(yAxis.getGridDashPathEffect());
                mGridPaint.setColor(limitColor);
                mGridPaint.setStrokeWidth(limitLine.getLineWidth());
                // Index 0 makes h read the y from limitPos[1].
                linePath(mRenderGridLinesPath, 0, limitPos);
                // draw a limit grid line
                c.drawPath(mRenderGridLinesPath, mGridPaint);
                mGridPaint.setColor(originColor);
                mGridPaint.setStrokeWidth(originStrokeWidth);

            }

            c.restoreToCount(clipRestoreCount);
        }
        if (yAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }
    }

    /**
     * Empty, so no limit line is drawn twice.
     */
    @Override
    public void renderLimitLines(Canvas c) {
        // the limit line is drawn as a grid line in renderGridLines()
    }

    public void setLimitLine(LimitLine limitLine){
        this.limitLine = limitLine;
    }
    public void setLimitLabel(String limitLabel){
        this.limitLabel = limitLabel;
    }

}
