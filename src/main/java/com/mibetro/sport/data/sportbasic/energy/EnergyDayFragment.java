/*
 * Shows one energy value per day in two horizontally scrolling charts that are kept in step: the
 * base class's upper chart (recyclerChart, fed from entries) and a lower bar chart
 * (recyclerBarChart, fed from energyEntries). onFitnessDataReady caches the daily reports by time,
 * then turns the per-day records into one entry list for each chart, newest day first, covering
 * the range from buildQueryRange. When either chart stops at an edge it can ask loadRange for an
 * older or a newer range, and its onScrolled copies each dx into the other chart. initView must
 * set both chart styles before setupChart and setupBarChart run.
 */
package com.mibetro.sport.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.chart.model.BarStyle;
import app.chart.model.ScatterStyle;

import fitness.report.dto.DailyDetailDto;
import fitness.report.daily.DailyDetail;

import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.sportbasic.chartlabel.CountTimeLabelFormatter;
import com.mibetro.sport.data.util.EnergyEntryUtil;
import com.mibetro.sport.data.view.DispatchMaskDownLinearLayout;
import com.mibetro.sport.fitness.getter.daily.record.DailySleepStageRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.EnergyChartAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.EnergyBarChartItemDecoration;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.LineChartItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.SymmetricAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;
import com.xiaomi.viewlib.chart.listener.ChartScrollListener;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * The type argument is the upper chart's decoration type, which initChartViews creates and stores
 * in itemDecoration.
 */
public class EnergyDayFragment extends BaseEnergyFragment<LineChartItemDecoration> {
    
    @BindView(R.id.recycler_bar_chart)
    BarChartRecyclerView recyclerBarChart;
    @BindView(R.id.dispatchMaskDownLinearLayout)
    DispatchMaskDownLinearLayout maskDownLinearLayout;
    /**
     * Entries for the bar chart. The list is created in setupBarChart, so it is null until initView
     * has run; clearData checks for that.
     */
    List<EnergyEntry> energyEntries;
    /**
     * Adapter for the lower chart. It holds the same list object as energyEntries, so every change
     * to that list must be followed by a notify call on this adapter.
     */
    EnergyChartAdapter energyChartAdapter;
    /**
     * Draws the lower chart's axis and labels. syncChartOnScroll gives it each new axis.
     */
    EnergyBarChartItemDecoration barItemDecoration;
    /**
     * Axis built from barChartConfig. syncChartOnScroll replaces it after each idle bar-chart
     * scroll, but only when createSymmetric returns a non-null axis.
     */
    SymmetricAxis symmetricAxis;


    
    /**
     * Label settings for the bar decoration, built once in setupBarChart from barChartConfig,
     * visibleCount and labelFormatter.
     */
    private ChartLabelSettings chartComponent;
    /**
     * Style of the lower chart, read from recyclerBarChart.chart in initView. It is null before
     * then, so the entry builders and setupBarChart depend on initView having run.
     */
    private BarStyle barChartConfig;



    /**
     * Indexes the EnergyRecord list by each record's time, which the builders look up as
     * start-of-day seconds. When two records share a time, the later one wins. Each element must
     * be a DailySleepStageRecord or the cast throws. A missing or empty list passes null, so every
     * day in the range gets an empty placeholder record.
     */
    private void bindRecords(Map<FitnessDataKey, List<Object>> fitnessData) {
        List<Object> records = fitnessData.get(FitnessDataKey.EnergyRecord);
        if (records != null && records.size() > 0) {
            Map<Long, DailySleepStageRecord> recordMap = new HashMap<>();
            for (Object record : records) {
                DailySleepStageRecord record1 = (DailySleepStageRecord) record;
                recordMap.put(record1.time, record1);
            }
            bindRecordInner(recordMap);
        } else {
            bindRecordInner(null);
        }
    }


