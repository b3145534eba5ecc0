package com.mibetro.sport.data.sportbasic.stress;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import c.d.a.a.e.b_2;
import c.d.a.a.f.k;
import app.chart.format.f_2;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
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

/**
 * Shows the average, maximum and minimum stress plus one bar per day for the 30 days ending today.
 * setPressureView must be called before initView, or the labels and bars stay at their defaults.
 */
public class StressLast30dayFragment extends BaseFragment {
    @BindView(R.id.avg_stress)
    TextView avgStress;
    @BindView(R.id.max_stress)
    TextView maxStress;
    @BindView(R.id.min_stress)
    TextView minStress;
    @BindView(R.id.barChart)
    BarChart barChart;
    private HealthViewModel.WatchDataPressureView pressureView;

    protected List<PressureEntry> entries;

    // Draws each bar as a path with rounded corners
    private class PressureBarRenderer extends b_2 {
        public PressureBarRenderer(c.d.a.a.d.a.a chart, com.github.mikephil.charting.animation.a animator, k viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }

        @Override
        public void b(Canvas c) {
            com.github.mikephil.charting.data.g_2 barData = g.getBarData();
            // Only visible data sets are drawn, each with its own buffer index.
            for (int i = 0; i < barData.f(); i++) {
                c.d.a.a.d.b.a dataSet = (c.d.a.a.d.b.a) barData.e(i);
                if (dataSet.isVisible()) {
                    k(c, dataSet, i);

                }
            }
        }

