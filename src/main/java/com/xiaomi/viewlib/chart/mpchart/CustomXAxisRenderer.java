package com.xiaomi.viewlib.chart.mpchart;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.components.XAxis;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.SpanUtils;

/**
 * Moves the first and last x labels inward, pins labels that fail the bounds check at
 * viewPortHandler.contentRight(), and draws an optional extra label below the content set through
 * setLabel.
 */
public class CustomXAxisRenderer extends XAxisRenderer {
    String label;
    ViewPortHandler viewPortHandler;

    /**
     * Creates a AxisRenderer object.
     */
    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
        super(viewPortHandler, xAxis, transformer);
        this.viewPortHandler = viewPortHandler;
    }

    @Override
    protected void drawLabels(Canvas c, float offset, MPPointF anchor) {

        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Holds x/y pairs, and only the x slots are filled. For example, mEntryCount = 5 gives 10
        // floats.
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {
            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }

        mTrans.pointValuesToPixel(positions);

        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            // The 10dp only widens the bounds test and never moves the drawn label, so x + 10dp is
            // what must pass B().
            float xOffset = DensityUtil.dp2px(10f); // offset used only for the bounds check
            // The text always comes from mEntries, even when the positions came from mCenteredEntries.
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);
            if (viewPortHandler.isInBoundsX(x + xOffset)) {
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {

                    int labelCount = mXAxis.mEntryCount;

                    if (i / 2 == labelCount - 1 && labelCount > 1) {

                        // max label + 小于 xAxis max
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);

                        // The last label shifts left by half its width only when it is wider than
                        // 2 × offsetRight() and its right edge x + width passes getChartWidth().
                        if (width > viewPortHandler.offsetRight() * 2 && x + width > viewPortHandler.getChartWidth())
                            x -= width / 2;

                    } else if (i == 0) { // 第一个 x label
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        // With the 0.5 horizontal anchor set in renderAxisLabels(), this puts the
                        // first label's left edge at its tick instead of centring it.
                        x += width / 2;
                    }
                }
            } else {
                float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                // With the 0.5 anchor, the label spans from contentRight() - width to
                // contentRight(). For example, width 40 centres it at contentRight() - 20.
                x = viewPortHandler.contentRight() - width / 2;
            }
            drawLabel(c, label, x, offset, anchor, labelRotationAngleDegrees);

        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        XAxis xAxis = mXAxis;
        // Nothing, not even the extra label, is drawn unless both isEnabled() and
        // isDrawLabelsEnabled() are true.
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {

            float xoffset = xAxis.getYOffset();

            mAxisLabelPaint.setTypeface(xAxis.getTypeface());
            mAxisLabelPaint.setTextSize(xAxis.getTextSize());
            mAxisLabelPaint.setColor(xAxis.getTextColor());

            MPPointF pointF = MPPointF.getInstance(0f, 0f);
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                pointF.x = 0.5f;
                pointF.y = 1.0f;
                drawLabels(c, viewPortHandler.contentTop() - xoffset, pointF);

                // xAxis position
            } else if (xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                pointF.x = 0.5f;
                pointF.y = 1.0f;
                drawLabels(c, viewPortHandler.contentTop() + xoffset + xAxis.mLabelRotatedHeight, pointF);
            } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                pointF.x = 0.5f;
                pointF.y = 0.0f;
                // BOTTOM uses twice xoffset, while the bottom row of the both-sided case below
                // uses it once.
                drawLabels(c, viewPortHandler.contentBottom() + xoffset * 2f, pointF);

            } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                pointF.x = 0.5f;
                pointF.y = 0.0f;
                drawLabels(c, viewPortHandler.contentBottom() - xoffset - xAxis.mLabelRotatedHeight, pointF);
            } else { // BOTH SIDED
                // The same pointF serves both g calls, so its fields are set again before each
                // one.
                pointF.x = 0.5f;
                pointF.y = 1.0f;
                drawLabels(c, viewPortHandler.contentTop() - xoffset, pointF);
                pointF.x = 0.5f;
                pointF.y = 0.0f;
                drawLabels(c, viewPortHandler.contentBottom() + xoffset, pointF);
            }
            float oldTextSize = mAxisLabelPaint.getTextSize();
            // The extra label is measured and drawn at 8sp. oldTextSize holds the axis text size
            // to put back on e.
            mAxisLabelPaint.setTextSize(DensityUtil.sp2px(8f));
            if (!TextUtils.isEmpty(label)) {
                float width = mAxisLabelPaint.measureText(label);
                float labelHorizontalStartPosition = viewPortHandler.contentRight();
                float labelHorizontalStopPosition = labelHorizontalStartPosition + width;

                final RectF labelBackgroundRectF = new RectF();
                // The box starts at contentRight() and is as wide as the label. It runs from 0.5dp
                // below contentBottom() down to offsetBottom() + 1dp below contentBottom(). The
                // text is centred in it, and its baseline comes from getBaselineOffset.
                labelBackgroundRectF.set(
                        labelHorizontalStartPosition,
                        viewPortHandler.contentBottom() + DensityUtil.dp2px(0.5f),
                        labelHorizontalStopPosition,
                        viewPortHandler.contentBottom() + viewPortHandler.offsetBottom() + DensityUtil.dp2px(1f));
                float bottom2TopOffset = SpanUtils.getBaselineOffset(labelBackgroundRectF, mAxisLabelPaint);
                c.drawText(label, (labelHorizontalStartPosition + labelHorizontalStopPosition) / 2, bottom2TopOffset, mAxisLabelPaint);
                mAxisLabelPaint.setTextSize(oldTextSize);
            }

            MPPointF.recycleInstance(pointF);
        }
    }


    /**
     * A null or empty label draws nothing.
     */
    public void setLabel(String label) {
        this.label = label;
    }

}