    /**
     * Both lists run from newest to oldest day. For this reason an older range (isBackward) is
     * appended at the end and a newer range is inserted at index 0. For example, if the chart
     * holds the 8th to the 14th and then loads the 1st to the 7th, those days are appended after
     * the 8th.
     */
    private void bindRecordInner(Map<Long, DailySleepStageRecord> recordMap) {
        DateRange range = buildQueryRange();
        FitnessLogger.logInfo("EnergyDayFragment", "bindRecordInner: " + range.start + "   " + range.end);
        // Both lists come from the same range and record map, so the two charts hold the same days
        // in the same order.
        List<EnergyEntry> newEntries = buildRecordEntries(range.end, range.start, recordMap);
        List<EnergyEntry> newEnergyEntries = buildEnergyEntries(range.end, range.start, recordMap);

        if (isBackward) {
            if (isRefresh) {
                // On a refresh the old days are dropped first, so the new range replaces the data
                // instead of being added to it.
                entries.clear();
                energyEntries.clear();
            }
            entries.addAll(newEntries);
            energyEntries.addAll(newEnergyEntries);
            chartAdapter.notifyDataSetChanged();
            energyChartAdapter.notifyDataSetChanged();
            pivotTime = rangeStart;
        } else {
            entries.addAll(0, newEntries);
            energyEntries.addAll(0, newEnergyEntries);
            // Start of the day after range.end, in seconds. If this lies in the future, the
            // scroll listeners stop loading newer ranges.
            anchorTime = DateUtil.startOfDaySeconds(range.end.plusDays(1));
            refreshChartData();
            resetScroll();
        }
        // This step runs after either branch, so a refresh redraws the charts and moves them back
        // to position 0.
        if (isRefresh) {
            refreshChartData();
            resetScroll();
        }
    }

    /**
     * Caches each DailyDetail as a DailyDetailDto keyed by its time. onChartDataUpdated reads it
     * back by entry.date, and a later report with the same time overwrites an earlier one. The
     * logged size is the number of keys in fitnessData, not the number of reports.
     */
    private void bindEnergyReport(Map<FitnessDataKey, List<Object>> fitnessData) {
        List<Object> energyObjs = fitnessData.get(FitnessDataKey.EnergyReport);
        FitnessLogger.logInfo("EnergyDayFragment", "getFitnessData EnergyReport size: " + fitnessData.size());
        if (energyObjs != null) {
            // The cast through the raw List is unchecked, so an element that is not a DailyDetail
            // throws ClassCastException here inside the loop.
            for (DailyDetail energyBean : (List<DailyDetail>) (List) energyObjs) {
                cache.put(energyBean.time, new DailyDetailDto(energyBean));
            }
        }

    }

    /**
     * Called from onChartDataUpdated with the cached report for the middle visible entry and the
     * last positive rounded value. dailyDetail is null when no report was cached for that date.
     */
    private void applyEnergyReport(DailyDetailDto dailyDetail, int dailyDuration) {
    }

