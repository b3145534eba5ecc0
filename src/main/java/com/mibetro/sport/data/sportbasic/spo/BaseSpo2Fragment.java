/*
 * Shared base for blood-oxygen chart screens that show measurement bars by day, week, month or
 * year on a horizontally scrolling chart. The screen also shows average, max and min and the
 * latest measurements for the selected period. Subclasses supply the time unit, range size, type
 * views and scroll reaction; initView reads the unit, initChart builds the adapters, and onVisible
 * clears and reloads around the chosen date. Loaded data spans a window from fromTime to toTime.
 * requestRange widens it older or newer by storing oldTime, newTime and two flags and calling
 * loadFitnessData. onDataLoaded then builds entries for that span and moves the matching window
 * edge.
 */
package com.mibetro.sport.data.sportbasic.spo;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.NavigationHelper;
import app.bridge.AppConfigBridge;
import app.chart.format.ValueFormatter;
import app.chart.model.ChartConfig;
import fitness.report.daily.MeasurementRecord;
import fitness.report.dto.MeasureDto;
import fitness.report.dto.MeasurementDto;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.sportbasic.DataBaseSportFragment;
import com.mibetro.sport.data.sportbasic.chartlabel.DateLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DayOfMonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.MonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.TimeLabelFormatter;
import com.mibetro.sport.data.sportbasic.measure.MeasureDayFragment;
import com.mibetro.sport.data.sportbasic.measure.MeasureItemAdapter;
import com.mibetro.sport.data.sportbasic.measure.MeasureMonthFragment;
import com.mibetro.sport.data.util.Spo2ChartUtil;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.fitness.getter.daily.record.DailyMeasureRecord;
import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.Spo2BarChartAdapter;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.BaseChartItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartComponent;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.entrys.model.Spo2Entry;
import com.xiaomi.viewlib.chart.listener.ChartScrollListener;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;
import com.xiaomi.viewlib.chart.view.BaseChartRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class BaseSpo2Fragment<T extends BaseChartRecyclerView, E extends ChartConfig, S extends BaseChartItemDecoration>
        extends DataBaseSportFragment<Spo2Entry> {
    @BindView(R.id.recycler)
    protected T recyclerView;
    @BindView(R.id.measure_view)
    ConstraintLayout measureView;
    @BindView(R.id.measure_recycler_view)
    RecyclerView measureRecyclerView;
    @BindView(R.id.averageView)
    DataItemValueView averageView;
    @BindView(R.id.maxView)
    DataItemValueView maxView;
    @BindView(R.id.minView)
    DataItemValueView minView;

    /**
     * Axis label formatter, chosen by timeUnit in createDataSource.
     */
    protected ValueFormatter dataSource;
    protected E chartConfig;
    /**
     * stepCount is how many units one newer request covers; rangeSize is how many units one older
     * request covers, replaced from getRangeSize in initView.
     */
    protected int stepCount = 1;
    protected int rangeSize = 5;
    /**
     * Epoch seconds. fromTime is the oldest loaded edge and toTime the newest; oldTime and newTime
     * hold the span of the latest request.
     */
    protected long fromTime, toTime, newTime, oldTime;
    /**
     * Set by requestRange and read back by buildQueryRange and onDataLoaded, so they describe the
     * latest request.
     */
    protected boolean clearOnLoad, loadOlder;
    protected Spo2BarChartAdapter barChartAdapter;
    // timeUnit: 0 = day, 1 = week, 2 = month, 3 = year
    protected int visibleCount, timeUnit;
    /**
     * Newest first: older data is appended at the end, newer data is inserted at index 0.
     */
    protected List<Spo2Entry> entries;
    protected ChartLabelSettings chartHelper;
    protected ChartComponent chartComponent;
    protected S itemDecoration;
    /**
     * Keyed by the start of a period in seconds. It is passed to the day-unit entry builder, and
     * findMeasure looks it up with keys aligned to a day, week, year or month start.
     */
    protected Map<Long, MeasurementDto> measureByTime = new HashMap<>();
    private MeasureItemAdapter measureAdapter;

    /**
     * Month (2) and any value other than 0, 1 and 3 use day-of-month labels.
     */
    private ValueFormatter createDataSource() {
        if (timeUnit == 0) {
            return new TimeLabelFormatter();
        } else if (timeUnit == 1) {
            return new DateLabelFormatter();
        } else if (timeUnit == 3) {
            return new MonthLabelFormatter();
        } else {
            return new DayOfMonthLabelFormatter(activity);
        }
    }

    /**
     * Starts a fresh window. Both edges sit at the end of the period containing localDate, so the
     * first request loads rangeSize units back from there.
     */
    private void reloadFor(LocalDate localDate) {
        clearData();
        toTime = fromTime = periodEnd(localDate);
        requestRange(true, true); // 默认加载更早的（向前翻页）
        attachChartDecoration(visibleCount);
    }

    /**
     * Steps stepCount units forward. A result in the future is replaced by the start of the period
     * after today, so newer requests never pass the current period. Example in week unit: from a
     * date in this week, one week ahead is in the future, so next week's start is returned.
     */
    private long nextTime(long fromTime) {
        LocalDate localDate = DateUtil.toLocalDateFromSeconds(fromTime);
        long nextTime;
        if (timeUnit == 0) {
            //以天为单位，请求下一天
            nextTime = DateUtil.startOfDaySeconds(localDate.plusDays(stepCount));
            return DateUtil.isFutureSeconds(nextTime) ? DateUtil.startOfDaySeconds(LocalDate.now().plusDays(1)) : nextTime;
        } else if (timeUnit == 1) {
            nextTime = DateUtil.startOfDaySeconds(localDate.plusWeeks(stepCount));
            return DateUtil.isFutureSeconds(nextTime) ? DateUtil.nextWeekStartSeconds(LocalDate.now()) : nextTime;
        } else if (timeUnit == 3) {
            nextTime = DateUtil.startOfDaySeconds(localDate.plusYears(stepCount));
            return DateUtil.isFutureSeconds(nextTime) ? DateUtil.nextYearStartSeconds(LocalDate.now()) : nextTime;
        } else {
            nextTime = DateUtil.startOfDaySeconds(localDate.plusMonths(stepCount));
            return DateUtil.isFutureSeconds(nextTime) ? DateUtil.nextMonthStartSeconds(LocalDate.now()) : nextTime;
        }
    }

    /**
     * Unit names passed to loadFitnessData; openMeasureDetail also branches on "days".
     */
    private String timeUnitName() {
        if (timeUnit == 0) {
            return "days";
        } else if (timeUnit == 1) {
            return "weeks";
        } else if (timeUnit == 3) {
            return "years";
        } else {
            return "months";
        }
    }

    /**
     * Steps rangeSize units back, e.g. day unit with rangeSize 5 from Monday 00:00 gives the
     * previous Wednesday 00:00.
     */
    private long previousTime(long currentTime) {
        LocalDate localDate = DateUtil.toLocalDateFromSeconds(currentTime);
        if (timeUnit == 0) {
            return DateUtil.startOfDaySeconds(localDate.minusDays(rangeSize));
        } else if (timeUnit == 1) {
            return DateUtil.startOfDaySeconds(localDate.minusWeeks(rangeSize));
        } else if (timeUnit == 3) {
            return DateUtil.startOfDaySeconds(localDate.minusYears(rangeSize));
        } else {
            return DateUtil.startOfDaySeconds(localDate.minusMonths(rangeSize));
        }
    }

    /**
     * The key must match how the period is aligned: day start, week start, first day of the year,
     * or first of the month otherwise. Returns null when that period has no summary.
     */
    private MeasureDto findMeasure(RecyclerBarEntry ve) {
        if (timeUnit == 0) {
            long longkey = DateUtil.toDayStartSeconds(ve.timestamp);
            return measureByTime.get(Long.valueOf(longkey));
        }
        if (timeUnit == 1) {
            long longkey = DateUtil.startOfDaySeconds(DateUtil.startOfWeek(ve.date));
            return measureByTime.get(Long.valueOf(longkey));
        }
        if (timeUnit == 3) {
            long longkey = DateUtil.startOfDaySeconds(DateUtil.firstDayOfYear(ve.date));
            return measureByTime.get(Long.valueOf(longkey));
        } else {
            long longkey = DateUtil.firstDayOfMonthSeconds(ve.date);
            return measureByTime.get(Long.valueOf(longkey));
        }
    }

    /**
     * Exclusive end of the period containing localDate: the start of the next day, week, year or
     * month.
     */
    private long periodEnd(LocalDate localDate) {
        if (timeUnit == 0) {
            //以天为单位，请求下一天
            return DateUtil.startOfDaySeconds(localDate.plusDays(1));
        } else if (timeUnit == 1) {
            return DateUtil.nextWeekStartSeconds(localDate);
        } else if (timeUnit == 3) {
            return DateUtil.nextYearStartSeconds(localDate);
        } else {
            return DateUtil.nextMonthStartSeconds(localDate);
        }
    }

    /**
     * In month view the bar count becomes the number of days in the month of the entry at
     * startIndex, e.g. 30 for April. The timestamp is in seconds, hence the *1000. The result is
     * capped at entries.size().
     */
    private int updateVisibleCount(int startIndex) {
        if (timeUnit == 2) {
            RecyclerBarEntry ve = entries.get(startIndex);
            if (ve != null && ve.timestamp != 0) {
                int maxDayOfMonth = DateUtil.getMaxDayOfMonth(ve.timestamp * 1000L);
                if (maxDayOfMonth != 0) {
                    visibleCount = maxDayOfMonth;
                }
            }
        }
        return Math.min(visibleCount, entries.size());
    }

    @Override
    protected void onChartDataUpdated() {
        // items comes from the base class, and its middle entry is treated as the selected one,
        // e.g. 7 items select index 3. defaultDate is realigned only when a listener is set, then
        // the stats panel refreshes for that entry.
        if (items.size() == 0) {
            return;
        }
        RecyclerBarEntry centerEntry = items.get(items.size() / 2);
        MeasureDto measure = findMeasure(centerEntry);
        if (dataListener != null) {
            dataListener.onDataSelected(chartData, measure,timeUnit);
            defaultDate = alignDate(centerEntry.date);
        }
        updateStats(measure, defaultDate);
    }

    /**
     * Day unit passes the selected date's seconds to the day detail page. Every other unit passes
     * the next period start, computed by nextTime, to the month detail page.
     */
    private void openMeasureDetail(View view) {
        Bundle args = new Bundle();
        long fromTimeBySecond = DateUtil.toSeconds(defaultDate);
        if (timeUnitName().equals("days")) {
            args.putLong("key_param1", fromTimeBySecond);
            args.putString("key_param2", "watch_spo2_report");
            openPage(MeasureDayFragment.class, args);
        } else {
            args.putLong("key_param1", nextTime(fromTimeBySecond));
            args.putString("key_param2", "watch_spo2_report");
            openPage(MeasureMonthFragment.class, args);
        }
    }

    /**
     * Day unit builds entries from the daily records with measureByTime; the other units use the
     * fitness records. An empty result leaves entries and both edges unchanged, so the next older
     * or newer request covers the same span again.
     */
    public void onDataLoaded(Map<Long, DailyMeasureRecord> measureMap, Map<Long, MeasurementRecord> fitnessRecordMap) {
        List<Spo2Entry> spo2Entrys;
        DateRange dateRange = buildQueryRange();
        if (timeUnit == 0) {
            // The day-unit builder takes the end date before the start date.
            spo2Entrys = Spo2ChartUtil.getSpo2EntriesForRange(dateRange.end, dateRange.start, chartConfig, measureMap, measureByTime);
        } else if (timeUnit == 1) {
            spo2Entrys = Spo2ChartUtil.getSpo2EntriesByDayV(dateRange.start, dateRange.end, fitnessRecordMap);
        } else if (timeUnit == 3) {
            spo2Entrys = Spo2ChartUtil.getSpo2EntriesForMonths(dateRange.start, dateRange.end, fitnessRecordMap);
        } else {
            spo2Entrys = Spo2ChartUtil.getSpo2EntriesByDayU(dateRange.start, dateRange.end, fitnessRecordMap, chartConfig);
        }
        if (spo2Entrys.size() == 0) {
            return;
        }
        // Older data goes after existing entries and moves fromTime back to oldTime. A clearing
        // load empties the list first.
        if (loadOlder) {
            if (clearOnLoad) {
                entries.clear();
            }
            entries.addAll(spo2Entrys);
            barChartAdapter.notifyDataSetChanged();
            fromTime = oldTime;
        } else {
            // Newer data goes in front because index 0 holds the newest entry.
            entries.addAll(0, spo2Entrys);
            // toTime becomes the end of the range just loaded, so the next forward request
            // starts there.
            toTime = newTime;
            showEntriesFrom(0);
        }
        // After a clearing load the chart shows from index 0, the newest entry.
        if (clearOnLoad) {
            showEntriesFrom(0);
        }
    }

    /**
     * Run before a reload so bars and summaries from a previous date or unit are not mixed in.
     * entries is null until initChart runs.
     */
    protected void clearData() {
        cancelTouch(recyclerView);
        if (entries != null && entries.size() > 0) {
            entries.clear();
            barChartAdapter.notifyDataSetChanged();
        }
        if (measureByTime != null) {
            measureByTime.clear();
        }
    }

    /**
     * Span edges are exclusive ends in seconds. Subtracting 60 seconds steps into the span's last
     * day, e.g. an end of Tuesday 00:00 gives Monday as endDate. Older loads read oldTime to
     * fromTime, newer loads read toTime to newTime. This must run before onDataLoaded moves either
     * edge.
     */
    protected DateRange buildQueryRange() {
        LocalDate endDate;
        LocalDate startDate;
        if (loadOlder) {
            endDate = DateUtil.toLocalDateFromSeconds(fromTime - 60);
            startDate = DateUtil.toLocalDateFromSeconds(oldTime);
        } else {
            endDate = DateUtil.toLocalDateFromSeconds(newTime - 60);
            startDate = DateUtil.toLocalDateFromSeconds(toTime);
        }

        return new DateRange(startDate, endDate);
    }

    /**
     * Zero or negative values show as "--". At most the last three shadows are listed, sorted
     * newest first. Sorting a subList view reorders those elements inside measureDto.shadows
     * itself.
     */
    protected void updateStats(MeasureDto measureDto, LocalDate defaultDate) {
        if (measureDto != null) {
            averageView.setValue(measureDto.average > 0 ? String.valueOf(measureDto.average) : "--");
            maxView.setValue(measureDto.max > 0 ? String.valueOf(measureDto.max) : "--");
            minView.setValue(measureDto.min > 0 ? String.valueOf(measureDto.min) : "--");

            List<MeasureShadowRM> dataList;
            if (measureDto.shadows != null && measureDto.shadows.size() > 3){
                int listSize = measureDto.shadows.size();
                dataList = measureDto.shadows.subList(listSize-3, listSize);
            } else{
                dataList = measureDto.shadows;
            }

            Collections.sort(dataList, (o1, o2) -> (int) (o2.realmGet$time() - o1.realmGet$time()));

            measureAdapter.setItems(dataList);
            measureAdapter.notifyDataSetChanged();
        } else {
            averageView.setValue("--");
            maxView.setValue("--");
            minView.setValue("--");
            measureAdapter.setItems(new ArrayList<>());
            measureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Missing arguments or a missing local_date fall back to today.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            defaultDate = (LocalDate) args.getSerializable("local_date");
            args.getString("did");
            if (defaultDate == null) {
                defaultDate = LocalDate.now();
            }
        } else {
            defaultDate = LocalDate.now();
        }
    }

    /**
     * Older spans cover rangeSize units ending at fromTime; newer spans cover stepCount units
     * starting at toTime, capped by nextTime. No request is sent when the span is empty. Example
     * in day unit: once toTime is tomorrow's start, nextTime returns that same start, so nothing
     * loads.
     */
    protected void requestRange(boolean clear, boolean loadOlder) {
        this.clearOnLoad = clear;
        this.loadOlder = loadOlder;
        if (loadOlder) {
            // 向前翻页
            newTime = fromTime;
            oldTime = previousTime(newTime);
        } else {
            oldTime = toTime;
            newTime = nextTime(oldTime);
        }

        if (DateUtil.isAfterSeconds(newTime, oldTime)) {
            loadFitnessData("watch_spo2_report", timeUnitName(), oldTime, newTime);
        }
    }

    /**
     * Returns 0 for day, 1 for week, 2 for month or 3 for year; read once in initView.
     */
    abstract protected int getTimeUnit();

    abstract protected int getRangeSize();

    abstract protected void initTypeViews();

    /**
     * createDataSource, the requests and all period arithmetic read timeUnit and rangeSize, so
     * they are taken from the subclass here.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        timeUnit = getTimeUnit();
        rangeSize = getRangeSize();
        ClickBinder.bindClick(view.findViewById(R.id.img_right), this::openBloodOxygenHelp);
    }

    /**
     * chartConfig must already be set. initTypeViews runs after the label settings are built and
     * before the bar adapter exists; the entries list created here is handed to that adapter.
     */
    protected void initChart() {
        visibleCount = chartConfig.defaultVisibleCount;
        dataSource = createDataSource();
        entries = new ArrayList<>();
        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getAttachedContext(), chartConfig);
        chartComponent = new ChartComponent(chartConfig);
        chartHelper = new ChartLabelSettings(chartConfig, visibleCount, dataSource);
        chartHelper.setValueFormatter(dataSource);
        initTypeViews();
        barChartAdapter = new Spo2BarChartAdapter(getAttachedContext(), entries, recyclerView, chartHelper, chartConfig);
        chartConfig.lowColor = ColorUtils.getColor(getContext(), R.color.spo2_low);
        chartConfig.transparentColor = ColorUtils.getColor(getContext(), R.color.black_00_transparent);
        recyclerView.setAdapter(barChartAdapter);
        recyclerView.setLayoutManager(layoutManager);

        measureAdapter = new MeasureItemAdapter();
        measureAdapter.setDateFormat("HH:mm MM/dd");
        measureRecyclerView.setAdapter(measureAdapter);

        measureView.setOnClickListener(this::openMeasureDetail);
    }

    /**
     * Scrolls to startIndex and publishes the visible slice with its maximum as the chart data. It
     * does nothing when there are no entries.
     */
    protected void showEntriesFrom(int startIndex) {
        if (entries.size() == 0) {
            return;
        }

        int size = updateVisibleCount(startIndex);
        recyclerView.scrollToPosition(startIndex);
        barChartAdapter.notifyDataSetChanged();
        // The slice ends at startIndex plus the count from updateVisibleCount.
        List<Spo2Entry> subList = entries.subList(startIndex, startIndex + size);
        float max = Spo2ChartUtil.getChartMax(subList);
        RecyclerEntryGroup<Spo2Entry> group = new RecyclerEntryGroup<>(max,
                subList);
        updateChartData(group);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        readArguments();
        // selectedDate, when set, takes precedence over the argument date.
        LocalDate date = selectedDate != null ? selectedDate : defaultDate;
        reloadFor(date);
    }

    protected abstract void onChartScrolled(RecyclerView recyclerView);

    /**
     * When scrolling stops at the left edge after a leftward scroll, older data is requested. At
     * the right edge, newer data is requested unless toTime is already in the future. Neither
     * request clears existing entries.
     */
    @Override
    protected void initData() {
        RecyclerItemGestureListener gestureListener;
        gestureListener = this.gestureListener = new RecyclerItemGestureListener<>(getAttachedContext(), recyclerView, new ChartScrollListener() {
            private boolean scrollingLeft;

            @Override
            public void onScrollStateChanged(RecyclerView v, int state) {
                if (isViewInvalid()) {
                    return;
                }
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!v.canScrollHorizontally(-1) && scrollingLeft) {
                        requestRange(false, true);
                    } else if (!v.canScrollHorizontally(1) && !DateUtil.isFutureSeconds(toTime)) {
                        requestRange(false, false);
                    }
                    // With scrollToEdge set, the chart shifts by a computed offset once scrolling
                    // settles.
                    if (chartConfig.scrollToEdge) {
                        int dx = com.xiaomi.viewlib.chart.util.ChartScrollUtil.computeAlignOffset(v, visibleCount, timeUnit);
                        v.scrollBy(dx, 0);
                    }
                    onChartScrolled(v);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isViewInvalid()) {
                    return;
                }
                // Keeps the direction of the last scroll step so the idle handler knows whether
                // the left edge was reached by scrolling left.
                scrollingLeft = dx < 0;
            }
        });
        recyclerView.addOnItemTouchListener(gestureListener);
    }

    /**
     * Same period alignment as findMeasure, but it returns a date instead of seconds.
     */
    private LocalDate alignDate(LocalDate date) {
        if (timeUnit == 0) {
            return date;
        } else if (timeUnit == 1) {
            return DateUtil.startOfWeek(date);
        } else if (timeUnit == 3) {
            return DateUtil.firstDayOfYear(date);
        } else {
            return DateUtil.firstDayOfMonth(date);
        }
    }

    private void openBloodOxygenHelp(Object o) throws Exception {
        // The help page address comes from the app config's blood-oxygen help URL.
        NavigationHelper.getInstance().openWebPage(getContext(), "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthBloodOxygen);
    }

    /**
     * Replaces chartHelper with one sized to maxShown; unlike initChart, no value formatter is set
     * on it.
     */
    private void attachChartDecoration(int maxShown) {
        chartHelper = new ChartLabelSettings(chartConfig, maxShown);
        barChartAdapter.setChartComponent(chartHelper);
    }
}
