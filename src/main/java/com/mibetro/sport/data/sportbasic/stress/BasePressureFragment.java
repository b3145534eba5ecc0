/*
 * Shows stress values as a horizontally scrolling bar chart and loads its data one time window at
 * a time; the subclass sets the period (day, week, month or year, per the units in getRangeUnit)
 * through getRangeType. initView reads the chart settings and builds the recycler. onVisible
 * clears everything and, via resetAndLoad and updateQueryRange, requests a window ending at the
 * period after the chosen date. The subclass's data callback hands records to applyLoadedData,
 * which turns them into entries, appends older or prepends newer ones and moves olderCursor or
 * newerCursor. Taps at the scroll edges load further windows, and the centred bar group drives the
 * axis, the selected report and the listener.
 */
package com.mibetro.sport.data.sportbasic.stress;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;
import fitness.report.daily.StressRecord;
import fitness.report.dto.StressDailyDto;

import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.sportbasic.DataBaseSportFragment;
import com.mibetro.sport.data.sportbasic.chartlabel.DateLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DayOfMonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.HalfHourLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.MonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.TimeLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.ValueLabelFormatter;
import com.mibetro.sport.data.util.PressureEntries;
import com.mibetro.sport.fitness.getter.daily.record.DailyValueRecord;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.StressChartAdapter;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.StressChartItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.PercentAxis;
import com.xiaomi.viewlib.chart.entrys.PressureEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.listener.ChartScrollListener;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.ChartScrollUtil;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class BasePressureFragment extends DataBaseSportFragment<PressureEntry> {

    @BindView(R.id.recycler_stress)
    protected BarChartRecyclerView recyclerView;

    protected StressChartAdapter adapter;
    /**
     * Number of periods one newer window spans in computeNextTime.
     */
    protected int stepSize = 1;
    /**
     * Number of periods one older window reaches back in computePreviousTime; initView replaces
     * this default with getPageSpan.
     */
    protected int pageSpan = 5;
    /**
     * Direction of the last requested window, read again by computeQueryRange and applyLoadedData
     * to place the result, so it must not change between a request and its data.
     */
    protected boolean loadingOlder;
    /**
     * When true, applyLoadedData empties entries before adding and shows the first page; only
     * updateQueryRange sets it.
     */
    protected boolean refresh;
    protected PercentAxis chartComponent;
    protected StressChartItemDecoration decoration;
    protected List<PressureEntry> entries;
    protected ChartLabelSettings chartRenderer;
    protected BarStyle chartConfig;
    /**
     * Bars per page; clampPageCount overwrites it in the month view.
     */
    protected int visibleCount;
    protected ValueFormatter dataProvider;
    /**
     * 0 is day, 1 week, 3 year and any other value month, matching the units in getRangeUnit.
     */
    protected int rangeType;
    /**
     * Reports keyed by the start-of-period seconds that findReportFor computes; subclasses fill
     * it.
     */
    protected Map<Long, StressDailyDto> reportsByTime = new HashMap<>();

    /**
     * Epoch-second edges of the loaded data: olderCursor is the start of the oldest window,
     * newerCursor the exclusive end of the newest.
     */
    protected long olderCursor;
    protected long newerCursor;
    /**
     * Current request window in epoch seconds; the end is exclusive, which is why
     * computeQueryRange subtracts 60 seconds from it.
     */
    protected long rangeStart;
    protected long rangeEnd;

    /**
     * Falls back to today when there are no arguments or no "local_date" entry.
     */
    protected void readLocalDateArgument() {
        Bundle args = getArguments();
        if (args != null) {
            defaultDate = (LocalDate) args.getSerializable("local_date");
            args.getString("did");
            if (defaultDate == null) defaultDate = LocalDate.now();
        } else {
            defaultDate = LocalDate.now();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // chartConfig is read from the chart view, so the view must be bound before this line.
        chartConfig = recyclerView.chart;
        // rangeType and pageSpan must be set before setupRecyclerView, since the formatter and
        // decoration chosen there branch on rangeType.
        rangeType = getRangeType();
        pageSpan = getPageSpan();
        readLocalDateArgument();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // visibleCount starts from the chart's display count; the axis, label settings, decoration
        // and adapter all share chartConfig.
        visibleCount = chartConfig.displayCount;
        dataProvider = createDataProvider();
        entries = new ArrayList<>();
        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(this.getHostContext(), chartConfig);
        chartComponent = new PercentAxis(chartConfig);
        chartRenderer = new ChartLabelSettings(chartConfig, visibleCount, dataProvider);
        // The decoration takes chartComponent and chartRenderer, so it is built only after both
        // exist.
        this.setupItemDecoration();
        adapter = new StressChartAdapter(getHostContext(), entries, recyclerView, chartRenderer, chartConfig);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        // Only a tap on the item at index 0 acts. At the left edge, with older loading active, it
        // requests the next older window. At the right edge it requests a newer one, unless
        // newerCursor is already in the future. It then may snap the scroll and refreshes the
        // selection.
        gestureListener = new RecyclerItemGestureListener<>(getHostContext(), recyclerView, new ChartScrollListener() {

            @Override
            public void onItemClick(RecyclerView view, int index) {
                if (isPageInvalid()) return;
                if (index == 0) {
                    if (!view.canScrollHorizontally(-1) && loadingOlder) {
                        updateQueryRange(false, true);
                    } else if (!view.canScrollHorizontally(1) && !DateUtil.isFutureSeconds(newerCursor)) {
                        updateQueryRange(false, false);
                    }
                    // With snapping on, the offset from ChartScrollUtil aligns the page for the
                    // range code before the centred group is read.
                    if (chartConfig.snapEnabled) {
                        int distance = ChartScrollUtil.computeScrollOffset(view, visibleCount, getRangeCode());
                        view.scrollBy(distance, 0);
                    }
                    updateChartSelection(view);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (isPageInvalid()) return;

            }
        });
        recyclerView.addOnItemTouchListener(gestureListener);
    }

    /**
     * Collapses rangeType to the codes ChartScrollUtil takes: 0, 1 and 3 pass through, and any
     * other value, such as 2 or 5, becomes 2.
     */
    private int getRangeCode() {
        if (rangeType == 0) {
            return 0;
        }
        if (rangeType == 1) {
            return 1;
        }
        if (rangeType == 3) {
            return 3;
        }
        return 2;
    }

    /**
     * Turns the epoch-second window into inclusive dates; moving 60 seconds back from the
     * exclusive end lands inside the last included period. Day view example: rangeEnd at the start
     * of day D+1 and rangeStart at the start of D-4 give D-4 to D, five days.
     */
    protected DateRange computeQueryRange() {
        LocalDate start;
        LocalDate end;
        if (loadingOlder) {
            // olderCursor still equals rangeEnd here, because applyLoadedData moves the cursor
            // only after this call.
            end = DateUtil.toLocalDateFromSeconds(olderCursor - 60);
            start = DateUtil.toLocalDateFromSeconds(rangeStart);
        } else {
            end = DateUtil.toLocalDateFromSeconds(rangeEnd - 60);
            // In the newer direction, newerCursor still equals rangeStart at this point.
            start = DateUtil.toLocalDateFromSeconds(newerCursor);
        }
        return new DateRange(start, end);
    }

    /**
     * Places the next window beside the loaded data: older windows end at olderCursor and reach
     * back pageSpan periods. Newer ones start at newerCursor and run stepSize periods forward,
     * clamped near today.
     */
    protected void updateQueryRange(boolean clearData, boolean olderDirection) {
        refresh = clearData;
        loadingOlder = olderDirection;
        if (olderDirection) {
            rangeEnd = olderCursor;
            rangeStart = computePreviousTime(rangeEnd);
        } else {
            rangeStart = newerCursor;
            rangeEnd = computeNextTime(rangeStart);
        }
        // No request is sent unless DateUtil.isAfterSeconds holds for end against start. So an
        // empty window, such as a newer one clamped back onto newerCursor, loads nothing.
        if (DateUtil.isAfterSeconds(rangeEnd, rangeStart)) {
            String rangeUnit = getRangeUnit();
            loadFitnessData("watch_pressure_report", rangeUnit, rangeStart, rangeEnd);
        }
    }

    private String getRangeUnit() {
        if (rangeType == 0) {
            return "days";
        } else if (rangeType == 1) {
            return "weeks";
        } else if (rangeType == 3) {
            return "years";
        } else {
            return "months";
        }
    }

    /**
     * The day view reads dailyRecords; every other view reads weekRecords.
     */
    public void applyLoadedData(Map<Long, DailyValueRecord> dailyRecords, Map<Long, StressRecord> weekRecords) {
        DateRange range = computeQueryRange();

        List<PressureEntry> newEntries = null;
        if (rangeType == 0) {
            newEntries = PressureEntries.getPressureEntriesForRange(chartConfig,
                    range.start, range.end, dailyRecords);
        } else if (rangeType == 1) {
            newEntries = PressureEntries.getDayPressureEntries(range.start, range.end, weekRecords);
        } else if (rangeType == 3) {
            newEntries = PressureEntries.getMonthPressureEntries(range.start, range.end, weekRecords);
        } else {
            newEntries = PressureEntries.getWeekPressureEntries(chartConfig, range.start, range.end, weekRecords);
        }
        // With no entries nothing changes, the cursors included, so the same window is requested
        // again next time.
        if (newEntries == null || newEntries.size() == 0) return;
        if (loadingOlder) {
            if (refresh) {
                entries.clear();
            }
            // Older entries go to the end and newer ones to index 0, so the list runs from newest
            // to oldest.
            entries.addAll(newEntries);
            adapter.notifyDataSetChanged();
            // The next older window ends where this one began.
            olderCursor = rangeStart;
        } else {
            entries.addAll(0, newEntries);
            // The next newer window starts where this one ended.
            newerCursor = rangeEnd;
            showPageAt(0);
        }
        // A refresh shows page 0 as well, which after an older refresh holds the newest loaded
        // data.
        if (refresh) {
            showPageAt(0);
        }
    }

    /**
     * Precondition: index plus the page count must not exceed entries.size(), or subList throws;
     * callers here pass 0. The page's average and entries reach updateChartData as one group.
     */
    protected void showPageAt(int index) {
        if (entries.size() == 0) return;
        int spanCount = clampPageCount(index);

        recyclerView.scrollToPosition(index);
        List<PressureEntry> page = entries.subList(index, index + spanCount);
        float average = ChartUtils.averageValue(page);
        adapter.notifyDataSetChanged();
        updateChartData(new RecyclerEntryGroup<>(average, page));
    }

    // In the month view the visible count follows the number of days in the month.
    private int clampPageCount(int index) {
        // Example: an entry in a 30-day month sets visibleCount to 30, and with 12 loaded entries
        // the page holds min(30, 12) = 12. The new visibleCount stays for later selections and
        // renderers. Timestamps are seconds, hence the multiplication by 1000 for the millisecond
        // call.
        if (rangeType == 2) {
            RecyclerBarEntry entry = entries.get(index);
            if (entry != null && entry.timestamp != 0) {
                int maxDayOfMonth = DateUtil.getMaxDayOfMonth(entry.timestamp * 1000L);
                if (maxDayOfMonth != 0) visibleCount = maxDayOfMonth;
            }
        }
        return Math.min(visibleCount, entries.size());
    }

    /**
     * Rebuilds the percent axis from the centred group's value and hands it to the decoration, so
     * the axis scale follows the page in view.
     */
    protected void updateChartSelection(RecyclerView recyclerView) {
        RecyclerEntryGroup<PressureEntry> group = ChartScrollUtil.buildCenterGroup(recyclerView, visibleCount);
        updateChartData(group);
        this.chartComponent = PercentAxis.createPercent(this.chartConfig, group.value);
        decoration.setComponent(this.chartComponent);
    }

    /**
     * The day view labels bars by half-hour; the others use value labels, with the flag set only
     * for the year view.
     */
    private void setupItemDecoration() {
        decoration = new StressChartItemDecoration(chartComponent, chartRenderer, chartConfig);
        if (rangeType == 0) {
            decoration.setFormatter(new HalfHourLabelFormatter(activity));
        } else {
            decoration.setFormatter(new ValueLabelFormatter(activity, rangeType==3));
        }
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Replaces the adapter's label settings for the given bar count, built without the
     * dataProvider passed during setup.
     */
    protected void updateChartRenderer(int visibleCount) {
        chartRenderer = new ChartLabelSettings(chartConfig, visibleCount);
        adapter.setChartComponent(chartRenderer);
    }

    @Override
    protected void onChartDataUpdated() {
        // With 7 items the middle index is 3; its report and the group go to the listener, and
        // defaultDate becomes that entry's date aligned to its period start.
        if (items.size() == 0) return;
        RecyclerBarEntry entry = items.get(items.size() / 2);
        StressDailyDto report = findReportFor(entry);
        if (dataListener != null) {
            dataListener.onDataSelected(chartData, report, rangeType);
            defaultDate = alignDate(entry.date);
        }
    }

    private LocalDate alignDate(LocalDate date) {
        if (rangeType == 0) {
            return date;
        } else if (rangeType == 1) {
            return DateUtil.startOfWeek(date);
        } else if (rangeType == 3) {
            return DateUtil.firstDayOfYear(date);
        }
        return DateUtil.firstDayOfMonth(date);
    }

    /**
     * Keys must match how subclasses fill reportsByTime, all in seconds. Day: the day start of the
     * entry's timestamp. Week: the start-of-week day. Year: the first day of the year. Month: the
     * first day of the month. A missing key yields null.
     */
    private StressDailyDto findReportFor(RecyclerBarEntry entry) {
        if (rangeType == 0) {
            long key = DateUtil.dayStartSeconds(entry.timestamp);
            return reportsByTime.get(key);
        }
        if (rangeType == 1) {
            long weekKey = DateUtil.startOfDaySeconds(DateUtil.startOfWeek(entry.date));
            return reportsByTime.get(weekKey);
        }
        if (rangeType == 3) {
            long year = DateUtil.startOfDaySeconds(DateUtil.firstDayOfYear(entry.date));
            return reportsByTime.get(year);
        }
        long monthSeconds = DateUtil.firstDayOfMonthSeconds(entry.date);
        return reportsByTime.get(monthSeconds);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // defaultDate is read again from the arguments; a non-null selectedDate takes precedence
        // over it.
        readLocalDateArgument();
        resetAndLoad(selectedDate == null ? defaultDate : selectedDate);
    }

    protected void clearData() {
        if (entries != null) entries.clear();
        if (reportsByTime != null) reportsByTime.clear();
    }

    /**
     * Order matters: both cursors must sit at the period end before updateQueryRange(true, true)
     * derives an older window from olderCursor.
     */
    private void resetAndLoad(LocalDate date) {
        clearData();
        long time = toRangeTimestamp(date);
        olderCursor = time;
        newerCursor = time;
        updateQueryRange(true, true);
        updateChartRenderer(visibleCount);
    }

    /**
     * Returns an exclusive end: the start of the period after the one holding date, so the first
     * older window includes that period.
     */
    private long toRangeTimestamp(LocalDate date) {
        if (rangeType == 0) {
            return DateUtil.startOfDaySeconds(date.plusDays(1));
        }
        if (rangeType == 1) {
            return DateUtil.nextWeekStartSeconds(date);
        }
        if (rangeType == 3) {
            return DateUtil.nextYearStartSeconds(date);
        }
        return DateUtil.nextMonthStartSeconds(date);
    }

    /**
     * Adds stepSize periods; if that lands in the future, the end is clamped to the start of the
     * period after today. In the day view, starting from today's start gives tomorrow's start
     * either way.
     */
    private long computeNextTime(long timestamp) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(timestamp);
        if (rangeType == 0) {
            long next = DateUtil.startOfDaySeconds(date.plusDays(stepSize));
            return DateUtil.isFutureSeconds(next) ? DateUtil.startOfDaySeconds(LocalDate.now().plusDays(1)) : next;
        }
        if (rangeType == 1) {
            long next = DateUtil.startOfDaySeconds(date.plusWeeks(stepSize));
            return DateUtil.isFutureSeconds(next) ? DateUtil.nextWeekStartSeconds(LocalDate.now()) : next;
        }
        if (rangeType == 3) {
            long next = DateUtil.startOfDaySeconds(date.plusYears(stepSize));
            return DateUtil.isFutureSeconds(next) ? DateUtil.nextYearStartSeconds(LocalDate.now()) : next;
        }
        long next = DateUtil.startOfDaySeconds(date.plusMonths(stepSize));
        return DateUtil.isFutureSeconds(next) ? DateUtil.nextMonthStartSeconds(LocalDate.now()) : next;
    }

    /**
     * Goes back pageSpan periods to that day's start; in the day view with pageSpan 5 the window
     * covers five days.
     */
    private long computePreviousTime(long timestamp) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(timestamp);
        if (rangeType == 0) {
            return DateUtil.startOfDaySeconds(date.minusDays(pageSpan));
        }
        if (rangeType == 1) {
            return DateUtil.startOfDaySeconds(date.minusWeeks(pageSpan));
        }
        if (rangeType == 3) {
            return DateUtil.startOfDaySeconds(date.minusYears(pageSpan));
        }
        return DateUtil.startOfDaySeconds(date.minusMonths(pageSpan));
    }

    /**
     * Axis value formatter for the range, needed before ChartLabelSettings is built in
     * setupRecyclerView.
     */
    private ValueFormatter createDataProvider() {
        if (rangeType == 0) {
            return new TimeLabelFormatter();
        }
        if (rangeType == 1) {
            return new DateLabelFormatter();
        }
        if (rangeType == 3) {
            return new MonthLabelFormatter();
        }
        return new DayOfMonthLabelFormatter(activity);
    }

    /**
     * Number of periods one older window covers.
     */
    protected abstract int getPageSpan();

    /**
     * Period kind, with values as described for rangeType.
     */
    protected abstract int getRangeType();

}
