/*
 * Builds a single-curve MPAndroidChart line chart. The constructor swaps in custom line, x-axis
 * and right-axis renderers and styles the axes once. Every public data setter funnels into
 * apply(). apply() builds a fresh data set bound to the right axis, passes the two unit strings
 * and the limit line to the axis renderers, and replaces the chart data. Highlight labels are
 * stored separately and painted in onDraw, after the library has drawn the curve. Each label is
 * placed by looking up the curve's value at its x.
 */
package com.xiaomi.viewlib.chart.mpchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.xiaomi.viewlib.chart.view.HighlightLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * The curve of a workout detail (speed, pace, heart rate, altitude...): one filled line on the
 * right axis, the data unit over the axis, the time unit under the x axis, a dashed average line,
 * and labelled points (highest, lowest).
 */
public class CustomLineChart extends LineChart {

    /**
     * Its colours are read only in the constructor, so changing them later does not restyle the
     * axes.
     */
    public ChartConfig chartConfig = new ChartConfig();
    /**
     * Kept so that apply() can hand units and the limit line to the renderers on each new data
     * set.
     */
    private CustomXAxisRenderer xRenderer;
    private CustomYAxisRenderer yRenderer;
    /**
     * Null until setHighlightLabels is called; while null, onDraw draws no labels.
     */
    private HighlightLabel[] highlightLabels;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomLineChart(Context context) {
        this(context, null);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is set after super() because the library's own init builds the animator, viewport
        // and axes that this renderer needs.
        mRenderer = new CustomLineChartRenderer(this, mAnimator, mViewPortHandler, mAxisRight);
        xRenderer = new CustomXAxisRenderer(mViewPortHandler, mXAxis, mRightAxisTransformer);
        yRenderer = new CustomYAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        setXAxisRenderer(xRenderer);
        setRendererRightYAxis(yRenderer);
        // Every data set is bound to the right axis (see apply), so the left axis would only
        // duplicate it.
        mAxisLeft.setEnabled(false);
        mAxisRight.setDrawAxisLine(false);
        mAxisRight.setTextColor(chartConfig.textColor);
        mAxisRight.setGridColor(chartConfig.gridColor);
        // With force set to true there are always exactly five labels, evenly spaced from the axis
        // minimum to its maximum.
        mAxisRight.setLabelCount(5, true);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setDrawGridLines(false);
        mXAxis.setTextColor(chartConfig.textColor);
        // Shifts the first and last x labels inward so they are not cut at the chart edges.
        mXAxis.setAvoidFirstLastClipping(true);
        mDescription.setEnabled(false);
        mLegend.setEnabled(false);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Uses 10dp converted to pixels, so on a screen of density 3 the labels are 30px tall.
        // onDraw measures its offsets from this size.
        labelPaint.setTextSize(Utils.convertDpToPixel(10f));
    }

    /**
     * setChartData, setLineData and setSportLineData behave the same. setChartDataWithLimit adds a
     * fill formatter, and setLineDataWithFormatter adds a value formatter that also turns point
     * values on.
     */
    public void setChartData(List<? extends Entry> entries, int colorRes, int fillDrawableRes, int lightColorRes,
                             LineDataSet.Mode mode, String leftUnit, String rightUnit, LimitLine limitLine) {
        apply(entries, colorRes, fillDrawableRes, lightColorRes, mode, leftUnit, rightUnit, limitLine, null, null);
    }

    public void setChartDataWithLimit(List<? extends Entry> entries, int colorRes, int fillDrawableRes, int lightColorRes,
                                      LineDataSet.Mode mode, String leftUnit, String rightUnit, LimitLine limitLine,
                                      IFillFormatter fillFormatter) {
        apply(entries, colorRes, fillDrawableRes, lightColorRes, mode, leftUnit, rightUnit, limitLine, fillFormatter, null);
    }

    public void setLineData(List<? extends Entry> entries, int colorRes, int fillDrawableRes, int lightColorRes,
                            LineDataSet.Mode mode, String leftUnit, String rightUnit, LimitLine limitLine) {
        apply(entries, colorRes, fillDrawableRes, lightColorRes, mode, leftUnit, rightUnit, limitLine, null, null);
    }

