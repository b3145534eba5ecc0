/*
 * Month page of the sleep charts. It supplies the month layout, the chart type value 2 to the
 * shared week/month/year base, and a day-style item decoration.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.chartlabel.DurationLabelFormatter;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.BaseChartItemDecoration;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.SleepChartDayItemDecoration;
import com.xiaomi.viewlib.chart.component.RangeCeilAxis;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;

import app.chart.model.BarStyle;

public class SleepMonthFragment extends SleepWeekMonthYearFragment {

  @Override
  protected int getSleepChartType() {
    // Read by SleepWeekMonthYearFragment; each subclass returns its own value.
    return 2;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_sleep_month;
  }

  @Override
  protected BaseChartItemDecoration createItemDecoration(RangeCeilAxis ceilAxis,
      ChartLabelSettings labelSettings, BarStyle style) {
    SleepChartDayItemDecoration itemDecoration = new SleepChartDayItemDecoration(ceilAxis, labelSettings, style);
    // The decoration's labels are formatted as durations by DurationLabelFormatter, built with the
    // host context and the value 1.
    itemDecoration.setFormatter(new DurationLabelFormatter(getHostContext(), 1));
    return itemDecoration;
  }
}
