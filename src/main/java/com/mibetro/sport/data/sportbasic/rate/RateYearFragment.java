/*
 * Year view of heart-rate data, built the same way as the week view but with its own layout,
 * window size, time unit and label formatter. Summary records go into dataByKey and drive the
 * average and resting readouts when a chart item is selected. Per-day reports are keyed by
 * timestamp and handed to the base class through onDataReady. initView wires the help icon, reads
 * arguments and sets up the chart, and onScrollIdle refreshes the chart from the visible items.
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

public class RateYearFragment extends BaseRateFragment<CombinedChartRecyclerView, AxisStyle, RateCombinedChartItemDecoration> {
    @BindView(R.id.averageView)
    DataItemValueView averageView;
    @BindView(R.id.rhrView)
    DataItemValueView rhrView;

    // Summaries are indexed first, then the per-day reports are handed to the chart.
    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dataGroup) {
        // A later summary with the same timestamp overwrites an earlier one in dataByKey; a
        // missing list adds nothing.
        List hPoints = dataGroup.get(FitnessDataKey.HrmReportSummary);
        if (hPoints != null) {
            for (HrmDailyDto hdto : (List<HrmDailyDto>)hPoints) {
                dataByKey.put(hdto.timestamp, hdto);
            }
        }
        hPoints = dataGroup.get(FitnessDataKey.HrmReport);
        // When the report list is absent or empty, onDataReady receives null instead of an empty
        // map.
        if (hPoints != null && hPoints.size() > 0) {
            Map map = new HashMap<>();
            for(HrmDaily item: (List<HrmDaily>)hPoints) {
                // Reports sharing a timestamp collapse to the last one in the list.
                map.put(item.timestamp, item);
            }
            onDataReady(null, map);
        } else {
            onDataReady(null, null);
        }
    }

    @Override
    protected void onSelectedDataChanged(HrmDailyDto item, LocalDate date) {
        // The placeholder string is shown for a null item or an average that is not positive; for
        // example, 65 shows "65".
        averageView.setValue(item!=null && item.averageHeartRate > 0 ? String.valueOf(item.averageHeartRate) : getString(R.string.health_value_default));
        // The null check on the boxed restingHeartRate prevents a NullPointerException when the
        // comparison unboxes it.
        rhrView.setValue(item!=null && item.restingHeartRate !=null && item.restingHeartRate > 0 ? String.valueOf(item.restingHeartRate) : getString(R.string.health_value_default));
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // chartConfig must be assigned before setupChart; configureChart hands it to the
        // decoration.
        chartConfig = recyclerView.chart;
        ImageView imageView = contentView.findViewById(R.id.img_right);
        ClickBinder.bind(imageView, arg -> openHeartRateHelp(arg));
        // Arguments are loaded before the chart is set up.
        readArguments();
        setupChart();
    }
    private void openHeartRateHelp(Object arg) throws Exception {
        // The help link comes from the app configuration, and the page title is empty.
        NavigationHelper.getInstance().openWebPage(getContext(), "",  AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthHeartRate);
    }

    @Override
    protected void onScrollIdle(RecyclerView recyclerView) {
        updateChartData(RateChartUtil.getVisibleChartData(recyclerView, visibleItemCount));
    }

    @Override
    protected void configureChart() {
        itemDecoration = new RateCombinedChartItemDecoration(chartComponent, highlightComponent, chartConfig);
        // The year formatter uses 3 as its second argument, the value getTimeUnit also returns
        // here.
        itemDecoration.setFormatter(new HeartRateRangeLabelFormatter(0, 3, getContext()));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected int getDefaultWindowSize() {
        // The year fragment returns 2 here, compared with 3 in the week fragment.
        return 2;
    }

    @Override
    protected int getTimeUnit() {
        return 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rate_year;
    }
}