        @Override
        protected void k(Canvas c, c.d.a.a.d.b.a dataSet, int index) {

            c.d.a.a.f.h trans = g.a(dataSet.b0());

            float phaseX = b.a();
            float phaseY = b.b();

            c.d.a.a.a.b_2 buffer = this.i[index];

            buffer.b(phaseX, phaseY);
            buffer.g(index);
            buffer.h(g.e(dataSet.b0()));
            buffer.f(g.getBarData().s());
            buffer.e(dataSet);

            trans.i(buffer.b);

            // A data set with exactly one color sets the paint once. Otherwise the paint is
            // changed for every bar.
            boolean isSingleColor = dataSet.M().size() == 1;

            if (isSingleColor) {
                c_4.setColor(dataSet.getColor());
            }

            // Each bar takes four consecutive buffer values (left, top, right, bottom), so the
            // loop steps by 4 and bar number n is j / 4.
            for (int j = 0; j < buffer.c(); j += 4) {
                // When this check fails, only the current bar is skipped.
                if (!this.a_4.y(buffer.b[j + 2])) {
                    continue;
                }
                // When this check fails, drawing stops for all remaining bars.
                if (!this.a_4.z(buffer.b[j])) {
                    break;
                }

                RectF bodyRect = new RectF(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                        buffer.b[j + 3]);

                if (!isSingleColor) {

                    c_4.setColor(dataSet.D(j / 4));
                }

                // The corner radius is 3dp, converted to pixels for every bar.
                float radio = DensityUtil.dpToPx(3);
                Path p = PathBuilder.createRoundRectPath(bodyRect, radio, 1);
                c.drawPath(p, c_4);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pressure_last_30day;
    }

    @Override
    protected void initView(View view) {
        // The list is rebuilt on each initView, so entries from an earlier view are dropped.
        entries = new ArrayList<>();
        // A label whose summary value is null keeps the text from the layout.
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

        LongSparseArray<PressureEntry> dayEntries = new LongSparseArray<>();
        LocalDate localDate = LocalDate.now();
        // Pre-fills all 30 days, keyed by each day's timestamp. Days without data keep value 0.
        // The first constructor argument runs from 30 for today down to 1 for 29 days ago.
        for (int i = 0; i < 30; i++) {
            PressureEntry pressureBodyEntry = new PressureEntry(30 - i, 0f, DateUtil.toTimestamp(localDate), 0);
            pressureBodyEntry.localDate = localDate;
            dayEntries.put(DateUtil.toTimestamp(localDate), pressureBodyEntry);
            localDate = localDate.minusDays(1);
        }
        if (pressureView != null && pressureView.pressureDataList != null && pressureView.pressureDataList.size() > 0) {
            for (HealthViewModel.PressureViewItem wearDataSportSleepView : pressureView.pressureDataList) {
                // Items that are null, have valid other than 1, or have no avg add nothing.
                if (wearDataSportSleepView == null || wearDataSportSleepView.valid != 1 || wearDataSportSleepView.avg == null) {
                } else {
                    LocalDate day = DateUtil.toLocalDate(wearDataSportSleepView.startTs);
                    // Readings whose start day falls outside the 30-day window are dropped.
                    if (dayEntries.indexOfKey(DateUtil.toTimestamp(day)) >= 0) {
                        int stressLevel = wearDataSportSleepView.avg;
                        // Clamped to 0..100, for example 120 becomes 100 and -5 becomes 0.
                        if (stressLevel >= 100) {
                            stressLevel = 100;
                        }
                        if (stressLevel <= 0) {
                            stressLevel = 0;
                        }
                        dayEntries.get(DateUtil.toTimestamp(day)).g(stressLevel);
                    }
                }

            }
        }
        // LongSparseArray keeps its keys sorted ascending, so walking from the end adds entries
        // from the largest timestamp down.
        for (int i = dayEntries.size() - 1; i >= 0; i--) {
            entries.add(dayEntries.valueAt(i));
        }
        updateChart(entries);
    }

    public void setPressureView(HealthViewModel.WatchDataPressureView pressureView) {
        this.pressureView = pressureView;
    }

    /**
     * Per-bar colors come from the stress level of each bar's value. The renderers and the
     * right-axis formatter are replaced on every call.
     */
    public void updateChart(List<PressureEntry> monitorEntries) {

        final List<Integer> colors = new ArrayList<>();

        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < monitorEntries.size(); i++) {
            final PressureEntry pressureEntry = monitorEntries.get(i);
            barEntries.add(new RecyclerBarEntry(pressureEntry.h(), pressureEntry.d(), pressureEntry.timestamp, pressureEntry.type));
            colors.add(PressureEntry.levelToResource(PressureEntry.levelFromValue((int) pressureEntry.d())));
        }
        barChart.setRenderer(new PressureBarRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        barChart.setXAxisRenderer(new CustomXAxisRenderer(barChart.getViewPortHandler(), barChart.getXAxis(), barChart.a(YAxis.AxisDependency.RIGHT)));
        barChart.setRendererRightYAxis(new CustomYAxisRenderer(barChart.getViewPortHandler(), barChart.D(YAxis.AxisDependency.RIGHT), barChart.a(YAxis.AxisDependency.RIGHT)));

        barChart.getAxisRight().W(new f_2() {
            @Override
            public String c(float value) {
                value += 0;
                // Labels are truncated toward zero, so 42.7 shows as "42".
                return String.valueOf((int) value);
            }
        });

        // If the chart already holds data, its first data set is reused and its entries and colors
        // are replaced. Otherwise a new data set is created.
        if (barChart.getData() != null && ((com.github.mikephil.charting.data.a) barChart.getData()).f() > 0) {
            CustomBarDataSet set1 =
                    (CustomBarDataSet) ((com.github.mikephil.charting.data.a) barChart.getData()).e(0);
            set1.A0(barEntries);
            set1.q0(colors);
            ((com.github.mikephil.charting.data.a) barChart.getData()).r();
            barChart.u();
        } else {
            com.github.mikephil.charting.data.e_2<BarEntry> set1;
            set1 = new CustomBarDataSet<>(barEntries, "Data Set");
            set1.q0(colors);
            set1.s0(false);

            List dataSets = new ArrayList<>();
            dataSets.add(set1);

            com.github.mikephil.charting.data.a data = new com.github.mikephil.charting.data.a(dataSets);
            data.t(0.5f);
            barChart.setData(data);
            barChart.setFitBars(true);
        }
        barChart.invalidate();
    }

    /**
     * The chart is display-only: touch, drag and scale are all turned off.
     */
    private void configureChart() {
        barChart.setMinOffset(0.0f);
        barChart.v(12f, 30f, 0f, 12f);
        barChart.getDescription().g(false);
        barChart.setDrawGridBackground(false);

        barChart.setTouchEnabled(false);
        barChart.setMaxHighlightDistance(50f);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);

        barChart.getLegend().g(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.g(false);
        leftAxis.J(100f);
        leftAxis.K(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.g(true);
        rightAxis.M(true);
        rightAxis.L(false);
        rightAxis.h(getResources().getColor(R.color.text_color_999));
        rightAxis.i(10f);
        rightAxis.T(5, true);
        rightAxis.q0(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.P(ColorUtils.getAppColor(R.color.black_15_transparent));

        rightAxis.n0(false);
        final int dashThick = 20;
        // Grid lines are dashed, 20px on and 20px off.
        rightAxis.Q(new DashPathEffect(new float[]{dashThick, dashThick}, 0f));
        barChart.setMinimumWidth(DensityUtil.dpToPxInt(getContext(), 20));
        rightAxis.m0(true);
        rightAxis.J(100);
        rightAxis.K(0f);

        XAxis xAxis = barChart.getXAxis();

        xAxis.b0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g(true);
        xAxis.M(false);
        xAxis.L(false);
        xAxis.h(getResources().getColor(R.color.text_color_999));
        xAxis.i(10f);
        xAxis.T(3, true);
        xAxis.a0(true);
        xAxis.W(new f_2() {
            @Override
            public String c(float value) {
                // A value below 14 shows the 30-days-ago text, 14 up to below 29 the 15-days-ago
                // text, and 29 or more the now text.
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
