/*
 * Base for heart-rate bar charts drawn in a scrolling RecyclerView, where timeUnit 0, 1, 2 and 3
 * stand for days, weeks, months and years and any other value is treated as months. onVisible
 * reads the start date, clears state and asks requestRange for the window ending just after that
 * date's period. onDataReady turns the returned records into RateEntry items, appends them for
 * older windows or prepends them for newer ones, and moves rangeStartSeconds or rangeEndSeconds
 * outward. scrollAndHighlight then scrolls and passes the visible slice to the chart, and
 * onChartDataUpdated reports the middle item. Stopping at an edge can request the next window, and
 * subclasses supply the unit, window size, chart setup and selection handling.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fitness.report.daily.HrmDaily;
import fitness.report.dto.HrmDailyDto;
import app.chart.format.ValueFormatter;
import app.chart.model.ChartConfig;

import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.sportbasic.DataBaseSportFragment;
import com.mibetro.sport.data.sportbasic.chartlabel.DayLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DayOfMonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.WeekLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.YearLabelFormatter;
import com.mibetro.sport.data.util.RateChartUtil;
import com.mibetro.sport.fitness.getter.daily.record.DailyHeartRateRecord;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.RateBarChartAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.BaseChartItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.GenericAxis;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.listener.ChartScrollListener;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;
import com.xiaomi.viewlib.chart.util.ChartScrollUtil;
import com.xiaomi.viewlib.chart.view.BaseChartRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class BaseRateFragment<T extends BaseChartRecyclerView, E extends ChartConfig, S extends BaseChartItemDecoration> extends DataBaseSportFragment<RateEntry> {

    @BindView(R.id.recycler)
    protected T recyclerView;
    protected long queryStartSeconds;//开始查询数据的时间
    protected long queryEndSeconds;//结束查询数据的时间
    /**
     * Together these bound everything loaded: older loads move the start back to
     * queryStartSeconds, forward loads move the end to queryEndSeconds.
     */
    protected long rangeStartSeconds;//显示的最前日期（包含）
    protected long rangeEndSeconds;//显示的最后日期（包含）
    protected LocalDate selectedDate2;// start of the selected entry's period
    /**
     * Direction of the pending request, set in requestRange and read when the data arrives.
     */
    protected boolean appendMode;
    /**
     * When set, onDataReady clears entries before appending and scrolls back to position 0.
     */
    protected boolean resetMode;
    protected ChartLabelSettings highlightComponent;
    protected GenericAxis chartComponent;
    protected List<RateEntry> entries;
    protected S itemDecoration;
    protected E chartConfig;
    protected ValueFormatter dataProvider;
    protected int stepCount = 1;//每次加载的步数
    protected int timeUnit;//时间单位
    protected int windowSize = 5;//一屏展示的时间跨度
    /**
     * Starts as chartConfig.displayCount; in the month unit getVisibleCount overwrites it with the
     * length of the month shown.
     */
    protected int visibleItemCount;//一屏显示多少个item
    /**
     * Records keyed by the start of their period in seconds, as looked up in findDataByEntry;
     * cleared by resetData.
     */
    protected Map<Long, HrmDailyDto> dataByKey = new HashMap<>();
    protected RateBarChartAdapter adapter;

    protected abstract void onSelectedDataChanged(HrmDailyDto hrmDailyDto, LocalDate selectedDate2);

    protected abstract void onScrollIdle(RecyclerView recyclerView);

    protected abstract void configureChart();

    protected abstract int getDefaultWindowSize();

    protected abstract int getTimeUnit();

    /**
     * Label formatter by unit; unit 2 and unknown units both get the day-of-month formatter, which
     * needs activity.
     */
    private ValueFormatter createDataProvider() {
        int unit = timeUnit;
        if (unit == 0) {
            return new DayLabelFormatter();
        } else if (unit == 1) {
            return new WeekLabelFormatter();
        } else if (unit == 2) {
            return new DayOfMonthLabelFormatter(activity);
        } else if (unit == 3) {
            return new YearLabelFormatter();
        }
        return new DayOfMonthLabelFormatter(activity);
    }

    /**
     * Example in the month unit: a target of 15 March gives a boundary of 1 April. Both range ends
     * start there, so the first request, a reset of the older window, covers the months before 1
     * April.
     */
    private void reloadFromDate(LocalDate targetDate) {
        resetData();
        long boundary = toBoundarySeconds(targetDate);
        rangeStartSeconds = boundary;
        rangeEndSeconds = boundary;
        requestRange(true, true);
        setupHighlight(visibleItemCount);
    }

    /**
     * In the month unit the count becomes the length of that entry's month, so an entry in a
     * 29-day February gives 29, with seconds scaled to milliseconds for DateUtil. The result is
     * capped at entries.size(), so the subList in scrollAndHighlight stays in range from position
     * 0.
     */
    private int getVisibleCount(int position) {
        if (timeUnit == 2) {
            RecyclerBarEntry entry = entries.get(position);
            if (entry != null && entry.timestamp != 0) {
                int maxDayOfMonth = DateUtil.getMaxDayOfMonth(entry.timestamp * 1000);
                if (maxDayOfMonth != 0) {
                    visibleItemCount = maxDayOfMonth;
                }
            }
        }
        return Math.min(visibleItemCount, entries.size());
    }

    /**
     * Snaps a date to the start of its period, giving the value kept in selectedDate2.
     */
    private LocalDate alignToUnit(LocalDate date) {
        int unit = timeUnit;
        if (unit == 0) {
            return date;
        } else if (unit == 1) {
            return DateUtil.startOfWeek(date);
        } else if (unit == 2) {
            return DateUtil.firstDayOfMonth(date);
        } else if (unit == 3) {
            return DateUtil.firstDayOfYear(date);
        }
        return DateUtil.firstDayOfMonth(date);
    }

    /**
     * Replaces the adapter's highlight settings with new ones for the given index.
     */
    private void setupHighlight(int selectedIndex) {
        highlightComponent = new ChartLabelSettings(chartConfig, selectedIndex);
        adapter.setChartComponent(highlightComponent);
    }

    /**
     * Steps forward stepCount units from the period's start of day. If that lands in the future,
     * it is clamped to the start of the period after today. For example, in the day unit with
     * stepCount 1 and a timestamp of today, the result is the start of tomorrow either way.
     */
    private long getNextBoundary(long timestamp) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(timestamp);
        int unit = timeUnit;
        if (unit == 0) {
            long boundary = DateUtil.startOfDaySeconds(date.plusDays(stepCount));
            if (DateUtil.isFutureSeconds(boundary)) {
                return DateUtil.startOfDaySeconds(LocalDate.now().plusDays(1));
            }
            return boundary;
        } else if (unit == 1) {
            long boundary = DateUtil.startOfDaySeconds(date.plusWeeks(stepCount));
            if (DateUtil.isFutureSeconds(boundary)) {
                return DateUtil.nextWeekStartSeconds(LocalDate.now());
            }
            return boundary;
        } else if (unit == 3) {
            long boundary = DateUtil.startOfDaySeconds(date.plusYears(stepCount));
            if (DateUtil.isFutureSeconds(boundary)) {
                return DateUtil.nextYearStartSeconds(LocalDate.now());
            }
            return boundary;
        } else {
            long boundary = DateUtil.startOfDaySeconds(date.plusMonths(stepCount));
            if (DateUtil.isFutureSeconds(boundary)) {
                return DateUtil.nextMonthStartSeconds(LocalDate.now());
            }
            return boundary;
        }
    }

    /**
     * Unit name sent with each request; unknown units map to months, as in the other switches.
     */
    private String getUnitName() {
        int unit = timeUnit;
        if (unit == 0) {
            return "days";
        } else if (unit == 1) {
            return "weeks";
        } else if (unit == 2) {
            return "months";
        } else if (unit == 3) {
            return "years";
        }
        return "months";
    }

    /**
     * The backward step uses windowSize, not stepCount, so each older page covers a whole screen
     * span: with windowSize 5 in the week unit the boundary moves back 35 days.
     */
    private long getPreviousBoundary(long timestamp) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(timestamp);
        int unit = timeUnit;
        if (unit == 0) {
            return DateUtil.startOfDaySeconds(date.minusDays(windowSize));
        } else if (unit == 1) {
            return DateUtil.startOfDaySeconds(date.minusWeeks(windowSize));
        } else if (unit == 3) {
            return DateUtil.startOfDaySeconds(date.minusYears(windowSize));
        }
        return DateUtil.startOfDaySeconds(date.minusMonths(windowSize));
    }

    /**
     * Looks up the stored record by the start of the entry's period in seconds. Day entries use
     * their timestamp truncated to the day, others use their date. A missing key gives null, which
     * callers pass on as is.
     */
    private HrmDailyDto findDataByEntry(RecyclerBarEntry entry) {
        int unit = timeUnit;
        if (unit == 0) {
            long daySeconds = DateUtil.truncateToDaySeconds(entry.timestamp);
            return dataByKey.get(daySeconds);
        } else if (unit == 1) {
            long weekStartSeconds = DateUtil.startOfDaySeconds(DateUtil.startOfWeek(entry.date));
            return dataByKey.get(weekStartSeconds);
        } else if (unit == 3) {
            long yearStartSeconds = DateUtil.startOfDaySeconds(DateUtil.firstDayOfYear(entry.date));
            return dataByKey.get(yearStartSeconds);
        }
        long monthStartSeconds = DateUtil.firstDayOfMonthSeconds(entry.date);
        return dataByKey.get(monthStartSeconds);
    }

    /**
     * Exclusive end boundary, the start of the period after the date's period, for example the
     * next midnight in the day unit.
     */
    private long toBoundarySeconds(LocalDate date) {
        int unit = timeUnit;
        if (unit == 0) {
            return DateUtil.startOfDaySeconds(date.plusDays(1));
        } else if (unit == 1) {
            return DateUtil.nextWeekStartSeconds(date);
        } else if (unit == 3) {
            return DateUtil.nextYearStartSeconds(date);
        }
        return DateUtil.nextMonthStartSeconds(date);
    }

    @Override
    protected void onChartDataUpdated() {
        if (items.size() == 0) {
            return;
        }
        // The middle item is the selection: with 7 items, index 3.
        final int selectorPosition = items.size() / 2;
        RecyclerBarEntry selectedEntry = items.get(selectorPosition);
        HrmDailyDto hrmDailyDto = findDataByEntry(selectedEntry);
        if (dataListener != null) {
            dataListener.onDataSelected(chartData, hrmDailyDto, timeUnit);
            // selectedDate2 follows the selection only when a listener is set, but the subclass is
            // told either way.
            selectedDate2 = alignToUnit(selectedEntry.date);
        }
        onSelectedDataChanged(hrmDailyDto, selectedDate2);
    }

    /**
     * Only the day branch reads dailyHeartRateRecordMap and passes chartConfig and dataByKey; the
     * week and year branches read hrmDailyMap, and month and unknown units read it with
     * chartConfig.
     */
    public void onDataReady(Map<Long, DailyHeartRateRecord> dailyHeartRateRecordMap, Map<Long, HrmDaily> hrmDailyMap) {
        List<RateEntry> rateEntries = null;
        DateRange queryRange = getQueryRange();
        final int unit = timeUnit;
        if (unit == 0) {
            rateEntries = RateChartUtil.getRateEntriesForRange(queryRange.end, queryRange.start, chartConfig, dailyHeartRateRecordMap, dataByKey);
        } else if (unit == 1) {
            rateEntries = RateChartUtil.getRateEntriesByDay(queryRange.start, queryRange.end, hrmDailyMap);
        } else if (unit == 3) {
            rateEntries = RateChartUtil.getRateEntriesForMonths(queryRange.start, queryRange.end, hrmDailyMap);
        } else {
            rateEntries = RateChartUtil.getRateEntriesByDayU(queryRange.start, queryRange.end, hrmDailyMap, chartConfig);
        }
        // An empty result returns with the range fields untouched, so the same window is requested
        // again at the next edge stop.
        if (rateEntries == null || rateEntries.size() == 0) {
            return;
        }
        if (appendMode) {
            if (resetMode) {
                entries.clear();
            }
            // Older data goes on the end of entries, and the start of the loaded range moves back
            // to the query start.
            entries.addAll(rateEntries);
            adapter.notifyDataSetChanged();
            rangeStartSeconds = queryStartSeconds;
        } else {
            // 添加数据后，记录本次查询的结束时间，用于加载下一段数据
            entries.addAll(0, rateEntries);
            rangeEndSeconds = queryEndSeconds;
            scrollAndHighlight(0);
        }
        if (resetMode) {
            scrollAndHighlight(0);
        }
    }

    /**
     * Used before a full reload; the notify is skipped when entries is null or already empty.
     */
    protected void resetData() {
        cancelTouch(recyclerView);
        if (entries != null && entries.size() > 0) {
            entries.clear();
            adapter.notifyDataSetChanged();
        }
        if (dataByKey != null) {
            dataByKey.clear();
        }
    }

    /**
     * Both modes pass the older date first. Subtracting 60 seconds turns an exclusive midnight
     * boundary into the day before. For example, an older-window load with rangeStartSeconds at
     * the start of 1 March and queryStartSeconds at 1 October gives 1 October through the last day
     * of February.
     */
    protected DateRange getQueryRange() {
        LocalDate startInclusive;
        LocalDate endInclusive;
        if (appendMode) {
            startInclusive = DateUtil.toLocalDateFromSeconds(rangeStartSeconds - 60);
            endInclusive = DateUtil.toLocalDateFromSeconds(queryStartSeconds);
        } else {
            startInclusive = DateUtil.toLocalDateFromSeconds(queryEndSeconds - 60);
            endInclusive = DateUtil.toLocalDateFromSeconds(rangeEndSeconds);
        }
        return new DateRange(endInclusive, startInclusive);
    }

    /**
     * Falls back to today when there are no arguments or no date in them.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            selectedDate2 = (LocalDate) args.getSerializable("local_date");
            args.getString("did");
            if (selectedDate2 == null) {
                selectedDate2 = LocalDate.now();
            }
        } else {
            selectedDate2 = LocalDate.now();
        }
    }

    /**
     * appendMode true loads the window ending at rangeStartSeconds, which is older data. false
     * loads forward from rangeEndSeconds. The request is skipped when the end is not after the
     * start, for example when the forward clamp lands on the same boundary.
     */
    protected void requestRange(boolean resetMode, boolean appendMode) {
        this.resetMode = resetMode;
        this.appendMode = appendMode;
        if (appendMode) {
            this.queryEndSeconds = rangeStartSeconds;
            this.queryStartSeconds = getPreviousBoundary(queryEndSeconds);
        } else {
            this.queryStartSeconds = rangeEndSeconds;
            this.queryEndSeconds = getNextBoundary(queryStartSeconds);
        }
        if (DateUtil.isAfterSeconds(queryEndSeconds, queryStartSeconds)) {
            loadFitnessData("watch_hrm_report", getUnitName(),
                    queryStartSeconds, queryEndSeconds);
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Unit and window size are read here, after the parent's initView. They must be set before
        // setupChart reads timeUnit through createDataProvider.
        timeUnit = getTimeUnit();
        windowSize = getDefaultWindowSize();
    }

    /**
     * Needs chartConfig set beforehand, and entries must exist before the adapter is built with
     * it.
     */
    protected void setupChart() {
        visibleItemCount = chartConfig.displayCount;
        dataProvider = createDataProvider();
        entries = new ArrayList<>();
        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getHostContext(), chartConfig);
        chartComponent = new GenericAxis(chartConfig);
        highlightComponent = new ChartLabelSettings(chartConfig, visibleItemCount, dataProvider);
        highlightComponent.setValueFormatter(dataProvider);
        // configureChart runs after the axis and highlight exist and before the adapter is built.
        configureChart();
        adapter = new RateBarChartAdapter(getHostContext(), entries, recyclerView, highlightComponent, chartConfig);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    protected void scrollAndHighlight(int layoutPosition) {
        if (entries.size() == 0) {
            return;
        }
        // Computed before scrolling, since in the month unit it also resets visibleItemCount.
        int visibleCount = getVisibleCount(layoutPosition);
        recyclerView.scrollToPosition(layoutPosition);
        adapter.notifyDataSetChanged();
        // Slice of the visible window; chartMax is the peak of these entries only.
        List<RateEntry> visibleEntries = entries.subList(layoutPosition, visibleCount + layoutPosition);
        float chartMax = RateChartUtil.getChartMax(visibleEntries);
        updateChartData(new RecyclerEntryGroup<>(chartMax, visibleEntries));
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        readArguments();
        // A date already held in selectedDate wins over the argument date.
        reloadFromDate(selectedDate == null ? selectedDate2 : selectedDate);
    }

    @Override
    protected void initData() {
        // The listener is also kept in gestureListener.
        RecyclerItemGestureListener itemGestureListener = gestureListener = new RecyclerItemGestureListener(getHostContext(), recyclerView, new ChartScrollListener() {
            private boolean scrollingLeft;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                if (BaseRateFragment.this.isViewInvalid()) {
                    return;
                }
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // At the left edge after a leftward drag, older data is loaded. At the right
                    // edge, newer data is loaded only while rangeEndSeconds is not in the future.
                    if (!recyclerView.canScrollHorizontally(-1) && scrollingLeft) {
                        requestRange(false, true);
                    } else if (!recyclerView.canScrollHorizontally(1) && !DateUtil.isFutureSeconds(rangeEndSeconds)) {
                        requestRange(false, false);
                    }
                    if (chartConfig.autoScrollAlign) {
                        // Optional snap after paging, so the items line up with the visible count
                        // and unit.
                        recyclerView.scrollBy(ChartScrollUtil.calculateAlignOffset(recyclerView, visibleItemCount, timeUnit), 0);
                    }
                    onScrollIdle(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (BaseRateFragment.this.isViewInvalid()) {
                    return;
                }
                // Remembers the sign of the last horizontal move; a negative dx counts as
                // leftward.
                scrollingLeft = dx < 0;
            }

        });
        recyclerView.addOnItemTouchListener(itemGestureListener);
    }

}
