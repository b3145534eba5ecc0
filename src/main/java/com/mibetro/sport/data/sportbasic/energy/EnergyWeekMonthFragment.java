/*
 * Turns fitness data into energy bar-chart entries for a week, month or year view and keeps a
 * per-period summary cache for the selected bar. onFitnessDataReady fills the cache first, then
 * turns the report list into a date map, builds entries for the current query range and either
 * appends or prepends them to the chart. After each chart update, the middle visible bar is looked
 * up in the cache and reported to dataListener. When a scroll settles at either edge of the chart,
 * another range is requested, and the result comes back through onFitnessDataReady.
 */
package com.mibetro.sport.data.sportbasic.energy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import fitness.report.daily.DailyDetail;
import fitness.report.dto.DailyDetailDto;

import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.util.EnergyEntryUtil;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.EnergyBarChartItemDecoration;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;
import com.xiaomi.viewlib.chart.listener.ChartScrollListener;
import com.xiaomi.viewlib.chart.util.ChartComputeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class EnergyWeekMonthFragment extends BaseEnergyFragment<EnergyBarChartItemDecoration> {

    /**
     * Each DailyDetail is keyed by its date, so when two details share a date the later one in the
     * list wins. A missing or empty list passes null on, and the entries are still built over the
     * query range.
     */
    private void handleEnergyReport(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> list = dataMap.get(FitnessDataKey.EnergyReport);
        if (list != null && list.size() > 0) {
            Map<LocalDate, DailyDetail> map = new HashMap<>();
            for (Object dailyDetail : list) {
                DailyDetail d = (DailyDetail) dailyDetail;
                map.put(d.date, d);
            }
            showEnergyEntries(map);
        } else {
            showEnergyEntries(null);
        }
    }

    /**
     * If no entries are built, the method returns early, so the bars, pivotTime and anchorTime keep
     * their previous values.
     */
    private void showEnergyEntries(Map<LocalDate, DailyDetail> map) {
        List<EnergyEntry> dbEntries = buildEntries(map);
        if (dbEntries == null || dbEntries.size() == 0) {
            return;
        }
        // A backward load appends to the end of entries, and only a refresh clears the old ones
        // first. A forward load inserts in front of them.
        if (isBackward) {
            if (isRefresh) {
                entries.clear();
            }
            entries.addAll(dbEntries);
            chartAdapter.notifyDataSetChanged();
            pivotTime = rangeStart;
        } else {
            entries.addAll(0, dbEntries);
            // anchorTime becomes the start-of-day seconds of the day after the first new entry's
            // date. The scroll listener stops forward loads once this time is in the future.
            anchorTime = DateUtil.startOfDaySeconds(dbEntries.get(0).date.plusDays(1));
            refreshChartData();
        }
        // On a refresh the chart data is refreshed even in the backward branch, which only
        // notified the adapter. In the forward branch this is a second refresh.
        if (isRefresh) {
            refreshChartData();
        }
    }

    /**
     * The summaries are keyed by their date and overwrite any cached summary with the same date. A
     * null list leaves the cache as it is.
     */
    private void handleEnergySummary(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> list = dataMap.get(FitnessDataKey.EnergyReportSummary);
        if (list != null) {
            for (Object obj : list) {
                DailyDetailDto d = (DailyDetailDto) obj;
                cache.put(d.date, d);
            }
        }
    }

    // period: 1 = week, 2 = month, 3 = year
    private List<EnergyEntry> buildEntries(Map<LocalDate, DailyDetail> detailMap) {
        // The range comes from buildQueryRange, and each builder lays out entries over it. Only
        // the month builder also takes the chart attributes.
        DateRange range = buildQueryRange();
        if (period == 1) {
            return EnergyEntryUtil.dailyEnergyEntriesByValue(
                    range.start, range.end, detailMap);
        }
        if (period == 2) {
            return EnergyEntryUtil.dailyEnergyEntries(
                    range.start, range.end, detailMap, chartConfig);
        }
        return EnergyEntryUtil.monthlyEnergyEntries(
                range.start, range.end, detailMap);
    }


    /**
     * The cache key is the first day of the entry's period: the week start for period 1, the first
     * day of the year for period 3, and the first day of the month otherwise. It returns null when
     * no summary was cached for that period.
     */
    private DailyDetailDto summaryForEntry(RecyclerBarEntry entry) {
        LocalDate d;
        if (period == 1) {
            d = DateUtil.startOfWeek(entry.date);
            return cache.get(d);
        } else if (period == 3) {
            d = DateUtil.firstDayOfYear(entry.date);
            return cache.get(d);
        } else {
            d = DateUtil.firstDayOfMonth(entry.date);
            return cache.get(d);
        }
    }

    /**
     * This uses the same period rule as summaryForEntry, so defaultDate lines up with the cache
     * keys.
     */
    private LocalDate toPeriodStart(LocalDate localDate) {
        if (period == 1) {
            return DateUtil.startOfWeek(localDate);
        } else if (period == 3) {
            return DateUtil.firstDayOfYear(localDate);
        } else {
            return DateUtil.firstDayOfMonth(localDate);
        }
    }

    protected abstract ValueFormatter createDecorationFactory();

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dataMap) {
        // The cache is filled before the report is handled, so it already holds this batch's
        // summaries when the chart is refreshed.
        handleEnergySummary(dataMap);
        handleEnergyReport(dataMap);
    }

    @Override
    public void onChartDataUpdated() {
        if (items.size() == 0) {
            return;
        }
        // The middle item is picked with size / 2. With 7 items that is index 3, the exact centre,
        // and with 6 items it is also index 3, just right of centre.
        RecyclerBarEntry entry = items.get(items.size() / 2);
        DailyDetailDto dto = summaryForEntry(entry);
        // defaultDate only moves when a listener and chart data are both present, and dto may be
        // null.
        if (dataListener != null && chartData != null) {
            dataListener.onDataSelected(chartData, dto, period);
            defaultDate = toPeriodStart(entry.date);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // chartConfig is read after super.initView, and period is set before the chart is set up.
        // buildEntries and summaryForEntry both branch on period.
        chartConfig = recyclerChart.chartAttrs;
        period = getBarCount();
        loadArgumentDate();
        setupChart();
    }


    @Override
    protected void initChartViews() {
        // The cast requires chartConfig to be a BarStyle, and chartConfig must already be
        // assigned, as initView does.
        itemDecoration = new EnergyBarChartItemDecoration(activity,
                selectionHighlight,
                decoration,
                (BarStyle) chartConfig,
                createDecorationFactory(),
                true,
                true);
        recyclerChart.addItemDecoration(itemDecoration);
    }


    @Override
    protected void initData() {
        gestureListener =
                new RecyclerItemGestureListener<>(
                        getHostContext(),
                        recyclerChart,
                        new ChartScrollListener() {
                            // This holds whether the last scroll offset was negative, meaning a
                            // move toward the start.
                            private boolean scrollingBack;

                            @Override
                            public void onScrollStateChange(RecyclerView recyclerView, int state) {
                                // Callbacks that arrive after the fragment is no longer valid are
                                // ignored.
                                if (isFragmentInvalid()) {
                                    return;
                                }
                                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                                    // At rest, when the chart can't scroll toward the start and
                                    // the last move went that way, it calls loadRange(false,
                                    // true). At the far end after a forward move, it calls
                                    // loadRange(false, false), but only while anchorTime is not in
                                    // the future.
                                    if (!recyclerView.canScrollHorizontally(-1) && scrollingBack) {
                                        loadRange(false, true);
                                    } else if (!recyclerView.canScrollHorizontally(1) && !scrollingBack) {
                                        if (!DateUtil.isFutureSeconds(anchorTime)) {
                                            loadRange(false, false);
                                        }
                                    }
                                    // Auto-align scrolls by the computed distance so the bars snap
                                    // into place before onChartScrolled sees the position.
                                    if (chartConfig.autoAlign) {
                                        int dx =
                                                ChartComputeUtil.computeAlignScrollDistance(
                                                        recyclerView, visibleCount, periodType());
                                        recyclerView.scrollBy(dx, 0);
                                    }
                                    onChartScrolled(recyclerView);
                                }
                            }

                            @Override
                            public void onScrollOffset(
                                    RecyclerView recyclerView, int offsetX, int offsetY) {
                                if (isFragmentInvalid()) {
                                    return;
                                }
                                scrollingBack = offsetX < 0;
                            }
                        });
        recyclerChart.addOnItemTouchListener(gestureListener);
    }


}
