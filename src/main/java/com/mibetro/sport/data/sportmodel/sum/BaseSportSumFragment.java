/*
 * Shows sport totals as a horizontally scrolling bar chart by week, month, year or all years,
 * loading data one page of periods at a time. initView takes the period kind and page size from
 * the subclass, then the arguments, then builds the chart. onVisible calls loadForDate, which
 * resets the time boundaries and requests the first page through loadRange and loadPageData.
 * Results come back to onSportReportsLoaded, which adds them to entries, the list the adapter also
 * holds, and refreshChartAt rescales both y axes. Reaching a scroll edge requests another page,
 * and updateFromScroll rescales the axes for the bars then in view.
 */
package com.mibetro.sport.data.sportmodel.sum;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.weight.model.UserWeightRecord;
import app.chart.format.ValueFormatter;
import app.chart.model.AxisStyle;

import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.sportbasic.chartlabel.DateLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DayOfMonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.MonthLabelFormatter;
import com.mibetro.sport.data.sportmodel.sum.chart.SumEntryBuilder;
import com.mibetro.sport.data.sportmodel.sum.chart2.CompactAxisFormatter;
import com.mibetro.sport.fitness.getter.sport.report.TimedSportCounter;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.SportSumChartAdapter;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.entrys.model.SportSumEntry;
import com.xiaomi.viewlib.chart.listener.ChartScrollListener;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;
import com.xiaomi.viewlib.chart.sportsum.SportCombinedChartItemDecoration;
import com.xiaomi.viewlib.chart.sportsum.SportSumYAxisCompact;
import com.xiaomi.viewlib.chart.sportsum.SportSumYAxisRange;
import com.xiaomi.viewlib.chart.sportsum.SportSumYAxisSteps;
import com.xiaomi.viewlib.chart.sportsum.SportSumYAxisWide;
import com.xiaomi.viewlib.chart.util.ChartScrollUtil;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.CombinedChartRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class BaseSportSumFragment extends DataBaseSportSumFragment<SportSumEntry> {


    /**
     * Bars in chart order. initChart passes this same list object to the adapter, so it must be
     * changed in place and followed by an adapter notify, never reassigned after that.
     */
    protected List<SportSumEntry> entries;


    /**
     * findCacheEntry looks records up here, keyed by the start of a bar's period in seconds;
     * clearData empties it.
     */
    protected Map<Long, UserWeightRecord> entryCache = new HashMap<>();


    /**
     * Page sizes in periods. backwardCount, from getBackwardCount, sets how far a forward load
     * reaches back from baseTime, and forwardCount sets how far a backward load reaches ahead of
     * anchorTime; in the all-years view each is multiplied by the default bar count to give years.
     */
    protected int backwardCount = 0, forwardCount = 1;

    protected SportCombinedChartItemDecoration itemDecoration;
    protected int sportType;

    protected ChartAxisBase barRenderer;
    protected AxisStyle chartConfig;
    protected ValueFormatter dataSource;
    protected ChartLabelSettings chartComponent;


    protected SportSumYAxisCompact compactAxis;
    protected SportSumChartAdapter chartAdapter;

    /**
     * loadRange sets these, and onSportReportsLoaded reads them when results arrive, so they
     * describe the most recent request.
     */
    protected boolean loadingForward;
    protected boolean clearOnLoad;

    /**
     * Exclusive end, in seconds, of the next forward page; after each forward page it moves to
     * that page's start.
     */
    protected long baseTime;
    /**
     * anchorTime is where the next backward page starts; rangeStart and rangeEnd hold the last
     * requested span in seconds, with rangeEnd exclusive.
     */
    protected long anchorTime, rangeStart, rangeEnd;

    /**
     * Number of bars shown at once; it starts at the config default, and in the month view
     * resolveVisibleCount resets it to the month's day count.
     */
    protected int visibleBarCount;
    protected SportSumLabelFormatter sumProvider;

    @BindView(R.id.recycler)
    protected CombinedChartRecyclerView recyclerChart;

    /**
     * 0 is week, 1 month and 2 year; any other value is treated as the all-years view, and 3 is
     * the value tested for it.
     */
    protected int periodType;
    protected boolean useAverageLine;



    protected abstract int getPeriodType();

    /**
     * Read once in initView; sets how many periods a forward page spans.
     */
    protected abstract int getBackwardCount();

    /**
     * In seconds: the start of the period after the one holding date, or the start of that day in
     * the "all" view. Used as the exclusive end of the first page.
     */
    private long firstPageEndSeconds(LocalDate date) {
        if (periodType == 0) {
            return DateUtil.nextWeekStartSeconds(date);
        }
        if (periodType == 1) {
            return DateUtil.nextMonthStartSeconds(date);
        }
        if (periodType == 2) {
            return DateUtil.nextYearStartSeconds(date);
        }
        return DateUtil.startOfDaySeconds(date);

    }

    /**
     * Picks the x-axis label formatter for the period kind; initChart builds it once and hands it
     * to the chart label settings.
     */
    private ValueFormatter createDataSource() {
        if (periodType == 0) {
            return new DateLabelFormatter();
        }
        if (periodType == 1) {
            return new DayOfMonthLabelFormatter(activity);
        }
        if (periodType == 2) {
            return new MonthLabelFormatter();
        }
        return new SportSumYearLabelFormatter();
    }

    /**
     * Exclusive end of a backward page that starts at timeSeconds: forwardCount periods later, but
     * when that lies in the future it is clamped to the start of the period after today's, so a
     * page never runs past the current period. The all-years view moves forwardCount times the
     * default bar count years with no clamp, e.g. 1 × 7 = 7 years.
     */
    private long nextPeriodStart(long timeSeconds) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(timeSeconds);
        if (periodType == 0) {
            long next = DateUtil.startOfDaySeconds(date.plusWeeks(forwardCount));
            if (DateUtil.isFutureSeconds(next)) {
                LocalDate today = LocalDate.now();
                return DateUtil.nextWeekStartSeconds(today);
            }
            return next;
        }

        if (periodType == 1) {
            long next = DateUtil.startOfDaySeconds(date.plusMonths(forwardCount));
            if (DateUtil.isFutureSeconds(next)) {
                LocalDate today = LocalDate.now();
                return DateUtil.nextMonthStartSeconds(today);
            }
            return next;
        }

        if (periodType == 2) {
            long next = DateUtil.startOfDaySeconds(date.plusYears(forwardCount));
            if (DateUtil.isFutureSeconds(next)) {
                LocalDate today = LocalDate.now();
                return DateUtil.nextYearStartSeconds(today);
            }
            return next;
        }
        //        下一年 注意今年过剩天数
        return DateUtil.startOfDaySeconds(date.plusYears(forwardCount * chartConfig.defaultBarCount));
    }

    /**
     * Unit name sent with each page request to loadPageData.
     */
    private String getPeriodUnitName() {
        if (periodType == 0) {
            return "weeks";
        }
        if (periodType == 1) {
            return "months";
        }
        if (periodType == 2) {
            return "years";
        }
        return "all";
    }

    /**
     * Start of a forward page that ends at timeSeconds: backwardCount periods earlier, or in the
     * all-years view backwardCount times the default bar count years, e.g. 2 × 7 = 14 years.
     */
    private long previousPeriodStart(long timeSeconds) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(timeSeconds);
        if (periodType == 0) {
            return DateUtil.startOfDaySeconds(date.minusWeeks(backwardCount));
        }
        if (periodType == 1) {
            return DateUtil.startOfDaySeconds(date.minusMonths(backwardCount));
        }
        if (periodType == 2) {
            return DateUtil.startOfDaySeconds(date.minusYears(backwardCount));
        }
