/*
 * Hosts the four stress chart tabs and the panels under the chart. getFragmentClass and
 * getFragmentTag map tab positions to day, week, month and year children; selections arrive in
 * onDataSelected and the summary through updateSummary. The summary and rank distribution come
 * from a StressDailyDto. The last-30-days panel shows only in the day view for today, using data
 * fetched once through RxJava and cached in pressureData. The measurement panel lists the latest
 * three measurements, and onDestroyView disposes the pending request.
 */
package com.mibetro.sport.data.sportbasic.stress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.bridge.AppConfigBridge;
import app.fitness.api.MaiApiRequests;
import app.sport.data.PressureRankItem;
import app.util.ClickBinder;
import app.util.NavigationHelper;
import fitness.report.dto.StressDailyDto;
import fitness.report.dto.TimedEntity;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.data.recycler.adapter.DistributeViewAdapter;
import com.mibetro.sport.data.recycler.itemdecoration.ColorDistItemDecoration;
import com.mibetro.sport.data.recycler.layoutmanager.FullyLinearLayoutManager;
import com.mibetro.sport.data.sportbasic.BasicSportFragment;
import com.mibetro.sport.data.sportbasic.measure.MeasureDayFragment;
import com.mibetro.sport.data.sportbasic.measure.MeasureItemAdapter;
import com.mibetro.sport.data.sportbasic.measure.MeasureMonthFragment;
import com.mibetro.sport.data.util.ChartEntryUtil;
import com.mibetro.sport.data.util.PressureEntries;
import com.mibetro.sport.data.view.DataItemValueView;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

public class PressureFragment extends BasicSportFragment<BasePressureFragment> {

    /**
     * Found by id in initViews, not bound.
     */
    DataItemValueView averageView;
    DataItemValueView maxView;
    DataItemValueView minView;
    RecyclerView distributeRecycler;
    @BindView(R.id.sport_basic_content)
    LinearLayout basicContent;
    View summaryContainer;
    View last30dayContainer;
    View insightsContainer;
    private List<PressureRankItem> distributeItems;
    private DistributeViewAdapter distributeAdapter;
    private RecyclerView measureRecycler;
    private View measureView;
    private MeasureItemAdapter measureAdapter;


    /**
     * Cached last-30-days data; once set, day-view selections skip the request.
     */
    private HealthViewModel.WatchDataPressureView pressureData;
    private Disposable pressureRequest;


