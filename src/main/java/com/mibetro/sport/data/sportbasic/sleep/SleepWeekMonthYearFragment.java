/*
 * Drives a scrolling sleep bar chart and its summary views for week, month or year periods,
 * branching throughout on chartType (1 week, 3 year, anything else month). onVisible calls
 * reloadAt, which clears old data, sets anchorTime and earliestTime to the period boundary after
 * the chosen date and calls loadRange. onFitnessDataReady then stores summaries in sleepByDate and
 * turns daily records into SleepEntry bars. When a scroll rests at either edge, loadRange asks for
 * the next window. loadRange writes the edge and direction fields that buildDateRange and
 * updateEntries read once the data arrives.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.NavigationHelper;
import app.bridge.AppConfigBridge;
import fitness.report.daily.SleepDayRecord;
import fitness.report.dto.MeasureDto;
import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;

import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.sportbasic.chartlabel.DateLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DayOfMonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.HourAxisFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.MonthLabelFormatter;
import com.mibetro.sport.data.util.SleepDataUtil;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.SleepChartDayAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.BaseChartItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.RangeCeilAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.entrys.SleepEntry;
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

public abstract class SleepWeekMonthYearFragment extends BaseSleepFragment {

    @BindView(R.id.recycler)
    protected BarChartRecyclerView recyclerView;
    /**
     * The adapter renders this same list, handed over in initChart, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    protected List<SleepEntry> entries;
    @BindView(R.id.summary_container)
    protected View summaryContainer;
    @BindView(R.id.avatar_view)
    protected DataItemValueView avatarView;
    @BindView(R.id.total_sleep1)
    protected DataItemValueView totalSleep1View;
    @BindView(R.id.sleep_avg_over_user)
    protected TextView avgOverUserView;

    protected SleepChartDayAdapter adapter;

    /**
     * Set by every loadRange call and read back when its data arrives: replaceOnLoad clears
     * entries before appending, and loadingForward picks the insert side and which edge fields
     * frame the date range.
     */
    protected boolean replaceOnLoad;
    protected boolean loadingForward;
    /**
     * Edges of the loaded span, in seconds: loads with loadingForward end at anchorTime and move
     * it back to their start, while the other loads start at earliestTime and move it up to their
     * end.
     */
    protected long anchorTime;
    protected long earliestTime;

    /**
     * Bars per screen, seeded from chartConfig.spanCount; in month mode getVisibleCount overwrites
     * it with the day count of the shown month.
     */
    protected int spanCount;
    protected RangeCeilAxis chart;
    protected ChartLabelSettings chartDataSet;
    protected ValueFormatter dataProvider;
    protected BaseChartItemDecoration itemDecoration;
    protected BarStyle chartConfig;

    /**
     * A missing or empty list still goes through updateEntries with a null map, so the range's
     * entries are built without records. Records are keyed by timestamp, so a later record with
     * the same timestamp replaces an earlier one, and a non-SleepDayRecord element throws
     * ClassCastException.
     */
    private void applySleepReports(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> timedRecords = dataMap.get(FitnessDataKey.SleepReport);
        if (timedRecords == null || timedRecords.size() <= 0) {
            updateEntries(null);
            return;
        }
        Map<Long, SleepDayRecord> recordsMap = new HashMap<>();
        for (Object record : timedRecords) {
            SleepDayRecord sleepDayRecord = (SleepDayRecord) record;
            recordsMap.put(sleepDayRecord.timestamp, sleepDayRecord);
        }
        updateEntries(recordsMap);
    }

    private void updateEntries(Map<Long, SleepDayRecord> recordsMap) {
        // The range must be built before anchorTime or earliestTime moves below, because
        // buildDateRange reads them as edges of the request being answered.
        DateRange range = buildDateRange();
        List<SleepEntry> newEntries = buildEntries(recordsMap, range);
        // No entries means no change at all, edge fields included, so the same window can be
        // requested again.
        if (newEntries == null || newEntries.size() == 0) {
            return;
        }
        if (loadingForward) {
            if (replaceOnLoad) {
                entries.clear();
            }
            entries.addAll(newEntries);
            adapter.notifyDataSetChanged();
            // The appended entries lie before anchorTime, so the edge moves back to the request's
            // start for the next load.
            anchorTime = startTime;
        } else {
            entries.addAll(0, newEntries);
            // Inserting at the front shifts every index, so the chart is redrawn from index 0.
            earliestTime = endTime;
            showEntriesAt(0);
        }
        if (replaceOnLoad) {
            // 清空后先显示位置之0的实体点
            showEntriesAt(0);
        }
    }

    /**
     * The double cast is unchecked, so a non-MeasureDto element throws inside the loop. Summaries
     * with the same date overwrite each other, and a missing list leaves sleepByDate as it was.
     */
    private void updateSummaries(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> summaries = dataMap.get(FitnessDataKey.SleepReportSummary);
        if (summaries == null) {
            return;
        }
        for (MeasureDto summary : (List<MeasureDto>) (Object) summaries) {
            sleepByDate.put(summary.date, summary);
        }
    }

    /**
     * Both collections are null-checked because clearing may run before they exist; the adapter is
     * notified only when bars were actually removed.
     */
    private void clearData() {
        if (entries != null && entries.size() > 0) {
            entries.clear();
            adapter.notifyDataSetChanged();
        }
        if (sleepByDate != null) {
            sleepByDate.clear();
        }
    }

    /**
     * Delegates to SleepDataUtil's daily builder in week mode (1), its monthly builder in year
     * mode (3), and otherwise its weekly builder, which also takes chartConfig; recordsMap may be
     * null here.
     */
    private List<SleepEntry> buildEntries(Map<Long, SleepDayRecord> recordsMap, DateRange range) {
        if (chartType == 1) {
            return SleepDataUtil.getDailySleepEntries(range.start, range.end, recordsMap);
        } else if (chartType == 3) {
            return SleepDataUtil.getMonthlySleepEntries(range.start, range.end, recordsMap);
        } else {
            return SleepDataUtil.getWeeklySleepEntries(chartConfig, range.start, range.end, recordsMap);
        }
    }

    /**
     * The result is in seconds; reloadAt uses it so the first window ends at the next period
     * boundary after the anchor date.
     */
    private long getStartMillis(LocalDate reference) {
        if (chartType == 1) {
            return DateUtil.nextWeekStartSeconds(reference);
        } else if (chartType == 3) {
            return DateUtil.nextYearStartSeconds(reference);
        } else {
            return DateUtil.nextMonthStartSeconds(reference);
        }
    }

    /**
     * Unit code for ChartScrollUtil.getScrollDistance: types 1 and 3 pass through unchanged and
     * every other type gives 2.
     */
    private int getRangeUnit() {
        if (chartType == 1) {
            return 1;
        } else if (chartType == 3) {
            return 3;
        } else {
            return 2;
        }
    }

    private ValueFormatter createDataProvider() {
        if (chartType == 1) {
            return new DateLabelFormatter();
        } else if (chartType == 3) {
            return new MonthLabelFormatter();
        } else {
            return new DayOfMonthLabelFormatter(activity);
        }
    }

    @Override
    public void onFitnessDataReady(Map dataMap) {
        updateSummaries(dataMap);
        applySleepReports(dataMap);
    }

    @Override
    protected void onChartDataUpdated() {
        // The middle bar stands for the screen, so with 7 items, items.get(3) is chosen.
        if (items.size() == 0) {
            return;
        }
        RecyclerBarEntry entry = items.get(items.size() / 2);
        MeasureDto summary = findSummary(entry);
        bindSummary(summary);
        // defaultDate changes only when a listener is set, and it is stored as the period start so
        // onVisible can reload at that period.
        if (this.dataListener != null) {
            this.dataListener.onDataSelected(this.chartData, summary, this.chartType);
            this.defaultDate = this.normalizeDate(entry.date);
        }
    }

    private void reloadAt(LocalDate anchor) {
        // Both edges start at one boundary, so loadRange(true, true) fetches the window just
        // before it and replaces any entries; the adapter then gets new label settings sized to
        // spanCount.
        clearData();
        anchorTime = getStartMillis(anchor);
        earliestTime = anchorTime;
        loadRange(true, true);
        updateLabelSettings(spanCount);
    }

    private void loadRange(boolean replace, boolean forward) {
        // The flags are stored even when the check below returns without a request.
        replaceOnLoad = replace;
        loadingForward = forward;
        if (loadingForward) {
            // loadingForward fetches a window ending at anchorTime; otherwise the window starts at
            // earliestTime and runs forward, capped by getEndTime.
            endTime = anchorTime;
            startTime = getStartTime();
        } else {
            startTime = earliestTime;
            endTime = getEndTime();
        }
        // An empty or reversed window, such as earliestTime already sitting at the capped future
        // boundary, sends no request.
        if (!DateUtil.isAfterSeconds(endTime, startTime)) {
            return;
        }
        String reportType;
        if (chartType == 1) {
            reportType = "weeks";
        } else if (chartType == 3) {
            reportType = "years";
        } else {
            reportType = "months";
        }
        loadFitnessData("watch_sleep_report", reportType, startTime, endTime);
    }

    private long getStartTime() {
        // The window is 3 weeks, 2 years or 2 months before endTime, taken at start of day; for
        // example, an endTime on a Monday in week mode gives the Monday 21 days earlier.
        LocalDate endDate = DateUtil.toLocalDateFromSeconds(endTime);
        long startTime;
        if (chartType == 1) {
            startTime = DateUtil.startOfDaySeconds(endDate.minusWeeks(3));
        } else if (chartType == 3) {
            startTime = DateUtil.startOfDaySeconds(endDate.minusYears(2));
        } else {
            startTime = DateUtil.startOfDaySeconds(endDate.minusMonths(2));
        }
        return startTime;
    }

    private long getEndTime() {
        // Each branch caps the window: if its end would be in the future, the matching next-period
        // boundary after today is returned instead.
        LocalDate startDate = DateUtil.toLocalDateFromSeconds(startTime);
        long endTime;
        if (chartType == 1) {
            // 最大向未来加载3周的数据
            endTime = DateUtil.startOfDaySeconds(startDate.plusWeeks(3));
            if (DateUtil.isFutureSeconds(endTime)) {
                return DateUtil.nextWeekStartSeconds(LocalDate.now());
            }
        } else if (chartType == 3) {
            // 最大向未来加载2年的数据
            endTime = DateUtil.startOfDaySeconds(startDate.plusYears(2));
            if (DateUtil.isFutureSeconds(endTime)) {
                return DateUtil.nextYearStartSeconds(LocalDate.now());
            }
        } else {
            // 最大向未来加载2月的数据
            endTime = DateUtil.startOfDaySeconds(startDate.plusMonths(2));
            if (DateUtil.isFutureSeconds(endTime)) {
                return DateUtil.nextMonthStartSeconds(LocalDate.now());
            }
        }
        return endTime;
    }

    private MeasureDto findSummary(RecyclerBarEntry entry) {
        // Summaries are keyed by period start, so the bar's date is reduced to its week start,
        // first day of year or first day of month; returns null when no summary was loaded for
        // that period.
        if (chartType == 1) {
            LocalDate date = DateUtil.startOfWeek(entry.date);
            return sleepByDate.get(date);
        } else if (chartType == 3) {
            LocalDate date = DateUtil.firstDayOfYear(entry.date);
            return sleepByDate.get(date);
        } else {
            LocalDate date = DateUtil.firstDayOfMonth(entry.date);
            return sleepByDate.get(date);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // chartConfig must be read from the recycler before initChart, which builds every chart
        // part from it.
        chartConfig = recyclerView.chart;
        initChart();
        ImageView rightArrow = view.findViewById(R.id.img_right);
        ClickBinder.bind(rightArrow, this::openSleepHelp);
    }

    @Override
    protected void initData() {
        // Scroll callbacks can arrive after the view is gone, so each one first checks
        // isViewDestroyed.
        gestureListener = new RecyclerItemGestureListener<>(getHostActivity(), recyclerView, new ChartScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isViewDestroyed()) {
                    return;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isViewDestroyed()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 加载新的数据
                    boolean canScrollBack = recyclerView.canScrollHorizontally(-1);
                    boolean canScrollForward = recyclerView.canScrollHorizontally(1);
                    if (!canScrollBack) {
                        loadRange(false, true);
                    } else if (!canScrollForward && !DateUtil.isFutureSeconds(earliestTime)) {
                        loadRange(false, false);
                    }
                    // With autoScroll, the resting position is snapped to a whole range unit
                    // before the visible bars are read.
                    if (chartConfig.autoScroll) {
                        // 按范围单位校正滚动位置
                        recyclerView.scrollBy(ChartScrollUtil.getScrollDistance(recyclerView, spanCount, getRangeUnit()), 0);
                    }
                    // Runs after any snapping so the chart data and axis match the bars finally on
                    // screen.
                    updateSelection(recyclerView);
                }
            }
        });
        recyclerView.addOnItemTouchListener(gestureListener);
    }

    /**
     * Opens the sleep help page whose address comes from the app config, passing an empty string
     * as the second argument.
     */
    private void openSleepHelp(Object obj) throws Exception {
        NavigationHelper.getInstance().openWebPage(getContext(), "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthSleep);
    }

    private LocalDate normalizeDate(LocalDate date) {
        if (chartType == 1) {
            return DateUtil.startOfWeek(date);
        } else if (chartType == 3) {
            return DateUtil.firstDayOfYear(date);
        } else {
            return DateUtil.firstDayOfMonth(date);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs on every show, so the chart reloads each time; selectedDate wins over defaultDate.
        loadDateArgument();
        reloadAt(this.selectedDate == null ? this.defaultDate : this.selectedDate);
    }

    private int getVisibleCount(int position) {
        // Only month mode (2) varies the screen width. The entry's timestamp is in seconds and is
        // converted to milliseconds for the day count, and the new spanCount is kept for later
        // scrolls; a zero timestamp or day count keeps the old value.
        if (this.chartType == 2) {
            RecyclerBarEntry entry = entries.get(position);
            if (entry != null && entry.timestamp != 0) {
                int dayCount = DateUtil.getMaxDayOfMonth(entry.timestamp * 1000L);
                if (dayCount != 0) {
                    spanCount = dayCount;
                }
            }
        }

        // Capped by the list size, so a 31-day month with 20 entries shows 20.
        return Math.min(spanCount, entries.size());
    }

    /**
     * 从position位置开始显示条目
     */
    protected void showEntriesAt(int position) {
        // Shows bars from position onward and rescales the axis to them. Callers pass 0, where the
        // sublist always fits because visibleCount never exceeds entries.size().
        if (entries.size() == 0) {
            return;
        }
        int visibleCount = getVisibleCount(position);
        recyclerView.scrollToPosition(position);
        List<SleepEntry> visibleEntries = entries.subList(position, position + visibleCount);
        float range = ChartUtils.calculateRange(visibleEntries);
        adapter.notifyDataSetChanged();
        // The axis and the decoration drawing it are refreshed only when the range changes.
        if (range != chart.rangeValue) {
            chart.updateRange(range);
            itemDecoration.setComponent(chart);
        }
        updateChartData(new RecyclerEntryGroup<>(range, visibleEntries));
    }

    /**
     * Takes the group left visible after a scroll and applies its value as the axis range, the
     * same way showEntriesAt does.
     */
    private void updateSelection(RecyclerView recyclerView) {
        RecyclerEntryGroup group = ChartScrollUtil.getVisibleGroup(recyclerView, spanCount);
        updateChartData(group);
        adapter.notifyDataSetChanged();
        float range = group.value;
        if (range != chart.rangeValue) {
            chart.updateRange(range);
            itemDecoration.setComponent(chart);
        }
    }

    private void updateLabelSettings(int entriesSize) {
        this.chartDataSet = new ChartLabelSettings(this.chartConfig, entriesSize);
        this.adapter.setChartComponent(this.chartDataSet);
    }

    private void initChart() {
        // The axis and label settings must exist before createItemDecoration receives them, and
        // the adapter gets the entries list created here, which later code changes in place.
        spanCount = chartConfig.spanCount;
        dataProvider = createDataProvider();
        entries = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new SpeedRatioLayoutManager(getHostActivity(), chartConfig);
        this.chart = new RangeCeilAxis(chartConfig);
        this.chartDataSet = new ChartLabelSettings(chartConfig, spanCount, dataProvider);
        this.itemDecoration = createItemDecoration(chart, chartDataSet, chartConfig);
        chart.setAxisFormatter(new HourAxisFormatter());
        recyclerView.addItemDecoration(this.itemDecoration);
        this.adapter = new SleepChartDayAdapter(getHostActivity(), entries, recyclerView, this.chartDataSet, this.chartConfig);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Subclasses choose the bar decoration and its label formatter; initChart calls this once.
     */
    protected abstract BaseChartItemDecoration createItemDecoration(RangeCeilAxis chart, ChartLabelSettings chartDataSet, BarStyle chartConfig);

    /**
     * Shows two values divided by 60 and rounded to one decimal: minHeartRate 450 gives 75, shown
     * as 7.5, and total 485 gives 80.83, rounded to 81 and shown as 8.1. The total's value also
     * becomes chartConfig.selectedValue, or -1 when total is not positive or no summary exists;
     * chart types outside 1, 2 and 3 leave it unchanged.
     */
    protected void bindSummary(MeasureDto summary) {
        String defaultValue = getString(R.string.health_value_default);
        if (summary != null) {
            if (summary.minHeartRate > 0) {
                int lastMinuteSleepStage = Math.round(summary.minHeartRate / 60f * 10);
                totalSleep1View.setValue(String.valueOf(lastMinuteSleepStage / 10.));
            } else {
                totalSleep1View.setValue(defaultValue);
            }
            if (summary.total > 0) {
                int avgSleepValue = Math.round(summary.total / 60f * 10);
                avatarView.setValue(String.valueOf(avgSleepValue / 10.));

                if (chartType == 1) {
                    chartConfig.selectedValue = avgSleepValue / 10.f;
                } else if (chartType == 2) {
                    chartConfig.selectedValue = avgSleepValue / 10.f;
                } else if (chartType == 3) {
                    chartConfig.selectedValue = avgSleepValue / 10.f;
                }
            } else {
                avatarView.setValue(defaultValue);

                if (chartType == 1) {
                    chartConfig.selectedValue = -1.f;
                } else if (chartType == 2) {
                    chartConfig.selectedValue = -1.f;
                } else if (chartType == 3) {
                    chartConfig.selectedValue = -1.f;
                }
            }
            // ratio is rounded to a whole number before it is placed in the description string.
            String text = String.format(getString(R.string.sleep_average_over_user_des), String.valueOf(Math.round(summary.ratio)));
            avgOverUserView.setText(text);
            avgOverUserView.setVisibility(View.VISIBLE);
        } else {
            avatarView.setValue(defaultValue);
            totalSleep1View.setValue(defaultValue);
            avgOverUserView.setVisibility(View.GONE);

            if (chartType == 1) {
                chartConfig.selectedValue = -1.f;
            } else if (chartType == 2) {
                chartConfig.selectedValue = -1.f;
            } else if (chartType == 3) {
                chartConfig.selectedValue = -1.f;
            }
        }
    }

    protected DateRange buildDateRange() {
        LocalDate end;
        LocalDate start;
        if (loadingForward) {
            // One minute comes off the end edge so a window ending exactly at midnight closes on
            // the previous day; anchorTime at Monday 00:00 gives an end date of Sunday.
            end = DateUtil.toLocalDateFromSeconds(anchorTime - 60);
            start = DateUtil.toLocalDateFromSeconds(startTime);
        } else {
            end = DateUtil.toLocalDateFromSeconds(endTime - 60);
            // earliestTime still equals the request's startTime here, because updateEntries moves
            // it only after the range is built.
            start = DateUtil.toLocalDateFromSeconds(earliestTime);
        }
        return new DateRange(start, end);
    }

}
