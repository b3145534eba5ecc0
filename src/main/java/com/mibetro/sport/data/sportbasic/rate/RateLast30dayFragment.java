/*
 * Shows the last 30 days of resting heart rate as a scatter chart, with average, maximum and
 * minimum labels, all taken from the data set through setWatchData. initView styles the chart
 * first. Then, if data is present, it fills the labels and builds 30 day slots keyed by
 * start-of-day seconds. Each valid item's value goes into its day's slot, and drawScatterChart
 * turns the slots into chart entries. setWatchData re-runs initView when the view is already built
 * but held no data.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.graphics.Color;
import android.util.LongSparseArray;
import android.view.View;

import butterknife.BindView;

import app.chart.format.ValueFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.data.view.DataItemValueView;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.mpchart.CustomXAxisRenderer;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class RateLast30dayFragment extends BaseFragment {
    @BindView(R.id.avg_rhr)
    DataItemValueView avgRhr;
    @BindView(R.id.max_rhr)
    DataItemValueView maxRhr;
    @BindView(R.id.min_rhr)
    DataItemValueView minRhr;
    @BindView(R.id.chart)
    ScatterChart chart;

    /**
     * Set only through setWatchData; null until the parent hands data over.
     */
    private HealthViewModel.WatchDataHeartrateView watchData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rate_last_30day;
    }

    @Override
    protected void initView(View view) {
        chart.setViewPortOffsets(0.f, 0.f, 0.f, 12.f);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(false);
        chart.setMaxHighlightDistance(50);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(true);
        chart.getAxisRight().setDrawGridLines(true);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setTextColor(getResources().getColor(R.color.text_color_999));
        chart.getAxisRight().setTextSize(10.f);
        chart.getAxisRight().setLabelCount(3);
        chart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        chart.getAxisRight().setGridColor(getResources().getColor(R.color.divider_color));
        chart.getAxisRight().setGridLineWidth(DensityUtil.convertDpToPx(activity, 1.0F));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setEnabled(true);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setTextColor(getResources().getColor(R.color.text_color_999));
        chart.getXAxis().setTextSize(10.f);
        chart.getXAxis().setLabelCount(3, true);
        chart.getXAxis().setAvoidFirstLastClipping(true);
        // The x axis holds the slot index 0 to 29, oldest first. For example, x 0 gives
        // data_30day_ago, x 20 gives data_15day_ago, and x 29 gives data_now.
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String formatValue(float value) {
                if (value < 14) {
                    return RateLast30dayFragment.this.getString(R.string.data_30day_ago);
                }
                if (value < 29) {
                    return RateLast30dayFragment.this.getString(R.string.data_15day_ago);
                }
                return RateLast30dayFragment.this.getString(R.string.data_now);
            }
        });

        // A child that the fragment manager restored (after a rotation) has no data until the
        // parent hands it over through setWatchData.
        if (watchData == null) {
            return;
        }
        if (watchData.avgRhr != null) {
            avgRhr.setValue(String.valueOf(watchData.avgRhr));
        }
        if (watchData.maxRhr != null) {
            maxRhr.setValue(String.valueOf(watchData.maxRhr));
        }
        if (watchData.minRhr != null) {
            minRhr.setValue(String.valueOf(watchData.minRhr));
        }

        LocalDate currentDate = LocalDate.now();
        LongSparseArray<Integer> sortedMap = new LongSparseArray<>();
        // Creates one slot per day, from today back to 29 days ago. Each slot starts at -1, which
        // drawScatterChart treats as no value. LongSparseArray keeps its keys sorted, so index 0
        // is the oldest day and index 29 is today.
        for (int i = 0; i < 30; i ++ ) {
            long dayInSeconds = DateUtil.startOfDaySeconds(currentDate);
            sortedMap.put(dayInSeconds, -1);
            currentDate = currentDate.minusDays(1);
        }
        int max = 0;
        int min = Integer.MAX_VALUE;
        if (watchData.heartrateDataList != null && watchData.heartrateDataList.size() > 0) {
            for (HealthViewModel.HeartrateViewItem item : watchData.heartrateDataList) {
                // Only items whose valid flag is 1 count toward the points and toward max and min.
                if (item.valid != 1) {
                    continue;
                }

                if (item.avgRhr != null) {
                    LocalDate dateTime = DateUtil.localDateUtc(item.startTs);
                    if (item.avgRhr > max) {
                        max = item.avgRhr;
                    }
                    if (item.avgRhr < min) {
                        min = item.avgRhr;
                    }

                    // The item's UTC date goes through the same startOfDaySeconds conversion as
                    // the slot keys, so matching days give equal keys. Days outside the 30 slots
                    // are not plotted, and a later item for the same day replaces an earlier one.
                    long timeInSeconds = DateUtil.startOfDaySeconds(dateTime);
                    int index = sortedMap.indexOfKey(timeInSeconds);
                    if (index >= 0) {
                        sortedMap.put(timeInSeconds, item.avgRhr);
                    }
                }
            }
        }
        // When no valid item has a value, min is still MAX_VALUE and is passed as 0, so the axis
        // base becomes 0.
        drawScatterChart(sortedMap, max, min == Integer.MAX_VALUE ? 0 : min);
    }

    private void drawScatterChart(LongSparseArray<Integer> sortedMap, final int max, final int min) {
        // Values are drawn relative to the minimum rounded down to a multiple of 30
        final int axisBase = min / 30 * 30;
        // Rounds max up to a multiple of 30. For example, max 71 gives 90 and max 60 stays 60;
        // with min 52, axisBase is 30 and a value of 65 is plotted at 35.
        final int base = max % 30 == 0 ? max : (max / 30 + 1) * 30;

        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<Entry> yValsHideCircle = new ArrayList<>();

        for (int j = 0; j < sortedMap.size(); j++) {
            // Slots without a value become zero-size points at y 0. This keeps the x range at 0 to
            // 29 even when only a few days have data.
            if (sortedMap.valueAt(j) == null || sortedMap.valueAt(j) < 0) {
                yValsHideCircle.add(new Entry(j, 0));
            } else {
                yVals.add(new Entry(j, sortedMap.valueAt(j) - axisBase));
            }
        }
        // Invisible point that stretches the y range up to the rounded maximum
        yValsHideCircle.add(new Entry(0, base - axisBase));
        ArrayList<IScatterDataSet> dataSets = new ArrayList<>();
        if (yVals.size() > 0) {
            ScatterDataSet set1 = new ScatterDataSet(yVals, "");
            set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            set1.setColor(getResources().getColor(R.color.rate_chart_color));
            set1.setScatterShapeSize(DensityUtil.dpToPx(6.0F));
            set1.setDrawValues(false);
            dataSets.add(set1);
        }

        // Always true, because the stretch point is added above, so the hidden set is always
        // present; the visible set is added only when at least one day has a value.
        if (yValsHideCircle.size() > 0) {
            ScatterDataSet set2 = new ScatterDataSet(yValsHideCircle, "");
            set2.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            set2.setColor(ColorTemplate.COLORFUL_COLORS[0]);
            set2.setScatterShapeSize(0.0F);
            set2.setDrawValues(false);
            dataSets.add(set2);
        }

        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.RIGHT)));
        chart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String formatValue(float value) {
                // Adds axisBase back so labels show real beats per minute. For example, with
                // axisBase 30, the axis value 35 reads "65"; the cast drops fractions.
                return String.valueOf((int) (value + axisBase));
            }
        });
        ScatterData data = new ScatterData(dataSets);
        chart.setData(data);
        chart.invalidate();
    }

    public void setWatchData(HealthViewModel.WatchDataHeartrateView watchData) {
        // True only when the view is already bound but had no data yet, as for a child restored by
        // the fragment manager. It is then redrawn at once with the new data. When chart is null,
        // the data waits for initView to build the view. Once data is set, later calls replace the
        // field without redrawing.
        boolean restored = this.watchData == null && chart != null;
        this.watchData = watchData;
        if (restored) {
            initView(getView());
        }
    }
}
