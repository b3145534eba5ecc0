/*
 * Shows the SpO2 year view on a combined chart inside a scrolling RecyclerView. Summary DTOs are
 * first stored in measureByTime by timestamp. MeasurementRecord reports are then keyed by
 * timestamp and passed to onDataLoaded as the second map, with the first map null. initView sets
 * the chart config before chart setup, and scrolling pushes the visible slice to updateChartData.
 */
package com.mibetro.sport.data.sportbasic.spo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fitness.report.daily.TimedRecord;
import fitness.report.daily.MeasurementRecord;
import fitness.report.dto.MeasurementDto;
import app.chart.model.AxisStyle;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.chartlabel.Spo2LabelFormatter;
import com.mibetro.sport.data.util.Spo2ChartUtil;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.Spo2CombinedChartItemDecoration;
import com.xiaomi.viewlib.chart.view.CombinedChartRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Spo2YearFragment extends BaseSpo2Fragment<CombinedChartRecyclerView, AxisStyle, Spo2CombinedChartItemDecoration> {
    @Override
    protected int getRangeSize() {
        // The year view shares this value with the month view.
        return 2;
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> data) {
        // Summaries are stored before reports, so onDataLoaded sees a filled measureByTime.
        loadSummaries(data);
        loadSpo2Reports(data);
    }

    private void loadSummaries(Map<FitnessDataKey, List<Object>> data) {
        List<Object> summaryList = data.get(FitnessDataKey.SPO2ReportSummary);
        if (summaryList != null) {
            // The cast through Object skips element checks; a wrong element type throws
            // ClassCastException when it is read here. A repeated timestamp keeps the last DTO.
            for (MeasurementDto measurementDto : (List<MeasurementDto>) (Object) summaryList) {
                measureByTime.put(measurementDto.timestamp, measurementDto);
            }
        }
    }

    private void loadSpo2Reports(Map<FitnessDataKey, List<Object>> data) {
        List<Object> reports = data.get(FitnessDataKey.SPO2Report);
        // A missing or empty report list still calls onDataLoaded, with null for both maps.
        if (reports != null && reports.size() > 0) {
            Map reportMap = new HashMap<>();
            for (Object item : reports) {
                // Every item must be a MeasurementRecord. Reports sharing a timestamp leave only
                // the last one in the map.
                TimedRecord measurementRecord = (MeasurementRecord) item;
                reportMap.put(measurementRecord.timestamp, measurementRecord);
            }
            // Reports go in the second argument, as in the week and month views.
            onDataLoaded(null, reportMap);
        } else {
            onDataLoaded(null, null);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Assigned before initChart so that initTypeViews builds the decoration with this config.
        chartConfig = recyclerView.chart;
        readArguments();
        initChart();
    }

    @Override
    protected void onChartScrolled(RecyclerView recyclerView) {
        // Feeds only the on-screen items, capped by visibleCount, into the chart update.
        updateChartData(Spo2ChartUtil.getVisibleChartData(recyclerView, visibleCount));
    }

    @Override
    protected void initTypeViews() {
        itemDecoration = new Spo2CombinedChartItemDecoration(chartComponent, chartHelper, chartConfig);
        // The formatter's second argument, 3, matches the year time unit.
        itemDecoration.setFormatter(new Spo2LabelFormatter(0, 3, getContext()));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spo2_year;
    }

    @Override
    protected int getTimeUnit() {
        // 3 is the fragmentType that Spo2Fragment maps to the year view.
        return 3;
    }
}
