/*
 * Week variant of the shared sleep chart: it supplies a day-style bar decoration, chart type 1 and
 * the week layout. Type 1 matches the week branches of SleepWeekMonthYearFragment, which request
 * "weeks" reports three weeks at a time and key summaries by week start.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import app.chart.model.BarStyle;
import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.chartlabel.DurationLabelFormatter;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.BaseChartItemDecoration;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.SleepChartDayItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.RangeCeilAxis;

/**
 * 睡眠周分析fragment
 */

public class SleepWeekFragment extends SleepWeekMonthYearFragment {

    @Override
    protected BaseChartItemDecoration createItemDecoration(RangeCeilAxis chart, ChartLabelSettings chartDataSet, BarStyle chartConfig) {
        SleepChartDayItemDecoration stackItemDecoration = new SleepChartDayItemDecoration(chart, chartDataSet, chartConfig);
        // The formatter's second argument matches the chart type, as the year fragment passes 3
        // alongside its own type 3.
        stackItemDecoration.setFormatter(new DurationLabelFormatter(getHostActivity(), 1));
        return stackItemDecoration;
    }

    @Override
    protected int getSleepChartType() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sleep_week;
    }
}
