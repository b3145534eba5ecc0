/*
 * Base for energy report charts. It turns a chosen date into a time window counted in days, weeks,
 * months or years, requests fitness data for that window, and shows the entries in a scrolling bar
 * chart. onVisible resolves the date and calls resetToDate, which clears old data, sets the window
 * bounds and loads backward from the end of that date's period. refreshChartData and
 * onChartScrolled rescale the highlight axis to the largest visible value. Subclasses supply the
 * chart views and the item decoration.
 */
package com.mibetro.sport.data.sportbasic.energy;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fitness.report.dto.DailyDetailDto;
import app.chart.model.ChartConfig;
import app.chart.format.ValueFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.sportbasic.DataBaseSportFragment;
import com.mibetro.sport.data.sportbasic.chartlabel.DateLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DayOfMonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.MonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.TimeLabelFormatter;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.EnergyChartAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.BaseChartItemDecoration;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.SymmetricAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.ChartScrollUtil;
import com.xiaomi.viewlib.chart.view.BaseChartRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class BaseEnergyFragment<T extends BaseChartItemDecoration> extends DataBaseSportFragment<EnergyEntry> {

    @BindView(R.id.recycler)
    protected BaseChartRecyclerView recyclerChart;

    protected List<EnergyEntry> entries;
    protected SymmetricAxis selectionHighlight;
    protected ChartLabelSettings decoration;
    protected ChartConfig chartConfig;
    protected ValueFormatter labelFormatter;
    protected EnergyChartAdapter chartAdapter;
    protected int visibleCount;
    /**
     * Period code: 0 is days, 1 is weeks, 3 is years, and any other value is treated as months
     * throughout this class.
     */
    protected int period;
    /**
     * Exclusive end, in epoch seconds, of backward loads; resetToDate sets it to the start of the
     * period after the chosen date.
     */
    protected long pivotTime;
    protected long rangeStart;
    protected long rangeEnd;
    /**
     * These record the last loadRange call, and buildQueryRange reads isBackward to choose which
     * bounds to use.
     */
    protected boolean isRefresh;
    protected boolean isBackward;

    /**
     * Daily details keyed by date; clearData empties this map along with the entries.
     */
    protected Map<LocalDate, DailyDetailDto> cache = new HashMap<>();
    protected T itemDecoration;
    /**
     * Number of periods each forward load adds, compared with the rangeLength periods each
     * backward load reaches back.
     */
    protected int step = 1;
    protected int rangeLength = 5;
    /**
     * Start, in epoch seconds, of forward loads.
     */
    protected long anchorTime;

    /**
     * The list is cleared in place because the adapter holds this same list. The adapter is
     * notified only when something was actually removed.
     */
    protected void clearData() {
        if (entries != null && entries.size() > 0) {
            entries.clear();
            chartAdapter.notifyDataSetChanged();
        }

        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Turns the current window into inclusive dates. The end bound is exclusive, so 60 seconds are
     * taken off it: an end at the midnight that starts the 11th gives the 10th as the last date.
     */
    protected DateRange buildQueryRange() {
        LocalDate endDate, startDate;
        if (isBackward) {
            endDate = DateUtil.toLocalDateFromSeconds(pivotTime - 60);
            startDate = DateUtil.toLocalDateFromSeconds(rangeStart);
        } else {
            endDate = DateUtil.toLocalDateFromSeconds(rangeEnd - 60);
            startDate = DateUtil.toLocalDateFromSeconds(anchorTime);
        }
        return new DateRange(startDate, endDate);
    }

    /**
     * Falls back to today when there are no arguments or no local_date entry.
     */
    protected void loadArgumentDate() {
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

    /**
     * With period 0 and a date of the 10th, pivot and anchor both become the midnight that starts
     * the 11th. The backward load, with rangeLength 5, then covers the 6th through the 10th.
     */
    protected void resetToDate(LocalDate date) {
        clearData();

        long timeSeconds = startOfPeriod(date);
        pivotTime = timeSeconds;
        anchorTime = timeSeconds;

        loadRange(true, true);
        applyDecoration(visibleCount);
    }

    /**
     * Backward windows end at pivotTime and reach back rangeLength periods. Forward windows start
     * at anchorTime and reach ahead step periods, capped at the end of the current period.
     */
    protected void loadRange(boolean refresh, boolean backward) {
        this.isRefresh = refresh;
        this.isBackward = backward;

        if (backward) {
            rangeEnd = pivotTime;
            rangeStart = shiftBackward(rangeEnd);
        } else {
            rangeStart = anchorTime;
            rangeEnd = shiftForward(rangeStart);
        }
        // A request is sent only when DateUtil.isAfterSeconds places rangeEnd after rangeStart, so
        // an empty window is skipped.
        if (DateUtil.isAfterSeconds(rangeEnd, rangeStart)) {
            loadFitnessData("watch_energy_report", periodUnitName(), rangeStart, rangeEnd);
        }
    }

    /**
     * Returns the start of the period that follows the one containing date, so the result works as
     * an exclusive end bound.
     */
    private long startOfPeriod(LocalDate date) {
        if (period == 0) return DateUtil.startOfDaySeconds(date.plusDays(1));
        if (period == 1) return DateUtil.nextWeekStartSeconds(date);
        if (period == 3) return DateUtil.nextYearStartSeconds(date);
        return DateUtil.nextMonthStartSeconds(date);
    }

    /**
     * Maps period onto the same four codes and folds any unknown value into 2, as the month
     * branches do.
     */
    protected int periodType() {
        if (period == 0) return 0;
        if (period == 1) return 1;
        if (period == 3) return 3;
        return 2;
    }

    /**
     * chartConfig and period must be set before this runs: the formatter depends on period, and
     * the decoration, layout manager and adapter all read chartConfig.
     */
    protected void setupChart() {
        visibleCount = chartConfig.displayCount;

        labelFormatter = createFormatter();
        entries = new ArrayList<>();

        selectionHighlight = new SymmetricAxis<>(chartConfig);
        decoration = new ChartLabelSettings(chartConfig, visibleCount, labelFormatter);

        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getHostContext(), chartConfig);

        // Subclass views are created before the adapter is built and attached.
        initChartViews();

        // The adapter receives the live entries list, so later changes to the list appear after a
        // notify.
        chartAdapter = new EnergyChartAdapter(activity, entries, recyclerChart,
                decoration, chartConfig);

        recyclerChart.setAdapter(chartAdapter);
        recyclerChart.setLayoutManager(layoutManager);

    }

    protected void refreshChartData() {

        // Without entries, both the month lookup and subList would fail, so nothing is redrawn.
        if (entries.size() == 0) {
            return;
        }


        int count = resolveVisibleCount(0);
        onBeforeDataUpdate();
        recyclerChart.scrollToPosition(0);
        List<EnergyEntry> subList = entries.subList(0, count);
        float max = ChartUtils.getMaxValue(subList);
        // updateMax may return null, and then the current axis stays. itemDecoration is not
        // assigned in this class, so a subclass must set it before a new axis arrives.
        SymmetricAxis highlight = selectionHighlight.updateMax(selectionHighlight, max);
        chartAdapter.notifyDataSetChanged();

        if (highlight != null) {
            selectionHighlight = highlight;
            itemDecoration.setComponent(selectionHighlight);
            chartAdapter.updateComponent(selectionHighlight);
        }
        RecyclerEntryGroup group = new RecyclerEntryGroup<>(max, subList);
        updateChartData(group);

    }

    protected void onBeforeDataUpdate() {

    }

    /**
     * In the month period, visibleCount is overwritten with the number of days in the month of the
     * entry at pos; the timestamp is in seconds, hence the multiplication by 1000. The result
     * never exceeds the entry count, so a 31-day month with 20 entries gives 20.
     */
    private int resolveVisibleCount(int pos) {
        if (period == 2) {
            RecyclerBarEntry entry = entries.get(pos);
            if (entry != null && entry.timestamp != 0) {
                int maxDayOfMonth = DateUtil.getMaxDayOfMonth(entry.timestamp * 1000);
                if (maxDayOfMonth != 0) {
                    visibleCount = maxDayOfMonth;
                }

            }
        }
        return Math.min(visibleCount, entries.size());
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadArgumentDate();
        // Runs on every visibility change, and a previously selected date takes priority over the
        // argument date.
        resetToDate(selectedDate == null ? defaultDate : selectedDate);
    }

    private ValueFormatter createFormatter() {
        if (period == 0) return new TimeLabelFormatter();
        if (period == 1) return new DateLabelFormatter();
        if (period == 3) return new MonthLabelFormatter();
        return new DayOfMonthLabelFormatter(this.activity);
    }

    /**
     * With period 0 and step 1, the 10th moves to the midnight that starts the 11th. A result in
     * the future is replaced by the end of the current period.
     */
    private long shiftForward(long timeSeconds) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(timeSeconds);
        if (period == 0) {
            long next = DateUtil.startOfDaySeconds(date.plusDays(step));
            return DateUtil.isFutureSeconds(next) ? DateUtil.startOfDaySeconds(LocalDate.now().plusDays(1)) : next;
        }
        if (period == 1) {
            long next = DateUtil.startOfDaySeconds(date.plusWeeks(step));
            return DateUtil.isFutureSeconds(next) ? DateUtil.nextWeekStartSeconds(LocalDate.now()) : next;
        }
        if (period == 3) {
            long next = DateUtil.startOfDaySeconds(date.plusYears(step));
            return DateUtil.isFutureSeconds(next) ? DateUtil.nextYearStartSeconds(LocalDate.now()) : next;
        }
        long next = DateUtil.startOfDaySeconds(date.plusMonths(step));
        return DateUtil.isFutureSeconds(next) ? DateUtil.nextMonthStartSeconds(LocalDate.now()) : next;
    }

    /**
     * Moves back rangeLength whole periods and snaps the result to the start of that day.
     */
    private long shiftBackward(long timeSeconds) {
        LocalDate date = DateUtil.toLocalDateFromSeconds(timeSeconds);
        if (period == 0) {
            return DateUtil.startOfDaySeconds(date.minusDays(rangeLength));
        }
        if (period == 1) {
            return DateUtil.startOfDaySeconds(date.minusWeeks(rangeLength));
        }
        if (period == 3) {
            return DateUtil.startOfDaySeconds(date.minusYears(rangeLength));
        }
        return DateUtil.startOfDaySeconds(date.minusMonths(rangeLength));
    }

    /**
     * Unit name sent with each request; it must stay in line with the period codes used elsewhere
     * in this class.
     */
    private String periodUnitName() {
        if (period == 0) return "days";
        if (period == 1) return "weeks";
        if (period == 3) return "years";
        return "months";
    }

    /**
     * Recomputes the visible group after a scroll and builds the axis from the group's value. A
     * null result keeps the old axis.
     */
    protected void onChartScrolled(RecyclerView recyclerView) {
        RecyclerEntryGroup group = ChartScrollUtil.getVisibleEntries(recyclerView, visibleCount);
        updateChartData(group);

        SymmetricAxis highlight = SymmetricAxis.createPositive(chartConfig,group.value);
        if (highlight != null) {
            selectionHighlight = highlight;
            chartAdapter.updateComponent(selectionHighlight);
            itemDecoration.setComponent(selectionHighlight);
        }

    }

    /**
     * Replaces the adapter's label settings with new ones sized to initCount, built without
     * passing labelFormatter.
     */
    private void applyDecoration(int initCount) {
        decoration = new ChartLabelSettings(chartConfig, initCount);
        chartAdapter.setChartComponent(decoration);
    }

    /**
     * Called from setupChart before the adapter exists.
     */
    protected abstract void initChartViews();

    protected abstract int getBarCount();

}