    /**
     * Any entry that is not a StressDailyDto, null included, hides both panels. The summary shows
     * only for a positive score, with a default string where the max or min measurement is
     * missing.
     */
    private <T extends TimedEntity> void bindEntry(T entry) {

        if (entry instanceof StressDailyDto) {
            StressDailyDto summary = (StressDailyDto) entry;
            if (summary != null && summary.score > 0) {
                summaryContainer.setVisibility(View.VISIBLE);
                averageView.setValue(String.valueOf(summary.count));
                maxView.setValue(String.valueOf(summary.maxStress != null ? summary.maxStress.stress : getString(R.string.health_value_default)));
                minView.setValue(String.valueOf(summary.minStress != null ? summary.minStress.stress : getString(R.string.health_value_default)));
            } else {
                summaryContainer.setVisibility(View.GONE);
            }

            // The adapter was built over distributeItems, so that list is cleared and refilled in
            // place before refresh.
            List types = PressureEntries.buildPressureRanks(activity, summary);
            if (types != null && types.size() > 0) {
                ChartEntryUtil.markHighlightEntries(types);
                distributeRecycler.setVisibility(View.VISIBLE);
                distributeItems.clear();
                distributeItems.addAll(types);
                distributeAdapter.refresh();
            } else {
                distributeRecycler.setVisibility(View.GONE);
            }
        }else {
            summaryContainer.setVisibility(View.GONE);
            distributeRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateSummary(TimedEntity entry, LocalDate date, int rangeType) {
        bindEntry(entry);
    }

    /**
     * Positions 1, 2 and 3 give week, month and year; any other position gives the day view.
     */
    @Override
    protected Class getFragmentClass(int position) {
        if (position == 2) {
            return PressureMonthFragment.class;
        }
        if (position == 1) {
            return PressureWeekFragment.class;
        }
        if (position == 3) {
            return PressureYearFragment.class;
        }
        return PressureDayFragment.class;
    }

    /**
     * Each tag must stay paired with the class getFragmentClass returns for the same position.
     */
    @Override
    protected String getFragmentTag(int position) {
        if (position == 2) {
            return "PressureMonthFragment";
        }
        if (position == 1) {
            return "PressureWeekFragment";
        }
        if (position == 3) {
            return "PressureYearFragment";
        }
        return "PressureDayFragment";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Inflated without a parent and appended to basicContent, which must already be bound.
        View layout = LayoutInflater.from(activity).inflate(R.layout.fragment_pressure_content, null, false);
        basicContent.addView(layout);
        last30dayContainer = layout.findViewById(R.id.container_last_30day);
        insightsContainer = layout.findViewById(R.id.insights_container);
        insightsContainer.setVisibility(View.GONE);
        initViews(layout);
        ImageView helper = view.findViewById(R.id.img_right);
        // The help icon sits in the host view, not in the inflated content.
        ClickBinder.bind(helper, o -> openStressHelp(o));
    }

    private void initViews(View view) {
        // Every view here is looked up in the inflated content; the three values sit inside
        // summaryContainer.
        summaryContainer = view.findViewById(R.id.summary_container);
        averageView = summaryContainer.findViewById(R.id.averageView);
        maxView = summaryContainer.findViewById(R.id.maxView);
        minView = summaryContainer.findViewById(R.id.minView);

        distributeRecycler = view.findViewById(R.id.recycler_press_distribute);
        distributeItems = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(activity);
        distributeRecycler.setLayoutManager(layoutManager);
        ColorDistItemDecoration decoration = new ColorDistItemDecoration();
        distributeRecycler.addItemDecoration(decoration);
        distributeAdapter = new DistributeViewAdapter(activity, distributeItems, 4);
        distributeRecycler.setAdapter(distributeAdapter);
        distributeRecycler.setHasFixedSize(true);

        // 测量记录
        measureView = view.findViewById(R.id.measure_view);
        measureRecycler = view.findViewById(R.id.measure_recycler_view);
        measureAdapter = new MeasureItemAdapter();
        // Measurement times show as hour:minute, then month/day.
        measureAdapter.setDateFormat("HH:mm MM/dd");
        measureRecycler.setAdapter(measureAdapter);
    }

    /**
     * Opens the stress help page from the app config; the click value is unused.
     */
    private void openStressHelp(Object o) throws Exception {
        NavigationHelper.getInstance().openWebPage(getContext(), "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthStress);
    }

    @Override
    public void onDataSelected(RecyclerEntryGroup group, TimedEntity entry, int rangeType) {
        super.onDataSelected(group, entry, rangeType);
        //显示30天压力
        if (rangeType == 0) {
            if (pressureData == null) {
                requestPressureData();
            } else {
                boolean isToday = isToday();
                showLast30Days(isToday);
            }
        } else {
            showLast30Days(false);
        }

        //显示测量记录
        if (measureAdapter != null) {
            // The list is emptied on each selection, so a non-summary entry leaves it blank; the
            // click listener is reset to open the page for the current range.
            measureAdapter.setItems(new ArrayList<>());
            measureAdapter.notifyDataSetChanged();
        }
        measureView.setOnClickListener(v -> openMeasureReport(rangeType, v));

        if (entry instanceof StressDailyDto) {
            StressDailyDto summary = (StressDailyDto) entry;
            List<MeasureShadowRM> shadowRMS = null;
            // Keeps only the last three measurements, e.g. indices 2 to 4 of five, and sorts them
            // newest first. subList is a view, so the sort reorders summary.measureShadows itself.
            if (summary.measureShadows != null && summary.measureShadows.size() > 3) {
                int size = summary.measureShadows.size();
                shadowRMS = summary.measureShadows.subList(size - 3, size);
            } else {
                shadowRMS = summary.measureShadows;
            }
            if (shadowRMS != null) {
                Collections.sort(shadowRMS, (o1, o2) -> (int) (o2.realmGet$time() - o1.realmGet$time()));
            }
            measureAdapter.setItems(shadowRMS);
            measureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prints the failure; nothing is shown or retried.
     */
    private void onPressureError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (isPageInvalid()) return;
    }

    private void onPressureResult(MaiCommonResult result) throws Exception {
        if (isPageInvalid()) return;
        // Caches data only from a non-null, successful result with a body, then shows the panel if
        // today is selected.
        if (result != null && result.isSuccess() && result.resultBodyObject != null) {
            pressureData = (HealthViewModel.WatchDataPressureView) result.resultBodyObject;
            boolean isToday = isToday();
            showLast30Days(isToday);
        }
    }

    /**
     * Passes the selected child's date in seconds and the report key; the day view opens the day
     * page, every other range the month page.
     */
    private void openMeasureReport(int rangeType, View v) {
        Bundle param = new Bundle();
        param.putLong("key_param1", DateUtil.toSeconds(currentFragment.getDate()));
        param.putString("key_param2", "watch_pressure_report");
        if (rangeType == 0) {
            openPage(MeasureDayFragment.class, param);
        } else {
            openPage(MeasureMonthFragment.class, param);
        }
    }

    private void requestPressureData() {
        // Results arrive on the main thread; the disposable is kept for onDestroyView.
        pressureRequest = MaiApiRequests.fetchWatchDataPressureView(4, LocalDate.now(), 0).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onPressureResult(result), throwable -> onPressureError(throwable));
    }

    private boolean isToday() {
        LocalDate today = LocalDate.now();
        // False when no child is current.
        return currentFragment != null && today.equals(currentFragment.getDate());
    }


    /**
     * Adds the child panel once under its tag, and afterwards only shows it and hands it new data.
     * commitAllowingStateLoss lets the commit run after state is saved, though the change may then
     * be lost on restore. If construction throws, the transaction is still committed without the
     * add.
     */
    private void showLast30Days(boolean show) {
        if (show && pressureData != null) {
            last30dayContainer.setVisibility(View.VISIBLE);
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction ft = childFragmentManager.beginTransaction();

            StressLast30dayFragment stressLast30dayFragment = (StressLast30dayFragment) childFragmentManager.findFragmentByTag("StressLast30dayFragment");
            if (stressLast30dayFragment == null) {
                try {
                    stressLast30dayFragment = new StressLast30dayFragment();
                    stressLast30dayFragment.setPressureView(pressureData);
                    ft.add(R.id.container_last_30day, stressLast30dayFragment, "StressLast30dayFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ft.commitAllowingStateLoss();
            } else {
                ft.show(stressLast30dayFragment);
                stressLast30dayFragment.setPressureView(pressureData);
                ft.commitAllowingStateLoss();
            }
        } else {
            last30dayContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the callbacks from touching views after the view is gone.
        if (pressureRequest != null && !pressureRequest.isDisposed()) {
            pressureRequest.dispose();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

}