    /**
     * Walks back one day at a time from localDate (the range end) to start, both inclusive. With
     * end on the 10th and start on the 8th, it adds the 10th, then the 9th, then the 8th. A day
     * with no record gets an empty record stamped with that day's start, so every day still
     * produces entries. If start is after localDate, the result is empty.
     */
    private List<EnergyEntry> buildEnergyEntries(LocalDate localDate, LocalDate start, Map<Long, DailySleepStageRecord> recordMap) {
        List<EnergyEntry> energyEntries = new ArrayList<>();
        for (; !localDate.isBefore(start); localDate = localDate.minusDays(1)) {
            long timeSeconds = DateUtil.startOfDaySeconds(localDate);
            DailySleepStageRecord target = null;
            if (recordMap != null) {
                target = recordMap.get(timeSeconds);
            }
            if (target == null) {
                target = new DailySleepStageRecord(timeSeconds);
            }
            energyEntries.addAll(EnergyEntryUtil.energyEntriesFromSamples(barChartConfig,target, visibleCount));
        }
        return energyEntries;
    }
    /**
     * Uses the same day walk as buildEnergyEntries but builds hourly entries, and these fill
     * entries for the upper chart.
     */
    private List<EnergyEntry> buildRecordEntries(LocalDate localDate, LocalDate start, Map<Long, DailySleepStageRecord> recordMap) {
        List<EnergyEntry> energyEntries = new ArrayList<>();
        for (; !localDate.isBefore(start); localDate = localDate.minusDays(1)) {
            long timeSeconds = DateUtil.startOfDaySeconds(localDate);
            DailySleepStageRecord target = null;
            if (recordMap != null) {
                target = recordMap.get(timeSeconds);
            }
            if (target == null) {
                target = new DailySleepStageRecord(timeSeconds);
            }
            energyEntries.addAll(EnergyEntryUtil.hourlyEnergyEntries(barChartConfig, target, visibleCount));
        }
        return energyEntries;
    }
    /**
     * initView copies this into period. The day view returns 0, while the week and month fragments
     * return 1 and 2.
     */
    @Override
    protected int getBarCount() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_energy_day;
    }
    /**
     * Needs barChartConfig, so it must run after initView assigns it. bindRecordInner changes
     * energyEntries and then notifies this adapter.
     */
    private void setupBarChart() {
        energyEntries = new ArrayList<>();
        symmetricAxis = SymmetricAxis.createSymmetric(barChartConfig);
        chartComponent = new ChartLabelSettings(barChartConfig, visibleCount, labelFormatter);
        SpeedRatioLayoutManager manager = new SpeedRatioLayoutManager(getHostContext(), barChartConfig);
        recyclerBarChart.setLayoutManager(manager);
        recyclerBarChart.setNestedScrollingEnabled(false);
        barItemDecoration = new EnergyBarChartItemDecoration(activity,
                symmetricAxis,
                chartComponent,
                barChartConfig, new CountTimeLabelFormatter(0), false, false );
        recyclerBarChart.addItemDecoration(barItemDecoration);
        // The adapter is given the base class's label settings in decoration. refreshChartIndex
        // later swaps these through setChartComponent.
        EnergyChartAdapter adapter = new EnergyChartAdapter(getHostContext(),
                energyEntries,
                recyclerBarChart, 
                decoration,
                barChartConfig);
        energyChartAdapter = adapter;
        recyclerBarChart.setAdapter(adapter);
    }

    /**
     * Rebuilds the label settings for the given index and stores them in decoration. Only the bar
     * adapter receives them here.
     */
    private void refreshChartIndex(int index) {
        decoration = new ChartLabelSettings(barChartConfig, index);
        energyChartAdapter.setChartComponent(decoration);
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> fitnessData) {
        FitnessLogger.logInfo("EnergyDayFragment", "getFitnessData size: " + fitnessData.size());
        bindEnergyReport(fitnessData);
        bindRecords(fitnessData);

    }

    @Override
    public void onChartDataUpdated() {
        if (items.size() == 0) return;
        RecyclerBarEntry entry = items.get(items.size() / 2);
        int dailyDuration = EnergyEntryUtil.lastPositiveRoundedValue(items);
        DailyDetailDto dailyDetail = cache.get(entry.date);
        applyEnergyReport(dailyDetail, dailyDuration);
        if (dataListener != null && chartData != null) {
            dataListener.onDataSelected(chartData, dailyDetail, 0);
        }
    }

    @Override
    protected void onBeforeDataUpdate() {
        recyclerBarChart.scrollToPosition(0);
    }

    @Override
    protected void clearData() {
        super.clearData();
        if (energyEntries != null && energyEntries.size() > 0) {
            energyEntries.clear();
            energyChartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void resetToDate(LocalDate date) {
        super.resetToDate(selectedDate == null ? defaultDate : selectedDate);
        refreshChartIndex(visibleCount);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Both chart styles must be set before setupChart and setupBarChart run. period is assigned
        // before loadArgumentDate. The mask layout gets both charts so touches reach them
        // together.
        chartConfig = recyclerChart.chart;
        barChartConfig = recyclerBarChart.chart;
        maskDownLinearLayout.setRecyclerViews(recyclerChart, recyclerBarChart);
        period = getBarCount(); 
        loadArgumentDate();
        setupChart();
        setupBarChart();
    }

    @Override
    protected void initChartViews() {
        itemDecoration = new LineChartItemDecoration(selectionHighlight, decoration, (ScatterStyle) chartConfig);
        itemDecoration.setFormatter(new CountTimeLabelFormatter(0));
        recyclerChart.addItemDecoration(itemDecoration);
    }

    

    @Override
    protected void initData() {
        gestureListener = new RecyclerItemGestureListener<>(activity, recyclerChart, new ChartScrollListener() {
            // Holds the sign of the last dx (negative meaning a backward move), so an older range
            // is loaded only when the chart came to the edge by scrolling backward.
            private boolean scrollingBackward;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                // Events are ignored while isViewInvalid() returns true.
                if (isViewInvalid()) return;
                if (state != RecyclerView.SCROLL_STATE_IDLE) return;
                if (!rv.canScrollHorizontally(-1) && scrollingBackward) {
                    loadRange(false, true);
                } else if (!rv.canScrollHorizontally(1) && !DateUtil.isFutureSeconds(anchorTime)) {
                    loadRange(false, false);
                }
                if (barChartConfig.snapEnabled) {
                    int snap = com.xiaomi.viewlib.chart.util.ChartScrollUtil.computeScrollOffset(rv, visibleCount, periodType());
                    rv.scrollBy(snap, 0);
                    // 主动对齐滚动后手动同步图表数据。
                    recyclerBarChart.scrollBy(snap, 0);
                }
                onChartScrolled(rv);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (isViewInvalid()) return;
                // Only a scroll that the upper chart is performing itself is copied, so a scroll
                // applied to it by the bar chart's listener is not sent back. A long press also
                // stops the copying.
                scrollingBackward = dx < 0;
                if (recyclerChart.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && !gestureListener.isLongPressing) {
                    recyclerBarChart.scrollBy(dx, dy);
                }
            }
        });
        recyclerChart.addOnItemTouchListener(gestureListener);

        // 底部条形图滚动监听，同步数据与边界加载
        recyclerBarChart.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Same meaning as in the upper chart's listener, tracked separately for the bar chart.
            private boolean scrollingBackward;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isViewInvalid()) return;
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                if (!recyclerView.canScrollHorizontally(-1) && scrollingBackward) {
                    loadRange(false, true);
                } else if (!recyclerView.canScrollHorizontally(1) && !DateUtil.isFutureSeconds(anchorTime)) {
                    loadRange(false, false);
                }
                if (barChartConfig.snapEnabled) {
                    int snap = com.xiaomi.viewlib.chart.util.ChartScrollUtil.computeScrollOffset(recyclerView, visibleCount, periodType());
                    recyclerView.scrollBy(snap, 0);
                    // 主动对齐后手动同步上方图表数据。
                    recyclerChart.scrollBy(snap, 0);
                }
                syncChartOnScroll(recyclerView);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isViewInvalid()) return;
                scrollingBackward = dx < 0;
                // When the bar chart is being scrolled, any long press on the upper chart is
                // cancelled and the same offset is applied there.
                if (recyclerBarChart.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    gestureListener.cancelLongPress();
                    recyclerChart.scrollBy(dx, dy);
                }
            }
        });
    }

    /**
     * Passes the visible bar entries to updateChartData and then rebuilds the axis from the bar
     * style. A null axis keeps the previous one in symmetricAxis, the adapter and the decoration.
     */
    private void syncChartOnScroll(RecyclerView view) {
        updateChartData(com.xiaomi.viewlib.chart.util.ChartScrollUtil.getVisibleEntries(view, visibleCount));
        SymmetricAxis symmetric = SymmetricAxis.createSymmetric(barChartConfig);
        if (symmetric != null) {
            symmetricAxis = symmetric;
            energyChartAdapter.updateComponent(symmetric);
            barItemDecoration.setComponent(symmetricAxis);
        }
    }

    /**
     * Does nothing when the bar chart has no entries. Otherwise it scrolls to position 0, which
     * holds the newest day, and redraws.
     */
    protected void resetScroll() {
        if (energyEntries.size() == 0) return;
        recyclerBarChart.scrollToPosition(0);
        energyChartAdapter.notifyDataSetChanged();

    }

}
