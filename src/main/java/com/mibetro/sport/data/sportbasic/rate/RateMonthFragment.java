/*
 * Shows heart rate by month in a combined chart, with average and resting values for the selected
 * item. onFitnessDataReady stores the summary DTOs in dataByKey first. It then passes the daily
 * reports, keyed by timestamp, to onDataReady as the second argument, while the day fragment
 * passes its records as the first. Missing values show the health_value_default string, and the
 * header's right icon opens the heart-rate help page.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.NavigationHelper;
import fitness.report.daily.HrmDaily;
import fitness.report.daily.TimedRecord;
import fitness.report.dto.HrmDailyDto;
import app.bridge.AppConfigBridge;
import app.chart.model.AxisStyle;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.chartlabel.HeartRateRangeLabelFormatter;
import com.mibetro.sport.data.util.RateChartUtil;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.RateCombinedChartItemDecoration;
import com.xiaomi.viewlib.chart.view.CombinedChartRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class RateMonthFragment extends BaseRateFragment<CombinedChartRecyclerView, AxisStyle, RateCombinedChartItemDecoration> {
    @BindView(R.id.averageView)
    DataItemValueView averageView;
    @BindView(R.id.rhrView)
    DataItemValueView rhrView;

    /**
     * A missing or empty report list still calls onDataReady(null, null), which clears the chart.
     * Reports with the same timestamp keep only the later one, and any element that is not an
     * HrmDaily throws ClassCastException.
     */
    private void handleHrmReports(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> hrmDailyList = dataMap.get(FitnessDataKey.HrmReport);
        if (hrmDailyList != null && hrmDailyList.size() > 0) {
            Map map = new HashMap<>();
            for (Object record : hrmDailyList) {
                TimedRecord heartRateRecord = (HrmDaily) record;
                map.put(heartRateRecord.timestamp, heartRateRecord);
            }
            onDataReady(null, map);
        } else {
            onDataReady(null, null);
        }
    }

    /**
     * Summaries arrive already as HrmDailyDto, so they are stored as they are under their
     * timestamp. A missing list leaves dataByKey unchanged.
     */
    private void handleHrmSummaries(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> records = dataMap.get(FitnessDataKey.HrmReportSummary);
        if (records != null) {
            for (Object record : records) {
                HrmDailyDto daily = (HrmDailyDto) record;
                dataByKey.put(daily.timestamp, daily);
            }
        }
    }

    private void openHealthHelp(Object o) throws Exception {
        String url = AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthHeartRate;
        NavigationHelper.getInstance().openWebPage(getContext(), "", url);
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dataMap) {
        // Summaries are stored before the reports reach onDataReady, so the selected-item values
        // can be read from dataByKey at that point.
        handleHrmSummaries(dataMap);
        handleHrmReports(dataMap);
    }

    @Override
    protected void onSelectedDataChanged(HrmDailyDto item, LocalDate date) {
        // A missing item or a value of 0 or less shows the default string instead of a number. For
        // example, averageHeartRate 0 shows the default, while 58 shows "58".
        averageView.setValue((item != null && item.averageHeartRate > 0) ? String.valueOf(item.averageHeartRate) : getString(R.string.health_value_default));
        rhrView.setValue((item != null && item.restingHeartRate != null && item.restingHeartRate > 0) ? String.valueOf(item.restingHeartRate) : getString(R.string.health_value_default));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rate_month;
    }

    @Override
    protected int getTimeUnit() {
        return 2;
    }

    @Override
    protected int getDefaultWindowSize() {
        return 2;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // chartConfig is taken from the combined chart before setupChart, because configureChart
        // passes it to the item decoration.
        chartConfig = recyclerView.chart;
        ImageView imgHelp = view.findViewById(R.id.img_right);
        ClickBinder.bindClick(imgHelp, o -> {openHealthHelp(o);});
        readArguments();
        setupChart();
    }

    @Override
    protected void onScrollIdle(RecyclerView rv) {
        // Uses RateChartUtil rather than the generic ChartScrollUtil to collect the visible items
        // of the combined chart once scrolling stops.
        updateChartData(RateChartUtil.getVisibleChartData(rv, visibleItemCount));
    }

    @Override
    protected void configureChart() {
        // The range label formatter gets the context so its labels can use resources; the
        // decoration is attached to the recycler so it draws over the items.
        itemDecoration = new RateCombinedChartItemDecoration(chartComponent, highlightComponent, chartConfig);
        itemDecoration.setFormatter(new HeartRateRangeLabelFormatter(0, 2, getContext()));
        recyclerView.addItemDecoration(itemDecoration);
    }
}
