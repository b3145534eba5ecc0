/*
 * Shows the last 30 days of stress: three texts take the average, maximum and minimum from the
 * pressure view, and a bar chart gets one bar per day ending today. initView is the only reader of
 * that view, so setPressureView takes effect only if called before it; initView builds 30
 * zero-valued day entries, fills in each valid daily average clamped to 0–100 and hands the list
 * to updateChart, which colours bars by stress level and draws them through PressureBarRenderer.
 */
package com.mibetro.sport.data.sportbasic.stress;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import app.chart.format.ValueFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.PressureEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.mpchart.CustomXAxisRenderer;
import com.xiaomi.viewlib.chart.mpchart.CustomYAxisRenderer;
import com.xiaomi.viewlib.chart.mpchart.dataset.CustomBarDataSet;
import com.xiaomi.viewlib.chart.util.PathBuilder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class StressLast30dayFragment extends BaseFragment {
    /**
     * These four views are assigned by StressLast30dayFragment_ViewBinding and set back to null on
     * unbind.
     */
    @BindView(R.id.avg_stress)
    TextView avgStress;
    @BindView(R.id.max_stress)
    TextView maxStress;
    @BindView(R.id.min_stress)
    TextView minStress;
    @BindView(R.id.barChart)
    BarChart barChart;
    /**
     * Stays null until setPressureView; when null the texts keep their layout values and all 30
     * bars stay at zero.
     */
    private HealthViewModel.WatchDataPressureView pressureView;

    protected List<PressureEntry> entries;

    // Draws each bar as a path with rounded corners
    private class PressureBarRenderer extends BarChartRenderer {
        public PressureBarRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }

        /**
         * Draws each visible data set through drawDataSet, passing its index so the matching bar
         * buffer is used.
         */
        @Override
        public void drawData(Canvas c) {
            BarData barData = mChart.getBarData();
            for (int i = 0; i < barData.getDataSetCount(); i++) {
                IBarDataSet dataSet = barData.getDataSetByIndex(i);
                if (dataSet.isVisible()) {
                    drawDataSet(c, dataSet, i);

                }
            }
        }

        @Override
        protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            float phaseX = mAnimator.getPhaseX();
            float phaseY = mAnimator.getPhaseY();

            BarBuffer buffer = mBarBuffers[index];

            buffer.setPhases(phaseX, phaseY);
            buffer.setDataSet(index);
            buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
            buffer.setBarWidth(mChart.getBarData().getBarWidth());
            // feed writes four floats per bar (left, top, right, bottom) in chart value units.
            buffer.feed(dataSet);

            // Converts those values in place to screen pixels.
            trans.pointValuesToPixel(buffer.buffer);

            boolean isSingleColor = dataSet.getColors().size() == 1;

            if (isSingleColor) {
                mRenderPaint.setColor(dataSet.getColor());
            }

            // j steps by four, one bar at a time; a bar whose right edge is left of the content
            // area is skipped, and the loop stops at the first bar whose left edge is right of it.
            for (int j = 0; j < buffer.size(); j += 4) {
                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                    continue;
                }
                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                    break;
                }

                RectF bodyRect = new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                        buffer.buffer[j + 3]);

                if (!isSingleColor) {

                    // j / 4 is the bar index, e.g. j = 8 is the third bar, so colours line up with
                    // the list built in updateChart.
                    mRenderPaint.setColor(dataSet.getColor(j / 4));
                }

                // The corner radius is 3 dp converted to pixels, recomputed for every bar.
                float radio = DensityUtil.dpToPx(3);
                Path p = PathBuilder.createRoundRectPath(bodyRect, radio, 1);
                c.drawPath(p, mRenderPaint);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pressure_last_30day;
    }

    @Override
    protected void initView(View view) {
        // Any summary field that is null leaves its text as the layout set it.
        entries = new ArrayList<>();
        if (pressureView != null && pressureView.summaryAvg != null) {
            avgStress.setText(String.valueOf(pressureView.summaryAvg));
        }
        if (pressureView != null && pressureView.summaryMax != null) {
            maxStress.setText(String.valueOf(pressureView.summaryMax));
        }
        if (pressureView != null && pressureView.summaryMin != null) {
            minStress.setText(String.valueOf(pressureView.summaryMin));
        }
        configureChart();

        // One entry per day, keyed by the day's timestamp so readings can be matched to days by
        // lookup.
        LongSparseArray<PressureEntry> dayEntries = new LongSparseArray<>();
        LocalDate localDate = LocalDate.now();
        // i = 0 is today with x 30, and i = 29 is 29 days earlier with x 1; every day starts at
        // stress 0.
        for (int i = 0; i < 30; i++) {
            PressureEntry pressureBodyEntry = new PressureEntry(30 - i, 0f, DateUtil.toTimestamp(localDate), 0);
            pressureBodyEntry.date = localDate;
            dayEntries.put(DateUtil.toTimestamp(localDate), pressureBodyEntry);
            localDate = localDate.minusDays(1);
        }
        if (pressureView != null && pressureView.pressureDataList != null && pressureView.pressureDataList.size() > 0) {
            for (HealthViewModel.PressureViewItem wearDataSportSleepView : pressureView.pressureDataList) {
                // Items that are null, have valid other than 1, or lack an average are skipped.
                if (wearDataSportSleepView == null || wearDataSportSleepView.valid != 1 || wearDataSportSleepView.avg == null) {
                } else {
                    // startTs becomes a UTC day; days outside the 30 have no key and are ignored,
                    // and a second reading for a day overwrites the first.
                    LocalDate day = DateUtil.localDateUtc(wearDataSportSleepView.startTs);
                    if (dayEntries.indexOfKey(DateUtil.toTimestamp(day)) >= 0) {
                        int stressLevel = wearDataSportSleepView.avg;
                        // Clamped to 0–100 to match the axis range: an average of 130 becomes 100
                        // and -5 becomes 0.
                        if (stressLevel >= 100) {
                            stressLevel = 100;
                        }
                        if (stressLevel <= 0) {
                            stressLevel = 0;
                        }
                        dayEntries.get(DateUtil.toTimestamp(day)).setY(stressLevel);
                    }
                }

            }
        }
        // LongSparseArray keeps keys in ascending order, so this walk adds entries from the
        // largest timestamp down.
        for (int i = dayEntries.size() - 1; i >= 0; i--) {
            entries.add(dayEntries.valueAt(i));
        }
        updateChart(entries);
    }

    /**
     * Stores the reference only; nothing is redrawn when it changes later.
     */
    public void setPressureView(HealthViewModel.WatchDataPressureView pressureView) {
        this.pressureView = pressureView;
    }

    public void updateChart(List<PressureEntry> monitorEntries) {

        // colors is filled in the same order as barEntries, so colour i belongs to bar i.
        final List<Integer> colors = new ArrayList<>();

        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < monitorEntries.size(); i++) {
            final PressureEntry pressureEntry = monitorEntries.get(i);
            barEntries.add(new RecyclerBarEntry(pressureEntry.getX(), pressureEntry.getY(), pressureEntry.timestamp, pressureEntry.type));
            colors.add(PressureEntry.levelToResource(PressureEntry.levelFromValue((int) pressureEntry.getY())));
        }
        barChart.setRenderer(new PressureBarRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        barChart.setXAxisRenderer(new CustomXAxisRenderer(barChart.getViewPortHandler(), barChart.getXAxis(), barChart.getTransformer(YAxis.AxisDependency.RIGHT)));
        barChart.setRendererRightYAxis(new CustomYAxisRenderer(barChart.getViewPortHandler(), barChart.getAxis(YAxis.AxisDependency.RIGHT), barChart.getTransformer(YAxis.AxisDependency.RIGHT)));

        // Right-axis labels drop the fraction, so 62.5 shows as "62".
        barChart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String formatValue(float value) {
                value += 0;
                return String.valueOf((int) value);
            }
        });

        // With data already set, the first data set is reused as a CustomBarDataSet; both notify
        // calls make the chart recompute its ranges.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            CustomBarDataSet set1 =
                    (CustomBarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setEntries(barEntries);
            set1.setColors(colors);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            DataSet<BarEntry> set1;
            set1 = new CustomBarDataSet<>(barEntries, "Data Set");
            set1.setColors(colors);
            set1.setDrawValues(false);

            List dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // Bars are half an x unit wide, so with days one unit apart each gap equals a bar
            // width; setFitBars pads the x range so edge bars are not cut.
            data.setBarWidth(0.5f);
            barChart.setData(data);
            barChart.setFitBars(true);
        }
        barChart.invalidate();
    }

    private void configureChart() {
        barChart.setMinOffset(0.0f);
        // Fixed viewport offsets in pixels (left 12, top 30, right 0, bottom 12) replace the
        // chart's own offset calculation.
        barChart.setViewPortOffsets(12f, 30f, 0f, 12f);
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);

        barChart.setTouchEnabled(false);
        barChart.setMaxHighlightDistance(50f);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);

        barChart.getLegend().setEnabled(false);

        // Both Y axes are pinned to 0–100; the hidden left axis keeps its range so bars scale the
        // same whichever axis their data set depends on.
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(getResources().getColor(R.color.text_color_999));
        rightAxis.setTextSize(10f);
        // Forced to five evenly spaced labels, which with 0–100 gives 0, 25, 50, 75 and 100.
        rightAxis.setLabelCount(5, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(ColorUtils.getAppColor(R.color.black_15_transparent));

        rightAxis.setDrawZeroLine(false);
        final int dashThick = 20;
        rightAxis.setGridDashedLine(new DashPathEffect(new float[]{dashThick, dashThick}, 0f));
        barChart.setMinimumWidth(DensityUtil.dpToPxInt(getContext(), 20));
        rightAxis.setDrawTopYLabelEntry(true);
        rightAxis.setAxisMaximum(100);
        rightAxis.setAxisMinimum(0f);

        XAxis xAxis = barChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_999));
        xAxis.setTextSize(10f);
        // Three forced labels fall at the start, middle and end of the x range.
        xAxis.setLabelCount(3, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String formatValue(float value) {
                // Maps x to a relative label: x 1 gives the 30-days-ago text, x 20 the 15-days-ago
                // text, and x 30 the now text.
                if (value < 14) {
                    return getString(R.string.data_30day_ago);
                } else if (value < 29) {
                    return getString(R.string.data_15day_ago);
                } else {
                    return getString(R.string.data_now);
                }
            }
        });
    }
}
