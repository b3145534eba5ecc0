/*
 * Week view of heart-rate data. onFitnessDataReady stores daily summary records in dataByKey for
 * the readouts and passes the per-day reports, keyed by timestamp, to the base class through
 * onDataReady. onSelectedDataChanged writes a selected summary into the average and resting
 * heart-rate views. initView wires the help icon, reads arguments and sets up the chart, while
 * configureChart attaches a range-label decoration. onScrollIdle pushes the data for the visible
 * items to the chart.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.NavigationHelper;
import app.util.ClickBinder;
import app.bridge.AppConfigBridge;
import fitness.report.daily.HrmDaily;
import fitness.report.dto.HrmDailyDto;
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

public class RateWeekFragment extends BaseRateFragment<CombinedChartRecyclerView, AxisStyle, RateCombinedChartItemDecoration> {
    @BindView(R.id.averageView)
    DataItemValueView averageView;
    @BindView(R.id.rhrView)
    DataItemValueView rhrView;

    // Summaries are indexed first, then the per-day reports are handed to the chart.
    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dataGroup) {
        // Each summary is stored under its timestamp, so a later record with the same timestamp
        // replaces an earlier one; a missing list leaves dataByKey unchanged.
        List hPoints = dataGroup.get(FitnessDataKey.HrmReportSummary);
        if (hPoints != null) {
            for (HrmDailyDto hdto : (List<HrmDailyDto>)hPoints) {
                dataByKey.put(hdto.timestamp, hdto);
            }
        }
        hPoints = dataGroup.get(FitnessDataKey.HrmReport);
        // A missing or empty report list reaches onDataReady as null rather than as an empty map.
        if (hPoints != null && hPoints.size() > 0) {
            Map map = new HashMap<>();
            for(HrmDaily item: (List<HrmDaily>)hPoints) {
                // Duplicate timestamps keep only the last report in list order.
                map.put(item.timestamp, item);
            }
            onDataReady(null, map);
        } else {
            onDataReady(null, null);
        }
    }

    @Override
    protected void onSelectedDataChanged(HrmDailyDto item, LocalDate date) {
        // A null item, or an average of zero or below, shows the default placeholder string; for
        // example, 72 shows "72" and 0 shows the placeholder.
        averageView.setValue(item!=null && item.averageHeartRate > 0 ? String.valueOf(item.averageHeartRate) : getString(R.string.health_value_default));
        // restingHeartRate is a boxed value, so it is null-checked before the comparison unboxes
        // it, which would otherwise throw NullPointerException.
        rhrView.setValue(item!=null && item.restingHeartRate !=null && item.restingHeartRate > 0 ? String.valueOf(item.restingHeartRate) : getString(R.string.health_value_default));
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // chartConfig is taken from the chart view after super.initView and before setupChart;
        // configureChart passes it to the decoration.
        chartConfig = recyclerView.chart;
        ImageView imageView = contentView.findViewById(R.id.img_right);
        ClickBinder.bind(imageView, arg -> openHeartRateHelp(arg));
        // Arguments are read before setupChart, so the chart is set up with them already loaded.
        readArguments();
        setupChart();
    }

    private void openHeartRateHelp(Object arg) throws Exception {
        // Opens the heart-rate help page from the app configuration with an empty title.
        NavigationHelper.getInstance().openWebPage(getContext(), "",  AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthHeartRate);
    }

    @Override
    protected void onScrollIdle(RecyclerView recyclerView) {
        updateChartData(RateChartUtil.getVisibleChartData(recyclerView, visibleItemCount));
    }

    @Override
    protected void configureChart() {
        itemDecoration = new RateCombinedChartItemDecoration(chartComponent, highlightComponent, chartConfig);
        // The week formatter is built with 1 as its second argument, the same value getTimeUnit
        // returns; the year fragment uses 3 in both places.
        itemDecoration.setFormatter(new HeartRateRangeLabelFormatter(0, 1, getContext()));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected int getDefaultWindowSize() {
        // The week fragment returns 3 here, while the year fragment returns 2.
        return 3;
    }

    @Override
    protected int getTimeUnit() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rate_week;
    }
}
