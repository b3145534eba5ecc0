/*
 * Year variant of the shared sleep chart: a plain bar decoration, chart type 3 and the year
 * layout. Type 3 matches the year branches of SleepWeekMonthYearFragment, which request "years"
 * reports two years at a time and key summaries by the first day of the year.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import app.chart.model.BarStyle;
import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.chartlabel.DurationLabelFormatter;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.BarChartItemDecoration;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.BaseChartItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.RangeCeilAxis;

/**
 * 睡眠年分析fragment
 */

public class SleepYearFragment extends SleepWeekMonthYearFragment {

    @Override
    protected BaseChartItemDecoration createItemDecoration(RangeCeilAxis chart, ChartLabelSettings chartDataSet, BarStyle chartConfig) {
        BarChartItemDecoration stackItemDecoration = new BarChartItemDecoration(chart, chartDataSet, chartConfig);
        // The formatter gets 3, matching this fragment's chart type, as the week fragment passes 1
        // with its type 1.
        stackItemDecoration.setFormatter(new DurationLabelFormatter(getHostActivity(), 3));
        return stackItemDecoration;
    }

    @Override
    protected int getSleepChartType() {
        return 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sleep_year;
    }
}