    public void setSportLineData(List<? extends Entry> entries, int colorRes, int fillDrawableRes, int lightColorRes,
                                 LineDataSet.Mode mode, String leftUnit, String rightUnit, LimitLine limitLine) {
        apply(entries, colorRes, fillDrawableRes, lightColorRes, mode, leftUnit, rightUnit, limitLine, null, null);
    }

    public void setLineDataWithFormatter(List<? extends Entry> entries, int colorRes, int fillDrawableRes, int lightColorRes,
                                         LineDataSet.Mode mode, String leftUnit, String rightUnit, LimitLine limitLine,
                                         IValueFormatter valueFormatter) {
        apply(entries, colorRes, fillDrawableRes, lightColorRes, mode, leftUnit, rightUnit, limitLine, null, valueFormatter);
    }

    private void apply(List<? extends Entry> entries, int colorRes, int fillDrawableRes, int lightColorRes,
                       LineDataSet.Mode mode, String leftUnit, String rightUnit, LimitLine limitLine,
                       IFillFormatter fillFormatter, IValueFormatter valueFormatter) {
        Context context = getContext();
        // The entries are copied into a new list of type Entry, so later changes to the caller's
        // list structure do not reach the set.
        LineDataSet set = new LineDataSet(new ArrayList<>(entries), "");
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setMode(mode);
        set.setColor(ContextCompat.getColor(context, colorRes));
        set.setLineWidth(1.5f);
        set.setDrawCircles(false);
        // Point values are drawn only when a formatter is given.
        set.setDrawValues(valueFormatter != null);
        set.setValueFormatter(valueFormatter);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(context, fillDrawableRes));
        set.setFillColor(ContextCompat.getColor(context, lightColorRes));
        set.setHighLightColor(ContextCompat.getColor(context, colorRes));
        // Without a fill formatter the library's default fill boundary stays in place.
        // LineFillFormatter, for example, fills down to the chart bottom.
        if (fillFormatter != null) {
            set.setFillFormatter(fillFormatter);
        }
        // leftUnit goes to the right-axis renderer and rightUnit to the x-axis renderer.
        yRenderer.setLimitLabel(leftUnit);
        xRenderer.setLabel(rightUnit);
        yRenderer.setLimitLine(limitLine);
        // Highlight labels take the curve's colour.
        labelPaint.setColor(ContextCompat.getColor(context, colorRes));
        // This replaces any previous data. There is always a single set at index 0, which valueAt
        // relies on.
        setData(new LineData(set));
    }

    /**
     * Sets fixed bounds on the right axis, the only one the data uses, and redraws.
     */
    public void setYAxisRange(float min, float max) {
        mAxisRight.setAxisMinimum(min);
        mAxisRight.setAxisMaximum(max);
        invalidate();
    }

    public void setValueRange(float min, float max) {
        setYAxisRange(min, max);
    }

    public void setHighlights(Highlight[] highlights) {
        // The library draws the highlight lines in the set's highlight colour, which apply() makes
        // the curve colour.
        highlightValues(highlights);
    }

    public void setHighlightLabels(HighlightLabel[] labels) {
        highlightLabels = labels;
        invalidate();
    }

    /** Each labelled point's text above it (highest, index 1) or below it (lowest, index 2). */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || highlightLabels == null) {
            return;
        }
        for (HighlightLabel label : highlightLabels) {
            // The y value comes from the data, not from the label, so the text follows the curve
            // at the label's x.
            float[] point = {label.getX(), valueAt(label.getX())};
            // The right-axis transformer matches the set's axis dependency, so point holds pixels
            // after this call.
            mRightAxisTransformer.pointValuesToPixel(point);
            float offset = labelPaint.getTextSize();
            // At 30px text, a label with data set index 2 gets its baseline 45px below the point,
            // clearing the line. Any other index sits 15px above the point.
            canvas.drawText(label.label, point[0], label.getDataSetIndex() == 2 ? point[1] + offset * 1.5f : point[1] - offset / 2f, labelPaint);
        }
    }

    /**
     * Finds the entry that the first data set returns for x and returns its y value, or 0 when
     * there is none.
     */
    private float valueAt(float x) {
        LineDataSet set = (LineDataSet) mData.getDataSetByIndex(0);
        Entry e = set.getEntryForIndex(set.getEntryIndex(x));
        return e == null ? 0f : e.getY();
    }
}
