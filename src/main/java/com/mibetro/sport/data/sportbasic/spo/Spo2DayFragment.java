/*
 * Shows the SpO2 day view as a bar chart inside a scrolling RecyclerView. When fitness data
 * arrives, summary DTOs are stored in measureByTime by timestamp. Per-measurement records are then
 * keyed by time and passed to onDataLoaded as the first map, with the second map left null.
 * initView takes the chart config from the recycler before reading arguments and building the
 * chart. Each scroll pushes the currently visible slice of data to updateChartData.
 */
package com.mibetro.sport.data.sportbasic.spo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.BarStyle;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.chartlabel.AvgPercentLabelFormatter;
import com.mibetro.sport.data.util.Spo2ChartUtil;
import com.mibetro.sport.fitness.getter.daily.record.BaseFitnessRecord;
import com.mibetro.sport.fitness.getter.daily.record.DailyMeasureRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.BarChartItemDecoration;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.Spo2BarChartItemDecoration;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;

import fitness.report.dto.MeasurementDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Spo2DayFragment extends BaseSpo2Fragment<BarChartRecyclerView, BarStyle, BarChartItemDecoration> {

    @Override
    protected int getRangeSize() {
        // The day view uses 5, the week view 3, and the month and year views 2.
        return 5;
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> data) {
        FitnessLogger.logInfo("Spo2DayFragment", "getFitnessData size: " + data.size());
        // Summaries are stored first, so measureByTime is already filled when loadSpo2Records
        // calls onDataLoaded.
        loadSummaries(data);
        loadSpo2Records(data);

    }

    private void loadSummaries(Map<FitnessDataKey, List<Object>> data) {
        List<Object> summaryList = data.get(FitnessDataKey.SPO2ReportSummary);
        if (summaryList != null) {
            // The double cast only reinterprets the list. Each element is checked when the loop
            // reads it, and an element that is not a MeasurementDto throws ClassCastException. A
            // repeated timestamp keeps the last entry.
            for (MeasurementDto record : (List<MeasurementDto>) (Object) summaryList) {
                measureByTime.put(record.timestamp, record);
            }
        }
    }

    private void loadSpo2Records(Map<FitnessDataKey, List<Object>> data) {
        List<Object> records = data.get(FitnessDataKey.SPO2Record);
        // A missing or empty list still calls onDataLoaded, with both maps null.
        if (records != null && records.size() > 0) {
            Map recordMap = new HashMap<>();
            for (Object item : records) {
                // Each item must be a DailyMeasureRecord or the cast throws. Records sharing a
                // time value collapse to the last one.
                BaseFitnessRecord record = (DailyMeasureRecord) item;
                recordMap.put(record.time, record);
            }
            // Day records go in the first argument; the week, month and year views pass their
            // reports in the second.
            onDataLoaded(recordMap, null);
        } else {
            onDataLoaded(null, null);
        }
    }

    @Override
    protected void onChartDataUpdated() {
        super.onChartDataUpdated();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // chartConfig must be assigned before initChart, because initTypeViews hands it to the
        // item decoration.
        chartConfig = recyclerView.chart;
        readArguments();
        initChart();
    }

    @Override
    protected void onChartScrolled(RecyclerView recyclerView) {
        // Recomputes the chart data from the items now on screen, bounded by visibleCount.
        updateChartData(Spo2ChartUtil.getVisibleChartData(recyclerView, visibleCount));
    }

    @Override
    protected void initTypeViews() {
        // The decoration is registered on the recycler so it draws over the bars on every layout
        // pass.
        itemDecoration = new Spo2BarChartItemDecoration(activity, chartComponent, chartHelper, chartConfig, new AvgPercentLabelFormatter(0), true);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spo2_day;
    }

    @Override
    protected int getTimeUnit() {
        // 0 matches the fragmentType that Spo2Fragment maps to this day view.
        return 0;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
