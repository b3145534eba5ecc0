/*
 * Shows drink amounts as a horizontally scrolling bar chart for one period type, which a subclass
 * sets: 0 for days, 1 for weeks, 3 for years and any other value for months. Each time it becomes
 * visible it resets to a date and requests backStep periods ending at that period's exclusive end.
 * Later, when scrolling stops, it requests older data at the start edge or newer data at the other
 * edge. Each request records its bounds in loadStartSeconds and loadEndSeconds and its isRefresh
 * and isForward flags. onDataLoaded reads these to build DrinkEntry items, merge them into entries
 * and widen startSeconds or endSeconds. selectItem then passes the visible slice and its maximum
 * on, and refreshAxis rebuilds the value axis from chartData.value.
 */
package com.mibetro.sport.data.sportbasic.drink;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import fitness.report.daily.ActivitySummary;
import fitness.report.dto.ActivitySummaryDto;

import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.sportbasic.DataBaseSportFragment;
import com.mibetro.sport.data.sportbasic.chartlabel.DateLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DayOfMonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DrinkLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.MonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.TimeLabelFormatter;
import com.mibetro.sport.data.util.DrinkEntryUtil;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.DrinkChartAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.DrinkChartItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.MaxValueAxis;
import com.xiaomi.viewlib.chart.entrys.DrinkEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.listener.ChartScrollListener;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;
import com.xiaomi.viewlib.chart.util.ChartScrollUtil;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class BaseDrinkFragment extends DataBaseSportFragment<DrinkEntry> {

    /**
     * Chart items in display order, filled only by onDataLoaded and emptied by clearData. Older
     * ranges are appended at the end and newer ranges are inserted at index 0, so index 0 holds
     * the newest range.
     */
    protected List<DrinkEntry> entries;
    /**
     * Attributes read from the recycler view in initChart. It stays null when the layout has no
     * recycler_drink view, which is why most chart work first checks recyclerView.
     */
    protected BarStyle chartConfig;

    protected ChartLabelSettings dataProvider;
    protected DrinkChartItemDecoration itemDecoration;
    protected DrinkChartAdapter adapter;

    /**
     * Replaced by a new instance in refreshAxis on each update, and the item decoration is handed
     * each new instance.
     */
    protected MaxValueAxis axisRenderer;

    /**
     * Bars per screen, taken from chartConfig. For periodType 2, computeVisibleCount overwrites it
     * with the number of days in the month of the selected entry.
     */
    protected int visibleCount;
    /**
     * These four fields hold epoch seconds, because they are only ever passed to the DateUtil
     * ...Seconds helpers. startSeconds is the earliest loaded boundary and endSeconds the latest,
     * exclusive.
     */
    protected long startSeconds;
    protected long endSeconds;
    /**
     * Bounds of the most recent request, kept so getQueryRange and onDataLoaded know which range
     * the next result covers.
     */
    protected long loadStartSeconds;
    protected long loadEndSeconds;
    /**
     * Flags of the latest loadRange call. isRefresh clears entries before the result is added.
     * isForward means older data before startSeconds rather than newer data after endSeconds.
     */
    protected boolean isRefresh;
    protected boolean isForward;
    /**
     * Number of periods fetched per load in each direction. initView replaces backStep with
     * getDefaultBackStep.
     */
    protected int forwardStep = 1;
    protected int backStep = 5;
    /**
     * 0 is days, 1 is weeks, 3 is years, and every other value falls through to the month branches
     * of the switches below.
     */
    protected int periodType;
    /**
     * Per-period summaries keyed by epoch seconds. findSummary looks them up by the start second
     * of the focused bar's period, so whoever fills the map must use the same keys.
     */
    protected Map<Long, ActivitySummaryDto> summaries = new HashMap<>();

    /**
     * Both formatters are chosen once in initChart. axisFormatter depends on periodType, and
     * valueFormatter turns axis values into litre labels.
     */
    protected ValueFormatter axisFormatter;
    protected ValueFormatter valueFormatter;

    /**
     * An optional binding, so this field stays null when the layout lacks the id. Chart setup,
     * loading and selection skip their view work in that case.
     */
    @BindView(R.id.recycler_drink)
    @Nullable
    protected BarChartRecyclerView recyclerView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Arguments, backStep and periodType are set before initChart because the axis formatter
        // and the item decoration chosen there read periodType. With the default of 0,
        // TimeLabelFormatter would always be picked.
        loadArguments();
        backStep = getDefaultBackStep();
        periodType = getPeriodType();
        initChart();
    }

    /**
     * Builds the chart parts in dependency order. The formatters, label settings and axis come
     * first because addItemDecoration passes axisRenderer and dataProvider on; the adapter over
     * entries comes after. Nothing is set up when recyclerView is null.
     */
    private void initChart() {
        entries = new ArrayList<>();
        if (recyclerView != null) {
            chartConfig = recyclerView.chartAttrs;
            visibleCount = chartConfig.visibleCount;
            axisFormatter = createAxisFormatter();
            valueFormatter = createValueFormatter();
            dataProvider = new ChartLabelSettings(chartConfig, visibleCount, axisFormatter);
            axisRenderer = new MaxValueAxis(chartConfig);
            axisRenderer.setValueFormatter(valueFormatter);
            SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getHostContext(), chartConfig);
            addItemDecoration();
            adapter = new DrinkChartAdapter(getHostContext(), entries, recyclerView, dataProvider, chartConfig);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Registers the gesture listener, a superclass field, whose scroll callbacks drive paging.
     * Both callbacks return at once when isViewDestroyed is true.
     */
    @Override
    protected void initData() {
        if (recyclerView == null) {
            return;
        }
        gestureListener = new RecyclerItemGestureListener<>(getHostContext(), recyclerView, new ChartScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                if (isViewDestroyed()) {
                    return;
                }
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At the start edge this loads further back. At the other edge it loads newer
                    // data, but only while endSeconds is not in the future.
                    if (!recyclerView.canScrollHorizontally(-1)) {
                        loadRange(false, true);
                    } else if (!recyclerView.canScrollHorizontally(1) && !DateUtil.isFutureSeconds(endSeconds)) {
                        loadRange(false, false);
                    }
                    // When the chart aligns to items, the list scrolls by the offset
                    // ChartScrollUtil computes from visibleCount and the period index, so it comes
                    // to rest aligned to whole items.
                    if (chartConfig.alignToItem) {
                        int scrollOffset = ChartScrollUtil.computeScrollOffset(recyclerView, visibleCount, getPeriodTypeIndex());
                        recyclerView.scrollBy(scrollOffset, 0);
                    }
                    // The axis is rebuilt after every idle scroll, even when no load was started.
                    refreshAxis();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isViewDestroyed()) {
                    return;
                }
            }
        });
        recyclerView.addOnItemTouchListener(gestureListener);
    }

    /**
     * Reloads from scratch on every visibility change. The arguments are read again, and a
     * selectedDate, when set, wins over the argument date.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        loadArguments();
        resetToDate(selectedDate == null ? defaultDate : selectedDate);
    }

    /**
     * Both bounds start at the exclusive end of the period that holds date, so the first forward
     * load covers the backStep periods ending there. For days with backStep 5 and the 10th as
     * date, startSeconds is the start of the 11th and the request spans the 6th up to the 11th.
     */
    private void resetToDate(LocalDate date) {
        clearData();
        startSeconds = toPeriodStart(date);
        endSeconds = startSeconds;
        loadRange(true, true);
        updateDataProvider(visibleCount);
    }

    /**
     * The null check on entries covers calls made before initChart has created the list.
     */
    protected void clearData() {
        if (entries != null) {
            entries.clear();
        }
        if (summaries != null) {
            summaries.clear();
        }
    }

    /**
     * Falls back to today when there are no arguments or no local_date value, so defaultDate is
     * never null after this call.
     */
    protected void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            defaultDate = (LocalDate) arguments.getSerializable("local_date");
            arguments.getString("did");
            if (defaultDate == null) {
                defaultDate = LocalDate.now();
            }
        } else {
            defaultDate = LocalDate.now();
        }
    }

    protected abstract int getDefaultBackStep();

    protected abstract int getPeriodType();

    protected void loadRange(boolean isRefresh, boolean isForward) {
        // The flags are stored before the request because onDataLoaded reads them when the result
        // arrives.
        this.isRefresh = isRefresh;
        this.isForward = isForward;
        // A "forward" load fetches backStep periods before startSeconds. Otherwise it fetches
        // forwardStep periods after endSeconds, capped at the current period.
        if (isForward) {
            loadEndSeconds = startSeconds;
            loadStartSeconds = previousBoundary(loadEndSeconds);
        } else {
            loadStartSeconds = endSeconds;
            loadEndSeconds = nextBoundary(loadStartSeconds);
        }
        // No request is made for an empty range, for example when endSeconds has already reached
        // the end of the current period.
        if (DateUtil.isAfterSeconds(loadEndSeconds, loadStartSeconds)) {
            loadFitnessData("drink", getPeriodName(), loadStartSeconds, loadEndSeconds);
        }
    }

    /**
     * Builds entries for the range just requested. Days use defaultDate alone, weeks and the
     * default month branch use the query range day by day, and years use it month by month.
     */
    public void onDataLoaded(Map<Long, ActivitySummary> data) {
        // This has to run before startSeconds or endSeconds move below, because getQueryRange
        // reads their old values as one edge of the loaded range.
        DateRange range = getQueryRange();
        List<DrinkEntry> newEntries;
        if (periodType == 0) {
            newEntries = DrinkEntryUtil.singleDayEntries(defaultDate, data);
        } else if (periodType == 1) {
            newEntries = DrinkEntryUtil.dayRangeEntries(range.start, range.end, data);
        } else if (periodType == 3) {
            newEntries = DrinkEntryUtil.monthRangeEntries(range.start, range.end, data);
        } else {
            newEntries = DrinkEntryUtil.dayRangeEntriesWithSource(chartConfig, range.start, range.end, data);
        }
        // If the result is empty, startSeconds and endSeconds stay as they were, so the next edge
        // scroll asks for the same range again.
        if (newEntries.size() == 0) {
            return;
        }
        // Older data goes after the existing entries, and then startSeconds moves back to the
        // start of the loaded range.
        if (isForward) {
            if (isRefresh) {
                entries.clear();
            }
            entries.addAll(newEntries);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            this.startSeconds = loadStartSeconds;
        } else {
            // Newer data goes in front, which keeps the newest range at index 0.
            entries.addAll(0, newEntries);
            // This moves endSeconds to the exclusive end of the range just loaded.
            this.endSeconds = loadEndSeconds;
            selectItem(0);
        }
        if (isRefresh) {
            selectItem(0);
        }
    }

    /**
     * Turns the pending request into dates. Subtracting 60 seconds from an exclusive boundary
     * lands inside the last included day. For a day load from the 6th up to the start of the 11th,
     * the later date is the 10th and the earlier is the 6th, and the earlier date is passed to
     * DateRange first.
     */
    protected DateRange getQueryRange() {
        LocalDate start;
        LocalDate end;
        if (isForward) {
            start = DateUtil.toLocalDateFromSeconds(startSeconds - 60);
            end = DateUtil.toLocalDateFromSeconds(loadStartSeconds);
        } else {
            start = DateUtil.toLocalDateFromSeconds(loadEndSeconds - 60);
            end = DateUtil.toLocalDateFromSeconds(endSeconds);
        }
        return new DateRange(end, start);
    }

    /**
     * Returns the first second after the period that holds date: the start of the next day, the
     * next week, the next year or the next month.
     */
    private long toPeriodStart(LocalDate date) {
        if (periodType == 0) {
            return DateUtil.startOfDaySeconds(date.plusDays(1));
        }
        if (periodType == 1) {
            return DateUtil.nextWeekStartSeconds(date);
        }
        if (periodType == 3) {
            return DateUtil.nextYearStartSeconds(date);
        }
        return DateUtil.nextMonthStartSeconds(date);
    }

    /**
     * Maps a date to the first day of its period. Days are returned unchanged.
     */
    private LocalDate alignToPeriod(LocalDate date) {
        if (periodType == 0) {
            return date;
        }
        if (periodType == 1) {
            return DateUtil.startOfWeek(date);
        }
        if (periodType == 3) {
            return DateUtil.firstDayOfYear(date);
        }
        return DateUtil.firstDayOfMonth(date);
    }

    /**
     * Adds forwardStep periods to the boundary, and a result in the future is cut back to the
     * exclusive end of the current period. For days, a boundary at the start of tomorrow plus one
     * day lies in the future and is cut back to the start of tomorrow. That leaves an empty range,
     * so loadRange sends no request.
     */
    private long nextBoundary(long seconds) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(seconds);
        if (periodType == 0) {
            long next = DateUtil.startOfDaySeconds(date.plusDays(forwardStep));
            return DateUtil.isFutureSeconds(next) ? DateUtil.startOfDaySeconds(LocalDate.now().plusDays(1)) : next;
        }
        if (periodType == 1) {
            long next = DateUtil.startOfDaySeconds(date.plusWeeks(forwardStep));
            return DateUtil.isFutureSeconds(next) ? DateUtil.nextWeekStartSeconds(LocalDate.now()) : next;
        }
        if (periodType == 3) {
            long next = DateUtil.startOfDaySeconds(date.plusYears(forwardStep));
            return DateUtil.isFutureSeconds(next) ? DateUtil.nextYearStartSeconds(LocalDate.now()) : next;
        }
        long next = DateUtil.startOfDaySeconds(date.plusMonths(forwardStep));
        return DateUtil.isFutureSeconds(next) ? DateUtil.nextMonthStartSeconds(LocalDate.now()) : next;
    }

    /**
     * Moves back backStep whole periods. No lower limit is applied.
     */
    private long previousBoundary(long seconds) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(seconds);
        if (periodType == 0) {
            return DateUtil.startOfDaySeconds(date.minusDays(backStep));
        }
        if (periodType == 1) {
            return DateUtil.startOfDaySeconds(date.minusWeeks(backStep));
        }
        if (periodType == 3) {
            return DateUtil.startOfDaySeconds(date.minusYears(backStep));
        }
        return DateUtil.startOfDaySeconds(date.minusMonths(backStep));
    }

    /**
     * The unit name sent with each fitness request. It has to agree with the same periodType
     * mapping the other switches use.
     */
    private String getPeriodName() {
        if (periodType == 0) {
            return "days";
        }
        if (periodType == 1) {
            return "weeks";
        }
        if (periodType == 3) {
            return "years";
        }
        return "months";
    }

    /**
     * Takes the middle entry of the superclass's items list as the focused bar and reports its
     * summary with chartData to the listener. defaultDate becomes that bar's period start only
     * when a listener is set.
     */
    @Override
    protected void onChartDataUpdated() {
        if (items.size() == 0) {
            return;
        }
        RecyclerBarEntry visibleCenter = items.get(items.size() / 2);
        ActivitySummaryDto summary = findSummary(visibleCenter);
        if (dataListener != null) {
            dataListener.onDataSelected(chartData, summary, periodType);
            defaultDate = alignToPeriod(visibleCenter.date);
        }
        refreshAxis();
    }

    private ValueFormatter createAxisFormatter() {
        if (periodType == 0) {
            return new TimeLabelFormatter();
        }
        if (periodType == 1) {
            return new DateLabelFormatter();
        }
        if (periodType == 3) {
            return new MonthLabelFormatter();
        }
        return new DayOfMonthLabelFormatter(activity);
    }

    private ValueFormatter createValueFormatter() {
        return new ValueFormatter() {
            @Override
            public String formatValue(float entry) {
                // Values are divided by 1000 and truncated, so 2500 is labelled 2L and 900 is
                // labelled 0L.
                return (int) (entry / 1000) + "L";
            }
        };
    }

    /**
     * Each branch builds the key as the epoch second of the bar's period start. A null result
     * means no summary was stored under that key.
     */
    private ActivitySummaryDto findSummary(RecyclerBarEntry visibleCenter) {
        long key;
        if (periodType == 0) {
            key = DateUtil.dayStartSeconds(visibleCenter.timestamp);
            return summaries.get(key);
        }
        if (periodType == 1) {
            key = DateUtil.startOfDaySeconds(DateUtil.startOfWeek(visibleCenter.date));
            return summaries.get(key);
        }
        if (periodType == 3) {
            key = DateUtil.startOfDaySeconds(DateUtil.firstDayOfYear(visibleCenter.date));
            return summaries.get(key);
        }
        key = DateUtil.firstDayOfMonthSeconds(visibleCenter.date);
        return summaries.get(key);
    }

    /**
     * Scrolls to position, then takes up to computeVisibleCount entries from there and passes
     * them, together with their maximum value, to updateChartData. It does nothing while entries
     * is empty.
     */
    protected void selectItem(int position) {
        if (entries.size() == 0) {
            return;
        }
        int selectedCount = computeVisibleCount(position);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
            adapter.notifyDataSetChanged();
        }
        List<DrinkEntry> subVisible = entries.subList(position, position + selectedCount);
        float value = ChartUtils.getMaxValue(subVisible);
        updateChartData(new RecyclerEntryGroup<>(value, subVisible));
    }

    /**
     * Days show every entry. For periodType 2, the month length comes from the timestamp of the
     * entry at position, which is in seconds, hence the multiply by 1000. A 30-day month gives 30
     * with 45 entries and 20 with 20 entries. visibleCount keeps the month length afterwards.
     */
    private int computeVisibleCount(int position) {
        if (periodType == 0) {
            return entries.size();
        }
        if (periodType == 2) {
            RecyclerBarEntry item = entries.get(position);
            if (item != null && item.timestamp != 0) {
                int maxDayOfMonth = DateUtil.getMaxDayOfMonth(item.timestamp * 1000);
                if (maxDayOfMonth != 0) {
                    visibleCount = maxDayOfMonth;
                }
            }
        }
        return Math.min(visibleCount, entries.size());
    }

    /**
     * Returns periodType itself for 0, 1 and 3, and 2 for anything else, matching the month
     * default of the other switches.
     */
    private int getPeriodTypeIndex() {
        if (periodType == 0) {
            return 0;
        }
        if (periodType == 1) {
            return 1;
        }
        if (periodType == 3) {
            return 3;
        }
        return 2;
    }

    private void addItemDecoration() {
        if (recyclerView != null) {
            itemDecoration = new DrinkChartItemDecoration(axisRenderer, dataProvider, chartConfig);
            // Bar labels use the year style only when periodType is 3.
            itemDecoration.setFormatter(new DrinkLabelFormatter(activity, periodType == 3));
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Builds a new axis sized from chartData.value and gives it to the decoration. The value
     * formatter has to be set again on each new instance.
     */
    protected void refreshAxis() {
        axisRenderer = MaxValueAxis.create(chartConfig, chartData.value);
        axisRenderer.setValueFormatter(valueFormatter);
        if (itemDecoration != null) {
            itemDecoration.setComponent(axisRenderer);
        }
    }

    /**
     * Replaces the adapter's label settings with ones sized for visibleCount. Unlike initChart, it
     * passes no axis formatter.
     */
    protected void updateDataProvider(int visibleCount) {
        if (recyclerView != null) {
            dataProvider = new ChartLabelSettings(chartConfig, visibleCount);
            adapter.setChartComponent(dataProvider);
        }
    }
}