//        上一年 注意今年过剩天数
        return DateUtil.startOfDaySeconds(date.minusYears(backwardCount * chartConfig.defaultBarCount));
    }

    /**
     * Keys a bar by the start, in seconds, of its week, month or year, and the year and all-years
     * views both use the first day of the year. Returns null when nothing is stored under that
     * key.
     */
    private UserWeightRecord findCacheEntry(RecyclerBarEntry barEntry) {
        if (periodType == 0) {
            long date = DateUtil.startOfDaySeconds(DateUtil.startOfWeek(barEntry.date));
            return entryCache.get(date);
        }
        if (periodType == 1) {
            long date = DateUtil.firstDayOfMonthSeconds(barEntry.date);
            return entryCache.get(date);
        }
        if (periodType == 2) {
            long date = DateUtil.startOfDaySeconds(DateUtil.firstDayOfYear(barEntry.date));
            return entryCache.get(date);
        }
        long date = DateUtil.startOfDaySeconds(DateUtil.firstDayOfYear(barEntry.date));
        return entryCache.get(date);
    }

    /**
     * Uses the same alignment as findCacheEntry but returns a date; refreshChart stores the result
     * in startDate.
     */
    private LocalDate alignDateToPeriod(LocalDate date) {
        if (periodType == 0) {
            return DateUtil.startOfWeek(date);
        }
        if (periodType == 1) {
            return DateUtil.firstDayOfMonth(date);
        }
        if (periodType == 2) {
            return DateUtil.firstDayOfYear(date);
        }
        return DateUtil.firstDayOfYear(date);
    }

    /**
     * Replaces the label settings the adapter holds with settings sized for visibleCount bars.
     */
    private void initChartComponent(int visibleCount) {
        chartComponent = new ChartLabelSettings(chartConfig, visibleCount);
        chartAdapter.setChartComponent(chartComponent);
    }

    /**
     * Passed to ChartScrollUtil.getAlignOffset when auto scroll snaps the chart after scrolling
     * stops.
     */
    protected int getPeriodStep() {
        if (periodType == 0) {
            return 1;
        }
        if (periodType == 1) {
            return 2;
        }
        return 3;
    }

    /**
     * Needs a non-empty list, because the first element seeds the maximum; refreshChartAt and
     * updateFromScroll pass it the bars in view.
     */
    public static float maxValue(List<SportSumEntry> list) {
        float maxValue = list.get(0).value;
        for (int i = 0; i < list.size(); i++) {
            maxValue = Math.max(maxValue, list.get(i).value);
        }
        return maxValue;
    }

    /**
     * Callback for a page that loadRange requested. The period kind decides which builder turns
     * the reports into bars. getDateRange must run here, before baseTime moves below, so that the
     * range still matches the request.
     */
    public void onSportReportsLoaded(Map<Long, TimedSportCounter> reports) {
        DateRange range = getDateRange();
        List<SportSumEntry> newEntries;
        if (periodType == 0) {
            newEntries = SumEntryBuilder.buildDailyEntries(range.start, range.end, reports, sportType);
        } else if (periodType == 1) {
            newEntries = SumEntryBuilder.buildDailyEntriesByLabel(chartConfig, range.start, range.end, reports, sportType);
        } else if (periodType == 2) {
            newEntries = SumEntryBuilder.buildMonthlyEntries(range.start, range.end, reports, sportType);
        } else {
            newEntries = SumEntryBuilder.buildYearlyEntries(chartConfig, range.start, range.end, reports, sportType);
        }
        // A page with no bars changes nothing: no clearing, no boundary move and no refresh.
        if(newEntries.size() == 0){
            return;
        }

        if (loadingForward) {
            if (clearOnLoad) {
                entries.clear();
            }
            entries.addAll(newEntries);

            chartAdapter.notifyDataSetChanged();
            // The next forward page ends where this one began, so consecutive forward pages meet
            // without overlap.
            baseTime = rangeStart;
        } else {
            // Backward pages go to the front; anchorTime becomes this page's end, where the next
            // backward page starts.
            entries.addAll(0, newEntries);

            anchorTime = rangeEnd;
            refreshChartAt(0);
        }
        // After a fresh load the chart redraws from the first bar; for a backward page this
        // repeats the refresh just done.
        if (clearOnLoad) {
            refreshChartAt(0);
        }
    }

    /**
     * Returns the count of the first bar whose count is non-zero, or 0; refreshChartAt passes it
     * as the step that chooses the left-axis renderer.
     */
    private int firstNonZeroCount(List<SportSumEntry> entries) {
        int count = 0;
        for (SportSumEntry entry : entries) {
            if (entry.count != 0) return entry.count;
        }
        return count;
    }

    /**
     * In the month view the visible count becomes the number of days in the month of the bar at
     * startIndex, whose timestamp is in seconds and is turned into milliseconds first; the field
     * keeps this value for later scrolls. The result is capped by the list size, e.g. 31 days but
     * 20 bars gives 20, so the subList in refreshChartAt stays in bounds.
     */
    private int resolveVisibleCount(int startIndex) {
        if(periodType == 1){
            RecyclerBarEntry barEntry = entries.get(startIndex);
            if(barEntry != null && barEntry.timestamp != 0){
                int max = DateUtil.getMaxDayOfMonth(barEntry.timestamp * 1000);
                if(max != 0){
                    visibleBarCount = max;
                }
            }
        }
        return Math.min(visibleBarCount, entries.size());
    }

    /**
     * Decides the average-line mode in refreshChartAt; initItemDecoration compares sportType with
     * 6 directly, so overriding this does not change which decoration is built.
     */
    protected boolean isSpecialSportType(int sportType){
        return sportType == 6;
    }

    /**
     * Rescales the chart for the bars from startIndex. It scrolls there, takes the visible slice
     * and updates the axes on the shared decoration, then notifies the adapter.
     */
    private void refreshChartAt(int startIndex) {
        useAverageLine = isSpecialSportType(sportType);
        sumProvider.setSportType(sportType);
        itemDecoration.setSummaryMode(useAverageLine);
        int visibleCount = resolveVisibleCount(startIndex);
        recyclerChart.scrollToPosition(startIndex);
        List<SportSumEntry> visible = this.entries.subList(startIndex, startIndex + visibleCount);
        // The right axis range comes from ChartUtils.computeMax and the left from maxValue; the
        // average-line mode uses only the right axis.
        float rightMax = ChartUtils.computeMax(visible);
        if(useAverageLine){
            if (rightMax != compactAxis.rangeValue) {
                compactAxis.onRangeChanged(rightMax);
                itemDecoration.updateRightAxis(compactAxis);
            }
        }else {
            // The left renderer is rebuilt on every refresh, chosen by the first non-zero count. A
            // count other than 1, 2 or 3 gives null, and the left axis then stays as it was.
            int type = firstNonZeroCount(visible);
            barRenderer = createSumRenderer(sportType, type);
            float leftMax = maxValue(visible);
            if (barRenderer != null) {
                barRenderer.onRangeChanged(leftMax);
                itemDecoration.setLeftAxis(barRenderer);
            }
            // The right axis is reset only when its range has changed.
            if (rightMax != compactAxis.rangeValue) {
                compactAxis.onRangeChanged(rightMax);
                itemDecoration.setRightAxis(compactAxis);
            }
        }
        onDataLoaded(new RecyclerEntryGroup<>(rightMax, visible));
        // The columns' width is the room inside the side padding, which is otherwise set only
        // when the chart is drawn.
        itemDecoration.updatePadding(recyclerChart, useAverageLine);
        chartAdapter.notifyDataSetChanged();
    }

    /**
     * Reports one bar to the listener: the middle bar of dataList, or the first bar in the
     * all-years view, so with 7 bars it picks index 3. startDate is updated only when a listener
     * is set.
     */
    @Override
    protected void refreshChart() {
        if (dataList.size() == 0) return;

        RecyclerBarEntry midBar;
        if (periodType == 3) {
            midBar = dataList.get(0);
        } else {
            midBar = dataList.get(dataList.size() / 2);
        }
        UserWeightRecord cacheItem = findCacheEntry(midBar);
        if (dataListener != null) {
            dataListener.onDataSelected(chartData, cacheItem, periodType);
            startDate = alignDateToPeriod(midBar.date);
        }
    }

    /**
     * Touch handling is cancelled before the list empties, so no gesture acts on bars that are
     * gone; the adapter is notified only when bars were removed.
     */
    protected void clearData() {
        cancelTouch(recyclerChart);
        if (null != entries && entries.size() > 0) {
            entries.clear();
            chartAdapter.notifyDataSetChanged();
        }

        if (entryCache != null) {
            entryCache.clear();
        }
    }

    /**
     * Turns the requested span into inclusive dates. The exclusive end in seconds is moved back 60
     * seconds, so an end at midnight falls on the previous day: a week ending at the next Monday's
     * start ends on Sunday. The all-years view uses the end as it is. In the forward case baseTime
     * still equals rangeEnd here, because onSportReportsLoaded moves it only after calling this.
     */
    protected DateRange getDateRange() {
        LocalDate start, end;
        if (loadingForward) {
            end = DateUtil.toLocalDateFromSeconds(baseTime - (periodType != 3 ? 60 : 0));
            start = DateUtil.toLocalDateFromSeconds(rangeStart);
        } else {
            end = DateUtil.toLocalDateFromSeconds(rangeEnd - (periodType != 3 ? 60 : 0));
            start = DateUtil.toLocalDateFromSeconds(anchorTime);
        }
        return new DateRange(start, end);
    }

    /**
     * paceStep picks the left-axis style: 1 gives the range renderer, 2 the wide one and 3 the
     * steps one. Any other value returns null. Each renderer gets a compact value formatter.
     */
    protected ChartAxisBase createSumRenderer(int sportType, int paceStep) {
        ChartAxisBase renderer;
        switch (paceStep) {
            case 1:
                renderer = new SportSumYAxisRange(chartConfig);
                break;
            case 2:
                renderer = new SportSumYAxisWide(chartConfig);
                break;
            case 3:
                renderer = new SportSumYAxisSteps(chartConfig);
                break;
            default:
                renderer = null;
                break;
        }

        if (renderer != null) {
            CompactAxisFormatter labufX = new CompactAxisFormatter(0);
            renderer.setValueFormatter(labufX);
        }

        return renderer;
    }

    /**
     * Reads the start date and sport type from the arguments. The sport type defaults to 6, and a
     * missing date or missing arguments fall back to today.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (null != args) {
            startDate = (LocalDate) args.getSerializable("local_date");
            sportType = args.getInt("sport_type", 6);

            args.getString("did");
            if (startDate == null) {
                startDate = LocalDate.now();
            }
        } else {
            startDate = LocalDate.now();
        }
    }

    /**
     * Starts over from date. Both boundaries are set to the end of the period that holds date, so
     * forward pages go back from it and backward pages go on from it. The first request clears the
     * old bars when its results arrive.
     */
    protected void loadForDate(LocalDate date) {
        clearData();

        baseTime = firstPageEndSeconds(date);
        anchorTime = baseTime;
        loadRange(true, true);
        initChartComponent(visibleBarCount);
    }

    /**
     * A forward load covers the backwardCount periods that end at baseTime; a backward load covers
     * the span from anchorTime to nextPeriodStart. The flags are stored for onSportReportsLoaded.
     */
    protected void loadRange(boolean cleanup, boolean forward) {
        this.clearOnLoad = cleanup;
        this.loadingForward = forward;
        if (forward) {
            rangeEnd = baseTime;
            rangeStart = previousPeriodStart(rangeEnd);
        } else {
            rangeStart = anchorTime;
            rangeEnd = nextPeriodStart(rangeStart);
        }

        // No request is made for an empty span, as when nextPeriodStart clamps to the start of
        // next week and anchorTime already equals it.
        if (DateUtil.isAfterSeconds(rangeEnd, rangeStart)) {
            loadPageData(getPeriodUnitName(), sportType, rangeStart, rangeEnd);
        }
    }


    /**
     * Rescales the axes for the bars in view after a scroll. Unlike refreshChartAt, it keeps the
     * current left renderer and changes its range only when the maximum moved; with no renderer
     * the left axis is untouched.
     */
    protected void updateFromScroll(RecyclerView recyclerView) {
        RecyclerEntryGroup<SportSumEntry> vGroup = ChartScrollUtil.getVisibleGroup(recyclerView, visibleBarCount);
        float rightMax = vGroup.value;

        onDataLoaded(vGroup);

        if (useAverageLine) {
            if (rightMax != compactAxis.rangeValue) {
                compactAxis.onRangeChanged(rightMax);
                itemDecoration.updateRightAxis(compactAxis);
            }

        } else {
            float leftMax = BaseSportSumFragment.maxValue(vGroup.entries);
            if (barRenderer != null && leftMax != barRenderer.rangeValue) {
                barRenderer.onRangeChanged(leftMax);
                itemDecoration.setLeftAxis(barRenderer);
            }

            if (rightMax != compactAxis.rangeValue) {
                compactAxis.onRangeChanged(rightMax);
                itemDecoration.setRightAxis(compactAxis);
            }
        }
        chartAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The order matters: chartConfig, periodType and backwardCount must be set before
        // initChart, which builds the label formatter, axes and decoration from them, and
        // readArguments supplies the sport type that the decoration depends on.
        chartConfig = recyclerChart.chart;
        periodType = getPeriodType();
        backwardCount = getBackwardCount();
        readArguments();
        initChart();
    }

    protected void initItemDecoration( int sportType) {
        if(sportType != 6){
            itemDecoration = new SportCombinedChartItemDecoration(barRenderer, compactAxis, chartComponent, chartConfig, false);
        }else {
            itemDecoration = new SportCombinedChartItemDecoration( null, compactAxis, chartComponent, chartConfig, true);
        }
    }

    /**
     * compactAxis and chartComponent are built before initItemDecoration because it takes them;
     * the adapter receives the entries list created here.
     */
    protected void initChart() {
        this.visibleBarCount = chartConfig.defaultBarCount;
        this.dataSource = createDataSource();
        entries = new ArrayList<>();
        compactAxis = new SportSumYAxisCompact(chartConfig);
        chartComponent = new ChartLabelSettings(chartConfig, visibleBarCount, dataSource);
        initItemDecoration(sportType);
        sumProvider = new SportSumLabelFormatter(0, periodType, sportType, activity);
        itemDecoration.setDataSource(sumProvider);

        SpeedRatioLayoutManager linearLayoutManager = new SpeedRatioLayoutManager(getHostContext(), chartConfig);
        recyclerChart.addItemDecoration(itemDecoration);
        chartAdapter = new SportSumChartAdapter(activity, entries, recyclerChart, chartComponent, chartConfig);
        recyclerChart.setAdapter(chartAdapter);
        recyclerChart.setLayoutManager(linearLayoutManager);
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // The arguments are read again each time the fragment is shown, and selectedDate takes
        // priority over the argument date.
        readArguments();
        loadForDate(selectedDate == null ? startDate : selectedDate);
    }

    @Override
    protected void initData() {
        super.initData();
        // When scrolling goes idle, the listener may request a page, snaps into alignment if the
        // config has auto scroll on, and then rescales for the bars in view.
        gestureListener = new RecyclerItemGestureListener<>(getHostContext(),recyclerChart, new ChartScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isViewInvalid()) return;

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At the start edge another forward page loads; at the end edge a backward page
                    // loads unless anchorTime is in the future, and in the "all" view not once it
                    // reaches the current year.
                    if (!recyclerView.canScrollHorizontally(-1)) {
                        loadRange(false, true);
                    } else if (!recyclerView.canScrollHorizontally(1) && !DateUtil.isFutureSeconds(anchorTime)) {
                        if (periodType == 3) {
                            if (!DateUtil.isSameYear(DateUtil.toLocalDateFromSeconds(anchorTime), LocalDate.now()))
                                loadRange(false, false);
                        } else {
                            loadRange(false, false);
                        }
                    }

                    if (chartConfig.autoScroll) {
                        recyclerView.scrollBy(ChartScrollUtil.getAlignOffset(recyclerView, visibleBarCount, BaseSportSumFragment.this.getPeriodStep()), 0);
                    }

                    updateFromScroll(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the validity check runs while scrolling; all work waits for the idle state.
                if (isViewInvalid()) return;

            }
        });

        recyclerChart.addOnItemTouchListener(gestureListener);
    }
}
