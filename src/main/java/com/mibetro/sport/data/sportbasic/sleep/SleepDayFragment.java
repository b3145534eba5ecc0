/*
 * Shows one day of sleep data in a pager of days, loading a window of about five days at a time
 * and extending the list when the user pages to either end. onVisible resets the list and calls
 * loadRange, which sets startTime, endTime and loadMode and requests watch sleep reports.
 * onFitnessDataReady then stores reports by date in sleepByDate and merges day records into
 * records, newest first, which the pager adapter reads. Selecting a page sets defaultDate and
 * fills the score, duration, stage lists and SpO2 views from that day's MeasureDto. A separate
 * request fetches a 30-day view, shown in a child fragment only while the selected day is today.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.secure.prefs.UserInfoStore;
import app.util.NavigationHelper;
import app.util.ClickBinder;
import app.fitness.api.MaiApiRequests;
import app.bridge.AppConfigBridge;
import app.sport.data.PressureRankItem;
import fitness.report.daily.SleepDayRecord;
import fitness.report.dto.MeasureDto;

import com.mibetro.sport.R;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.event.SleepVisibleEvent;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.data.recycler.adapter.DistributeViewAdapter;
import com.mibetro.sport.data.recycler.itemdecoration.ColorDistItemDecoration;
import com.mibetro.sport.data.recycler.layoutmanager.FullyLinearLayoutManager;
import com.mibetro.sport.data.sportbasic.sleep.recycler.SleepDayPageAdapter;
import com.mibetro.sport.data.sportbasic.sleep.view.ViewPagerAdapter;
import com.mibetro.sport.data.util.SleepDataUtil;
import com.mibetro.sport.data.util.ChartEntryUtil;
import com.mibetro.sport.fitness.getter.daily.record.DailySleepRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.viewpager.ViewPager2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

@BusEventType
public class SleepDayFragment extends BaseSleepFragment {
    private DistributeViewAdapter distributeAdapter;
    private SleepDayPageAdapter sleepPageAdapter;
    /**
     * Reads the records list directly, so each change to that list is followed by
     * notifyDataSetChanged.
     */
    ViewPagerAdapter pagerAdapter;

    @BindView(R.id.view_pager)
    ViewPager2 viewPager2;
    @BindView(R.id.summary_container)
    View summaryContainerView;
    @BindView(R.id.img_right)
    View summaryRightView;
    @BindView(R.id.sleep_score)
    TextView scoreView;
    @BindView(R.id.sleep_score_des)
    TextView scoreDesView;
    @BindView(R.id.summary_spo2_avg)
    View summarySpo2Avg;
    @BindView(R.id.spo2_avg)
    TextView tvSpo2Avg;

    @BindView(R.id.hour_real_num)
    TextView hourRealNumView;
    @BindView(R.id.hour_real_unit)
    TextView hourRealNumUnitView;
    @BindView(R.id.min_real_num)
    TextView minRealNumView;
    @BindView(R.id.min_real_unit)
    TextView minRealUnitView;
    @BindView(R.id.hour_traget_num)
    TextView hourTargetNumView;
    @BindView(R.id.hour_traget_unit)
    TextView hourTargetNumUnitView;
    @BindView(R.id.min_traget_num)
    TextView minTargetNumView;
    @BindView(R.id.min_traget_unit)
    TextView minTargetUnitView;
    @BindView(R.id.percent_image_value)
    View percentView;
    @BindView(R.id.percent_default_image_value)
    View percentDefaultView;

    @BindView(R.id.recycler_sleep_items)
    RecyclerView sleepItemsRecycler;
    @BindView(R.id.recycler_sleep_distribute)
    RecyclerView distributeRecycler;

    @BindView(R.id.container_last_30day)
    View containerLast30day;

    private Disposable reportSubscription;
    private HealthViewModel.WatchDataSleepView watchData;

    private MaiUserModel.MaiUserAccount account;
    /**
     * Scratch map for one load: filled from the response, read while building records, then
     * cleared.
     */
    Map<LocalDate, DailySleepRecord> recordsByDate = new HashMap<>();
    /**
     * Days shown by the pager, newest at index 0; a day with no data gets an empty
     * DailySleepRecord for that day, so the list has no gaps.
     */
    List<DailySleepRecord> records = new ArrayList<>();
    /**
     * Shared with distributeAdapter; changed in place and then the adapter is refreshed.
     */
    private List<PressureRankItem> distributeItems = new ArrayList<>();
    /**
     * Shared with sleepPageAdapter; changed in place and then the adapter is notified.
     */
    private List<SleepDayRecord.SleepSegmentSummary> sleepItems = new ArrayList<>();
    private ViewPager2.OnPageChangeCallback pageChangeListener;
    /**
     * Start-of-day seconds of the date that loadRange builds its window around.
     */
    private long selectedTime;
    /**
     * 0 loads around defaultDate, 1 loads older days and 2 loads newer days. loadRange sets it
     * only when it starts a load, so the pending result is merged using its own direction.
     */
    private int loadMode;
    /**
     * Days per load; in mode 0 half of it (5 / 2 = 2) is the number of days kept on each side of
     * the selected day.
     */
    private int dayRange = 5;
    /**
     * Set in loadRange and cleared by both onFitnessDataReady and onFitnessDataComplete. While
     * set, new loadRange calls do nothing.
     */
    private boolean loading = false;
    /**
     * Cleared by SleepVisibleEvent so the next onVisible keeps the current list; that onVisible
     * then sets it back to true.
     */
    private boolean needsReload = true;

    @Override
    public void onChartDataUpdated() {

    }

    /**
     * Keys each SleepDayRecord by the local date of its timestamp, so a later report for the same
     * date replaces an earlier one.
     */
    private void applySleepReports(Map<FitnessDataKey, List<Object>> map) {
        List<Object> sleepList = map.get(FitnessDataKey.SleepReport);
        if (sleepList != null) {
            for (int i = 0, n = sleepList.size(); i < n; i++) {
                SleepDayRecord sleepReport = (SleepDayRecord) sleepList.get(i);
                LocalDate date = DateUtil.toLocalDateFromSeconds(sleepReport.timestamp);
                sleepByDate.put(date, new MeasureDto(sleepReport));
            }
        }
    }

    /**
     * Merges one response into records for the window startTime..endTime that loadRange set, then
     * moves the pager so defaultDate stays selected.
     */
    private void applySleepRecords(Map<Long, List<Object>> map) {
        List<Object> sleepList = map.get(FitnessDataKey.SleepRecord);
        if (sleepList != null) {
            for (Object entry : sleepList) {
                DailySleepRecord record = (DailySleepRecord) entry;
                LocalDate date = DateUtil.toLocalDateFromSeconds(record.time);
                recordsByDate.put(date, record);
            }
        }
        // endTime is an exclusive midnight, so stepping back one hour lands on the last day
        // loaded: for a window ending at the midnight after day D, endDate is D.
        LocalDate endDate = DateUtil.toLocalDateFromSeconds((endTime - 3600));
        LocalDate startDate = DateUtil.toLocalDateFromSeconds(startTime);
        // Initial and older loads walk from the newest day down and append, which keeps records
        // newest first, e.g. D, D-1, ... D-4.
        if (loadMode == 1 || loadMode == 0) {
            for (LocalDate currentDate = endDate; !currentDate.isBefore(startDate); currentDate = currentDate.minusDays(1)) {
                DailySleepRecord localRecord = recordsByDate.get(currentDate);
                if (localRecord == null) {
                    localRecord = new DailySleepRecord(DateUtil.toSeconds(currentDate));
                }
                records.add(localRecord);
            }
        }
        // Newer loads walk upward and insert each day at index 0, so days D+1..D+6 end up as
        // D+6..D+1 ahead of the existing list.
        if (loadMode == 2) {
            for (LocalDate currentDate = startDate; !currentDate.isAfter(endDate); currentDate = currentDate.plusDays(1)) {
                DailySleepRecord localRecord = recordsByDate.get(currentDate);
                if (localRecord == null) {
                    localRecord = new DailySleepRecord(DateUtil.toSeconds(currentDate));
                }
                records.add(0, localRecord);
            }
        }
        // Cleared so the next response starts from an empty map.
        recordsByDate.clear();
        // Both of these modes put days ahead of defaultDate at the front; since index 0 is the
        // newest loaded day, the day count from defaultDate to it is defaultDate's index.
        if (loadMode == 2 || loadMode == 0) {
            LocalDate date = DateUtil.toLocalDateFromSeconds((endTime - 3600));
            int day = DateUtil.daysBetween(defaultDate, date);
            viewPager2.moveToItem(day, false);
            pagerAdapter.notifyDataSetChanged();
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Notifies the adapter only when something was removed.
     */
    private void clearRecords() {
        if (records != null && records.size() > 0) {
            records.clear();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFitnessDataReady(Map map) {
        // Cleared before merging, as onFitnessDataComplete also does, so the next loadRange call
        // is accepted.
        loading = false;
        applySleepReports(map);
        applySleepRecords(map);
    }

    @Override
    public void onFitnessDataComplete() {
        super.onFitnessDataComplete();
        loading = false;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Read before setupPager, which takes its sleep target for the target duration views.
        account = UserInfoStore.getInstance().getAccount();
        setupPager();
        ClickBinder.bindClick(rootView.findViewById(R.id.img_right), this::openHealthSleepPage);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // A full reload: an empty list, a window centred on defaultDate at midnight, and load mode
        // 0.
        if (needsReload) {
            loadDateArgument();
            clearRecords();
            selectedTime = DateUtil.startOfDaySeconds(defaultDate);
            loadRange(0);
        } else
            needsReload = true;
        // watchData is only set by a successful result, so the 30-day view is requested on each
        // visible until one arrives.
        if (watchData == null) {
            requestLast30Days();
        }
    }

    @Override
    public void onDestroyView() {
        // Removed and nulled so the callback from setupPager does not stay registered on the pager
        // after the view is gone.
        if (pageChangeListener != null) {
            viewPager2.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = null;
        }
        super.onDestroyView();
        // Disposing stops onLast30DaysResult from running for a finished view; that method also
        // checks isViewDestroyed.
        if (reportSubscription != null && !reportSubscription.isDisposed()) {
            reportSubscription.dispose();
        }
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        if (event instanceof SleepVisibleEvent) {
            // skip the reload on the next visible callback
            needsReload = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sleep_day;
    }

    @Override
    protected int getSleepChartType() {
        return 0;
    }

    /**
     * Sets startTime and endTime as midnight seconds, endTime exclusive, for the given direction
     * and starts the load; calls made while a load is pending are dropped.
     */
    private void loadRange(int pvDirection) {
        if (loading) {
            return;
        }
        loadMode = pvDirection;
        LocalDate selectedDate = DateUtil.toLocalDateFromSeconds(selectedTime);
        if (pvDirection == 0) {
            int dayGap = DateUtil.daysBetween(defaultDate, LocalDate.now());
            int before = dayRange / 2;
            // When defaultDate is today the window is the five days ending with the selected day:
            // for selected day D, D-4 to D.
            if (dayGap == 0) {
                LocalDate today = selectedDate.plusDays(1);
                endTime = DateUtil.startOfDaySeconds(today);
                startTime = DateUtil.startOfDaySeconds(today.minusDays(dayRange));
            } else if (dayGap > before) {
                endTime = DateUtil.startOfDaySeconds(selectedDate.plusDays(before + 1));
                startTime = DateUtil.startOfDaySeconds(selectedDate.minusDays(before));
            } else {
                // Close to today the window reaches up to today and extends further back: with
                // dayGap 1 it runs from D-4 to D+1.
                endTime = DateUtil.startOfDaySeconds(selectedDate.plusDays(dayGap + 1));
                int days = dayRange - dayGap;
                startTime = DateUtil.startOfDaySeconds(selectedDate.minusDays(days));
            }
        } else if (pvDirection == 1) {
            // Older days: the five days ending with the selected day, which onPageSelected sets to
            // the day before the oldest page.
            LocalDate today = selectedDate.plusDays(1);
            endTime = DateUtil.startOfDaySeconds(today);
            startTime = DateUtil.startOfDaySeconds(today.minusDays(dayRange));
        } else {
            // Newer days: from the selected day through five more, e.g. D to D+5, but endTime
            // never passes the midnight that ends today.
            startTime = selectedTime;
            endTime = DateUtil.startOfDaySeconds(selectedDate.plusDays(dayRange + 1));
            if (DateUtil.isFutureSeconds(endTime)) {
                endTime = DateUtil.startOfDaySeconds(LocalDate.now().plusDays(1));
            }
        }
        LocalDate end = DateUtil.toLocalDateFromSeconds(endTime);
        LocalDate start = DateUtil.toLocalDateFromSeconds(startTime);
        // Only a non-empty window sets loading and starts a load.
        if (!end.isBefore(start)) {
            String log = " startLocal:" + start + " endLocal:" + end;
            loading = true;
            loadFitnessData("watch_sleep_report", "days", startTime, endTime);
        }
    }

    private void setupPager() {
        pagerAdapter = new ViewPagerAdapter(activity, records, defaultDate);
        viewPager2.setAdapter(pagerAdapter);
        viewPager2.setReverseLayout(true);

        pageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int position) {
                super.onPageScrollStateChanged(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Once a scroll settles exactly on a page (offset 0), that page is made the
                // current item.
                if (position != -1 && position < records.size()) {
                    if (positionOffset == 0) {
                        viewPager2.setCurrentItem(position);
                    }
                }
            }

            @Override
            public void onPageSelected(int position, int state) {
                super.onPageSelected(position, state);
                if (position >= 0 && position <= records.size() - 1) {
                    // Runs first so defaultDate is the page's date before the edge checks below
                    // derive selectedTime from it.
                    SleepDayFragment.this.onPageSelected(position);
                    // On the oldest page, the load starts from the day before it; on the newest
                    // page, only when state is 1, from the day after it.
                    if (position == records.size() - 1) {
                        // last page - load earlier days
                        selectedTime = DateUtil.startOfDaySeconds(defaultDate.minusDays(1));
                        loadRange(1);
                    } else if (position == 0 && state == 1) {
                        // first page - load later days
                        selectedTime = DateUtil.startOfDaySeconds(defaultDate.plusDays(1));
                        loadRange(2);
                    }
                }
            }
        };

        viewPager2.registerOnPageChangeCallback(pageChangeListener);

        sleepItemsRecycler.setLayoutManager(new FullyLinearLayoutManager(activity));
        sleepPageAdapter = new SleepDayPageAdapter(sleepItems);
        sleepItemsRecycler.setAdapter(sleepPageAdapter);
        sleepItemsRecycler.setHasFixedSize(true);

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(activity);
        distributeRecycler.setLayoutManager(layoutManager);
        distributeRecycler.setHasFixedSize(true);
        ColorDistItemDecoration itemDecoration = new ColorDistItemDecoration();
        distributeRecycler.addItemDecoration(itemDecoration);
        distributeAdapter = new DistributeViewAdapter(activity, distributeItems, 5);
        distributeRecycler.setAdapter(distributeAdapter);
        // Target sleep in minutes from the account; 0 when there is no account or user info, which
        // bindDuration shows as 0 minutes.
        int sleepUser = 0;
        if (account != null && account.userinfo != null) {
            sleepUser = account.userinfo.sleep;
        }
        bindDuration(sleepUser, hourTargetNumView, hourTargetNumUnitView, minTargetNumView, minTargetUnitView);
    }

    /**
     * Opens the sleep help web page whose address comes from the app config.
     */
    private void openHealthSleepPage(Object o) throws Exception {
        NavigationHelper.getInstance().openWebPage(getContext(), "", AppConfigBridge.getInstance().getConfig().h5Url.helpHealthSleep);
    }

    private void onLast30DaysResult(MaiCommonResult result) throws Exception {
        if (isViewDestroyed()) {
            return;
        }
        // Only a successful result with a body sets watchData; the child fragment is shown only
        // when the selected day is today.
        if (result != null && result.isSuccess() && result.resultBodyObject != null) {
            watchData = (HealthViewModel.WatchDataSleepView) result.resultBodyObject;
            showLast30Days(isToday());
        }
    }

    /**
     * Only logs the error; watchData stays null, so the next onVisible asks again.
     */
    private void onLast30DaysError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (isViewDestroyed()) {
            return;
        }
    }

    /**
     * Scales the bar to sleep time over target: 420 over a 480 target on a 400 px track gives 350
     * px, while 600 over 480 gives 500 px, capped at 400.
     */
    private void updatePercentBar(MeasureDto measure) {
        float percent = ((measure.avgHeartRate * 1.0f) / account.userinfo.sleep);
        int width = (int) (percentDefaultView.getWidth() * percent);
        ViewGroup.LayoutParams layoutParams = percentView.getLayoutParams();
        layoutParams.width = Math.min(width, percentDefaultView.getWidth());
        percentView.setLayoutParams(layoutParams);
        percentView.setBackgroundResource(R.drawable.rect_segment_sleep);
    }

    private void requestLast30Days() {
        // Any earlier request is disposed first, so only the newest result reaches
        // onLast30DaysResult.
        if (reportSubscription != null && !reportSubscription.isDisposed()) {
            reportSubscription.dispose();
        }
        reportSubscription = MaiApiRequests.fetchWatchDataSleepView(4, LocalDate.now())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(maiCommonResult -> onLast30DaysResult(maiCommonResult),
                        throwable -> onLast30DaysError(throwable));
    }


    private boolean isToday() {
        return LocalDate.now().equals(defaultDate);
    }

    /**
     * Splits a minute count into hours and minutes and shows only the non-zero parts
     * (the minutes when both are zero).
     */
    private void bindDuration(int time, TextView hourView, TextView hourUnitView, TextView minView, TextView minUnitView) {
        // 450 minutes shows "7" hours and "30" minutes; 480 shows only "8" hours; 45 shows only
        // "45" minutes.
        int hour = time / 60;
        int minute = time % 60;
        if (hour == 0 || minute == 0) {
            if (hour == 0) {
                hourView.setVisibility(View.GONE);
                hourUnitView.setVisibility(View.GONE);
                minView.setVisibility(View.VISIBLE);
                minUnitView.setVisibility(View.VISIBLE);
                minView.setText(String.valueOf(minute));
            } else {
                hourView.setVisibility(View.VISIBLE);
                hourUnitView.setVisibility(View.VISIBLE);
                minView.setVisibility(View.GONE);
                minUnitView.setVisibility(View.GONE);
                hourView.setText(String.valueOf(hour));
            }
        } else {
            hourView.setVisibility(View.VISIBLE);
            hourUnitView.setVisibility(View.VISIBLE);
            minView.setVisibility(View.VISIBLE);
            minUnitView.setVisibility(View.VISIBLE);
            hourView.setText(String.valueOf(hour));
            minView.setText(String.valueOf(minute));
        }
    }

    /**
     * Shows the 30-day child fragment only for today with data loaded, and otherwise hides its
     * container.
     */
    private void showLast30Days(boolean show) {
        if (show && watchData != null) {
            containerLast30day.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            SleepLast30dayFragment last30daySleepFragment = (SleepLast30dayFragment) getChildFragmentManager()
                    .findFragmentByTag("SleepLast30dayFragment");
            // The child is found by tag, so it is created once and then reused with the newest
            // data.
            if (last30daySleepFragment == null) {
                try {
                    last30daySleepFragment = new SleepLast30dayFragment();
                    last30daySleepFragment.setWatchData(watchData);
                    transaction.add(R.id.container_last_30day, last30daySleepFragment, "SleepLast30dayFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Allows the commit even after state has been saved, since results arrive
                // asynchronously.
                transaction.commitAllowingStateLoss();
            } else {
                transaction.show(last30daySleepFragment);
                last30daySleepFragment.setWatchData(watchData);
                transaction.commitAllowingStateLoss();
            }
        } else {
            containerLast30day.setVisibility(View.GONE);
        }
    }


    /**
     * Ignores positions outside records, then selects the date of that page's record.
     */
    private void onPageSelected(int position) {
        if (position == -1 || position >= records.size()) {
            return;
        }
        DailySleepRecord record = records.get(position);
        if (record != null) {
            LocalDate date = DateUtil.toLocalDateFromSeconds(record.time);
            FitnessLogger.logInfo("SleepDayFragment", "onPageSelected position: " + position + " LocalDate:" + date);
            selectDate(date);
        }
    }

    private void selectDate(LocalDate date) {
        // defaultDate becomes the shown day, which isToday and the edge loads in the pager
        // callback both read.
        defaultDate = date;
        showLast30Days(isToday());
        // Read now, so the posted block shows this day even if defaultDate changes before it runs.
        MeasureDto measure = sleepByDate.get(defaultDate);
        if (dataListener != null) {
            // The listener receives a MeasureDto built from the date alone, not the day's measure.
            dataListener.onDataSelected(null, new MeasureDto(date), 0);
        }
        // The pager selects its first page as it lays itself out: the views below it, measured for that
        // pass already, get the day's values once it is over and are measured with them.
        viewPager2.post(() -> {
            bindDayDetail(measure);
            bindSpo2(measure);
        });
    }

    private void bindDayDetail(MeasureDto measure) {
        // A day counts as having data only when avgHeartRate, used here as minutes of sleep, is
        // above 0.
        if (measure != null && measure.avgHeartRate > 0) {
            summaryContainerView.setVisibility(View.VISIBLE);
            // The score text comes from maxHeartRate.
            scoreView.setText(String.valueOf(measure.maxHeartRate));
            String desContent = SleepDataUtil.formatSleepTime(measure);
            scoreDesView.setText(desContent);
            bindDuration(measure.avgHeartRate, hourRealNumView, hourRealNumUnitView, minRealNumView, minRealUnitView);
            // Requires a target above 0, which keeps updatePercentBar from dividing by zero;
            // posted so the track has its laid-out width.
            if (account != null && account.userinfo != null && account.userinfo.sleep > 0 && measure.avgHeartRate > 0) {
                percentDefaultView.post(() -> updatePercentBar(measure));
            }
            if (measure.items != null) {
                sleepItems.clear();
                sleepItems.addAll(measure.items);
            } else {
                sleepItems.clear();
            }
            // A single segment hides the segment list.
            if (sleepItems.size() == 1) {
                sleepItemsRecycler.setVisibility(View.GONE);
            } else {
                sleepItemsRecycler.setVisibility(View.VISIBLE);
                sleepPageAdapter.notifyDataSetChanged();
            }
            // Stage rows come from SleepDataUtil; with none, the stage list is hidden.
            List<PressureRankItem> stageItems = SleepDataUtil.buildSleepSummaryItems(getContext(), measure);
            ChartEntryUtil.markHighlightEntries(stageItems);
            if (stageItems.size() > 0) {
                distributeItems.clear();
                distributeItems.addAll(stageItems);
                ChartEntryUtil.markHighlightEntries(stageItems);
                distributeRecycler.setVisibility(View.VISIBLE);
                distributeAdapter.refresh();
            } else {
                distributeRecycler.setVisibility(View.GONE);
            }
        } else {
            sleepItems.clear();
            sleepPageAdapter.notifyDataSetChanged();
            summaryContainerView.setVisibility(View.GONE);
            distributeRecycler.setVisibility(View.GONE);
        }
    }

    private void bindSpo2(MeasureDto measure) {
        // A missing day or a score of 0 hides the SpO2 summary; otherwise the score is formatted
        // through common_progress.
        if (measure == null || measure.score == 0) {
            summarySpo2Avg.setVisibility(View.GONE);
        } else {
            summarySpo2Avg.setVisibility(View.VISIBLE);
            tvSpo2Avg.setText(getString(R.string.common_progress, measure.score));
        }
    }
}
