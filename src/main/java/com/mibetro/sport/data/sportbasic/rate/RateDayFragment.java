/*
 * Shows one day of heart-rate data in a scrolling line chart, with four summary values for the
 * selected day. onFitnessDataReady stores the daily reports in dataByKey first, then passes the
 * per-sample records to onDataReady. When the fragment becomes visible and watchData is still
 * empty, it sends one network request. On the main thread, a successful result is kept in
 * watchData. If the selected date is today, a child RateLast30dayFragment is then shown. The
 * request's Disposable is released in onDestroyView.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.NavigationHelper;
import fitness.report.daily.HrmDaily;
import fitness.report.dto.HrmDailyDto;
import app.fitness.api.MaiApiRequests;
import app.bridge.AppConfigBridge;
import app.chart.model.ScatterStyle;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.data.sportbasic.chartlabel.HeartRateLabelFormatter;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.fitness.getter.daily.record.BaseFitnessRecord;
import com.mibetro.sport.fitness.getter.daily.record.DailyHeartRateRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.LineChartItemDecoration;
import com.xiaomi.viewlib.chart.util.ChartScrollUtil;
import com.xiaomi.viewlib.chart.view.LineChartRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class RateDayFragment extends BaseRateFragment<LineChartRecyclerView, ScatterStyle, LineChartItemDecoration> {
    @BindView(R.id.container_last_30day)
    View containerLast30day;

    @BindView(R.id.averageView)
    DataItemValueView averageView;
    @BindView(R.id.restView)
    DataItemValueView restView;
    @BindView(R.id.maxView)
    DataItemValueView maxView;
    @BindView(R.id.minView)
    DataItemValueView minView;

    /**
     * Body of the last successful heart-rate response. While it is null, onVisible requests again
     * and the last-30-day container stays hidden.
     */
    private HealthViewModel.WatchDataHeartrateView watchData;
    /**
     * Handle to the in-flight heart-rate request, kept so onDestroyView can cancel it.
     */
    private Disposable disposable;

    /**
     * Builds a map from each sample's time to the record and hands it to onDataReady as the first
     * argument. Two records with the same time keep only the later one. A missing or empty list
     * still calls onDataReady(null, null), so the chart is cleared rather than left stale. Any
     * element that is not a DailyHeartRateRecord throws ClassCastException.
     */
    private void handleHrmRecords(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> hrmRecords = dataMap.get(FitnessDataKey.HrmRecord);
        if (hrmRecords != null && hrmRecords.size() > 0) {
            Map map = new HashMap<>();
            for (Object record : hrmRecords) {
                BaseFitnessRecord heartRateRecord = (DailyHeartRateRecord) record;
                map.put(heartRateRecord.time, heartRateRecord);
            }
            onDataReady(map, null);
        } else {
            onDataReady(null, null);
        }
    }

    /**
     * Wraps each HrmDaily report in an HrmDailyDto and stores it in dataByKey under its timestamp,
     * replacing any earlier entry with the same timestamp. A missing list leaves dataByKey
     * unchanged.
     */
    private void handleHrmReports(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> records = dataMap.get(FitnessDataKey.HrmReport);
        if (records != null) {
            for (Object record : records) {
                HrmDaily daily = (HrmDaily) record;
                dataByKey.put(daily.timestamp, new HrmDailyDto(daily));
            }
        }
    }

    /**
     * Opens the heart-rate help page, whose URL comes from the app config; initView binds this to
     * the header's right icon.
     */
    private void openHealthHelp(Object o) throws Exception {
        String url = AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthHeartRate;
        NavigationHelper.getInstance().openWebPage(getContext(), "", url);
    }

    /**
     * Results that arrive after the view is gone are dropped. A failed result or one with an empty
     * body leaves watchData null, so the next onVisible retries.
     */
    private void onHeartrateResult(MaiCommonResult result) throws Exception {
        if (isViewInvalid()) {
            return;
        }
        // Only a successful response with a body is stored, and the 30-day section is refreshed
        // right away.
        if (result != null && result.isSuccess() && result.resultBodyObject != null) {
            this.watchData = (HealthViewModel.WatchDataHeartrateView) result.resultBodyObject;
            updateLast30dayView(isToday());
        }
    }

    /**
     * Prints the error only. watchData stays null, so the request is sent again the next time the
     * fragment becomes visible.
     */
    private void onHeartrateError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (isViewInvalid()) {
            return;
        }
    }

    private void requestHeartrateData() {
        // Results are delivered on the main thread because both handlers touch views and the child
        // fragment manager.
        disposable = MaiApiRequests.fetchWatchDataHeartrateView(4, LocalDate.now())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onHeartrateResult(result),
                        throwable -> onHeartrateError(throwable));
    }

    /**
     * False whenever selectedDate2 is null or any day other than the current local date.
     */
    private boolean isToday() {
        return LocalDate.now().equals(selectedDate2);
    }

    /**
     * The 30-day child fragment is only shown when today is selected and data has loaded; in every
     * other case the container is hidden. An existing child found under the tag is shown again and
     * given the new data; otherwise a new child is created with the data before it is added.
     */
    private void updateLast30dayView(boolean isToday) {
        if (isToday && watchData != null) {
            containerLast30day.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag must match the one used in add below, or a new child is added on every call.
            RateLast30dayFragment fragment = (RateLast30dayFragment) fragmentManager.findFragmentByTag("RateLast30dayFragment");
            if (fragment == null) {
                try {
                    fragment = new RateLast30dayFragment();
                    fragment.setWatchData(watchData);
                    transaction.add(R.id.container_last_30day, fragment, "RateLast30dayFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // commitAllowingStateLoss does not throw if the parent's state was already saved,
                // for example when a response arrives while the activity is stopping.
                transaction.commitAllowingStateLoss();
            } else {
                transaction.show(fragment);
                fragment.setWatchData(watchData);
                transaction.commitAllowingStateLoss();
            }
        } else {
            containerLast30day.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dataMap) {
        FitnessLogger.logInfo("RateDayFragment", "getFitnessData size: " + dataMap.size());
        // Reports go into dataByKey before handleHrmRecords calls onDataReady, so anything
        // onDataReady triggers already sees them.
        handleHrmReports(dataMap);
        handleHrmRecords(dataMap);
    }

    @Override
    protected void onChartDataUpdated() {
        super.onChartDataUpdated();
        // The selected date may have changed with the chart data, so the 30-day section is shown
        // or hidden again.
        updateLast30dayView(isToday());
    }

    @Override
    protected void onSelectedDataChanged(HrmDailyDto item, LocalDate date) {
        // A missing item or a value of 0 or less shows "--". For example, restingHeartRate 62
        // shows "62", while null or 0 shows "--".
        averageView.setValue((item != null && item.averageHeartRate > 0) ? String.valueOf(item.averageHeartRate) : "--");
        restView.setValue((item != null && item.restingHeartRate != null && item.restingHeartRate > 0) ? String.valueOf(item.restingHeartRate) : "--");
        maxView.setValue((item != null && item.maxHrm != null && item.maxHrm.hrm > 0) ? String.valueOf(item.maxHrm.hrm) : "--");
        minView.setValue((item != null && item.minHrm != null && item.minHrm.hrm > 0) ? String.valueOf(item.minHrm.hrm) : "--");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rate_day;
    }

    @Override
    protected int getTimeUnit() {
        return 0;
    }

    @Override
    protected int getDefaultWindowSize() {
        return 5;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // chartConfig comes from the recycler's chart before setupChart runs; configureChart hands
        // it to the item decoration.
        chartConfig = recyclerView.chart;
        ImageView imgHelp = view.findViewById(R.id.img_right);
        ClickBinder.bindClick(imgHelp, o -> {openHealthHelp(o);});
        readArguments();
        setupChart();
    }

    @Override
    protected void onScrollIdle(RecyclerView rv) {
        // Once scrolling stops, the chart data is recomputed from the items currently visible in
        // the recycler.
        updateChartData(ChartScrollUtil.getVisibleChartData(rv, visibleItemCount));
    }

    @Override
    protected void configureChart() {
        // The line chart's labels are formatted by HeartRateLabelFormatter, and the decoration is
        // attached to the recycler so it draws over the items.
        itemDecoration = new LineChartItemDecoration(chartComponent, highlightComponent, chartConfig);
        itemDecoration.setFormatter(new HeartRateLabelFormatter(0));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Requests only while no result has been stored, so a successful load is not fetched again
        // on later visits.
        if (watchData == null) {
            requestHeartrateData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the pending request keeps a late response from reaching views that no longer
        // exist.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
