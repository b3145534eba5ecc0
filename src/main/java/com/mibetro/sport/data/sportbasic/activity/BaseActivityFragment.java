/*
 * Shows an activity summary as four horizontally paged bar charts (steps, calories, stand, high
 * intensity) plus a goal view, at the granularity a subclass picks through periodType (0 day, 1
 * week, 2 month, otherwise year). Data comes in pages. reloadRange computes a window from
 * anchorTime (for older data) or pivotTime (for newer data) and calls loadFitnessData. The result
 * arrives through applyRecordData, which has each ChartSection build its own entries and then
 * moves the anchor or pivot past the page it loaded. A single ChartScrollListener made in initData
 * mirrors one chart's scrolling onto the others, and scrolling to either edge asks for the
 * neighbouring page. The target rows open goal editors, and onActivityResult writes the new goal
 * into the shared userAccount and redraws that chart. initView must run before initData and
 * onVisible, because it creates the sections both of them use.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fitness.report.daily.ActivityRings;
import fitness.report.daily.DailyActivityReport;
import fitness.report.dto.DailyActivityReportDto;
import fitness.report.dto.IntCounterDto;

import app.secure.prefs.UserInfoStore;
import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.data.sportbasic.DataBaseSportFragment;
import com.mibetro.sport.data.sportbasic.activity.recycler.ActivityGoalAdapter;
import com.mibetro.sport.data.sportbasic.chartlabel.CalorieRangeLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.CalorieTimeLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DateLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.DayOfMonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.KiloAxisFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.MonthLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.PercentAxisFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.PercentLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.StandLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.StepLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.StepPeriodLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.TimeLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.TimesLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.ValueDateLabelFormatter;
import com.mibetro.sport.data.sportbasic.chartlabel.ValueRangeLabelFormatter;
import com.mibetro.sport.data.util.ActivityChartUtil;
import com.mibetro.sport.data.util.ActivityDataUtil;
import com.mibetro.sport.data.util.ActivityEntries;
import com.mibetro.sport.data.util.ActivityEntryUtil;
import com.mibetro.sport.data.util.GoalChartEntryUtil;
import com.mibetro.sport.data.bean.DateRange;
import com.mibetro.sport.data.view.DataTitleView;
import com.mibetro.sport.fitness.getter.daily.record.DailyActivityRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.mine.target.SetCaloriesFragment;
import com.mibetro.sport.mine.target.SetHighIntensityFragment;
import com.mibetro.sport.mine.target.SetStandFragment;
import com.mibetro.sport.mine.target.SetStepFragment;
import com.google.gson.Gson;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.barchart.ActivityChartAdapter;
import com.xiaomi.viewlib.chart.barchart.GoalChartAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.ActivityBarChartItemDecoration;
import com.xiaomi.viewlib.chart.component.AxisInterval;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;
import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.entrys.model.ActivityEntry;
import com.xiaomi.viewlib.chart.entrys.model.GoalChartEntry;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;
import com.xiaomi.viewlib.chart.util.ChartScrollUtil;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.viewlib.chart.view.BaseChartRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * Subclasses choose the period type and the look-back length, and turn the selected period's
 * report into their own summary through updateChartData.
 */
public abstract class BaseActivityFragment extends DataBaseSportFragment<ActivityEntry> {


    /**
     * These icon, title and target widgets sit inside the four included target layouts and are
     * looked up by initTargetViews, not bound by ButterKnife.
     */
    protected ImageView stepImageView;
    protected TextView stepTitleView;
    protected TextView stepTargetTextView;
    protected ImageView kcalImageView;
    protected TextView kcalTitleView;
    protected TextView kcalTargetTextView;
    protected ImageView standImageView;
    protected TextView standTitleView;
    protected TextView standTargetTextView;
    protected ImageView highIntensityImageView;
    protected TextView highIntensityTitleView;
    protected TextView highIntensityTargetTextView;

    @BindView(R.id.ll_other_data)
    protected View llOtherData;
    @BindView(R.id.step_target)
    protected View stepTargetView;
    @BindView(R.id.kcal_target)
    protected View kcalTargetView;
    @BindView(R.id.stand_target)
    protected View standTargetView;
    @BindView(R.id.high_intensity_target)
    protected View highIntensityTargetView;
    @BindView(R.id.kcal_des)
    protected TextView kcalDesView;

    @BindView(R.id.step_recycler)
    protected BarChartRecyclerView stepRecyclerView;
    @BindView(R.id.calorie_recycler)
    protected BarChartRecyclerView calorieRecyclerView;
    @BindView(R.id.stand_recycler)
    protected BarChartRecyclerView standRecyclerView;
    @BindView(R.id.high_intensity_recycler)
    protected BarChartRecyclerView highIntensityRecyclerView;
    @BindView(R.id.view_goal)
    protected View goalView;

    /**
     * There is one section per metric, each owning its own recycler, entry list, adapter and axis;
     * all are created in initView.
     */
    private ChartSection stepSection;
    private ChartSection calorieSection;
    private ChartSection standSection;
    private ChartSection highIntensitySection;

    private GoalSection goalSection;

    /**
     * This is the number of periods a backward (newer) page spans in nextRangeEnd.
     */
    protected int stepCount = 1;
    /**
     * This is the number of periods a forward (older) page spans in previousRangeStart; initView
     * replaces it with getLookbackCount().
     */
    protected int lookbackCount = 5;
    /**
     * 0 means days, 1 weeks and 2 months, and any other value is treated as years by every branch
     * below.
     */
    protected int periodType;

    /**
     * Epoch seconds. anchorTime is the exclusive end of the next older page to load, and pivotTime
     * is the start of the next newer page; applyRecordData moves both after a load.
     */
    protected long anchorTime;
    protected long pivotTime;
    /**
     * reloadRange records these flags so that loadEntries and applyRecordData, which run when the
     * data arrives, know how to merge it.
     */
    protected boolean isRefresh;
    protected boolean isForward;
    /**
     * These hold the epoch-second window last requested; getQueryRange and applyRecordData read
     * them back.
     */
    protected long rangeStart;
    protected long rangeEnd;
    /**
     * findCacheItem looks reports up here by the start of their period in seconds; clearCache
     * empties it when the view jumps to a new date.
     */
    protected Map<Long, DailyActivityReportDto> activityCache = new HashMap<>();
    /**
     * The click listeners read goals from this account, the charts read goal lines from it, and
     * onActivityResult writes edited goals back into it in memory.
     */
    protected MaiUserModel.MaiUserAccount userAccount;


    /**
     * Request code 1 matches the calorie branch of onActivityResult; the editor receives the
     * current goal and the user id.
     */
    protected View.OnClickListener calorieClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putInt("key_param1", userAccount.userinfo.activeCalories);
            args.putLong("key_param2", userAccount.userinfo.id);
            openPageForResult(SetCaloriesFragment.class, args, 1);
        }
    };


    /**
     * The step editor receives the whole account serialised to JSON with Gson rather than single
     * fields; request code 2 matches the step branch.
     */
    private View.OnClickListener stepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            Gson g = new Gson();
            args.putString("key_param1", g.toJson(userAccount));
            openPageForResult(SetStepFragment.class, args, 2);
        }
    };

    /**
     * Request code 3 matches the stand branch of onActivityResult.
     */
    private View.OnClickListener standClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putInt("key_param1", userAccount.userinfo.validStand);
            args.putLong("key_param2", userAccount.userinfo.id);
            openPageForResult(SetStandFragment.class, args, 3);
        }
    };

    /**
     * Request code 5 matches the high-intensity branch; the goal is put as a long here, but the
     * result comes back as an int.
     */
    private View.OnClickListener highIntensityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putLong("key_param1", userAccount.userinfo.highIntensity);
            args.putLong("key_param2", userAccount.userinfo.id);
            openPageForResult(SetHighIntensityFragment.class, args, 5);
        }
    };

    /**
     * Falls back to today when there are no arguments or when "local_date" is absent, so
     * defaultDate is never left null.
     */
    private void readDateArgument() {
        Bundle args = this.getArguments();
        if (args != null) {
            defaultDate = (LocalDate) args.getSerializable("local_date");
            if (defaultDate == null) defaultDate = LocalDate.now();
        } else defaultDate = LocalDate.now();
    }

    /**
     * clearCache runs first so the fresh page is not merged with entries from an earlier date.
     * Anchor and pivot both start at the exclusive end of the period holding the date, so the
     * first forward page ends there and a later backward load starts there. Finally every
     * section's label settings are reset to its current pageCount.
     */
    private void resetToDate(LocalDate date) {
        clearCache();
        anchorTime = periodEndTime(date);
        pivotTime = anchorTime;
        reloadRange(true, true);
        stepSection.setZoomLevel(stepSection.pageCount);
        calorieSection.setZoomLevel(calorieSection.pageCount);
        standSection.setZoomLevel(standSection.pageCount);
        highIntensitySection.setZoomLevel(highIntensitySection.pageCount);
    }

    // End of the next page of periods after the given start, capped at the end of the current period
    private long nextRangeEnd(long start) {
        // Example for days with stepCount 1: a start at yesterday's midnight gives today's
        // midnight. A start at today's midnight gives tomorrow's, which is in the future, so it is
        // replaced by the start of tomorrow. Weeks, months and years are capped at the start of
        // the next week, month or year after today in the same way.
        LocalDate base = DateUtil.toLocalDateFromSeconds(start);
        if (periodType == 0) {
            long next = DateUtil.startOfDaySeconds(base.plusDays(stepCount));
            if (DateUtil.isFutureSeconds(next)) next = DateUtil.startOfDaySeconds(LocalDate.now().plusDays(1));
            return next;
        }
        if (periodType == 1) {
            long next2 = DateUtil.startOfDaySeconds(base.plusWeeks(stepCount));
            if (DateUtil.isFutureSeconds(next2)) next2 = DateUtil.nextWeekStartSeconds(LocalDate.now());
            return next2;
        } else if (periodType == 2) {
            long next3 = DateUtil.startOfDaySeconds(base.plusMonths(stepCount));
            if (DateUtil.isFutureSeconds(next3)) next3 = DateUtil.nextMonthStartSeconds(LocalDate.now());
            return next3;
        } else {
            long next4 = DateUtil.startOfDaySeconds(base.plusYears(stepCount));
            if (DateUtil.isFutureSeconds(next4)) next4 = DateUtil.nextYearStartSeconds(LocalDate.now());
            return next4;
        }
    }

    /**
     * This unit string is passed to loadFitnessData together with the page window.
     */
    private String getPeriodUnit() {
        if (periodType == 0) return "days";
        if (periodType == 1) return "weeks";
        if (periodType == 2) return "months";
        return "years";
    }

    /**
     * A forward page covers lookbackCount periods ending at the given time. For example, weeks
     * with lookbackCount 5 and a start on a week boundary give the midnight five weeks earlier.
     */
    private long previousRangeStart(long start) {
        LocalDate base = DateUtil.toLocalDateFromSeconds(start);
        if (periodType == 0) return DateUtil.startOfDaySeconds(base.minusDays(lookbackCount));
        if (periodType == 1) return DateUtil.startOfDaySeconds(base.minusWeeks(lookbackCount));
        if (periodType == 2) return DateUtil.startOfDaySeconds(base.minusMonths(lookbackCount));
        return DateUtil.startOfDaySeconds(base.minusYears(lookbackCount));
    }

    /**
     * The key is the start of the entry's period in seconds: the day of its timestamp, or the
     * start of the week, month or year of its date. It returns null when that period has no cached
     * report.
     */
    private DailyActivityReportDto findCacheItem(ActivityEntry entry) {
        if (periodType == 0) {
            long key = DateUtil.dayStartSeconds(entry.timestamp);
            return activityCache.get(key);
        } else if (periodType == 1) {
            long key = DateUtil.startOfDaySeconds(DateUtil.startOfWeek(entry.date));
            return activityCache.get(key);
        } else if (periodType == 2) {
            long key = DateUtil.firstDayOfMonthSeconds(entry.date);
            return activityCache.get(key);
        } else {
            long key = DateUtil.firstDayOfYearSeconds(entry.date);
            return activityCache.get(key);
        }
    }

    /**
     * Returns the exclusive end of the period containing the date: the next midnight, or the start
     * of the next week, month or year.
     */
    private long periodEndTime(LocalDate date) {
        if (periodType == 0) return DateUtil.startOfDaySeconds(date.plusDays(1));
        if (periodType == 1) return DateUtil.nextWeekStartSeconds(date);
        if (periodType == 2) return DateUtil.nextMonthStartSeconds(date);
        return DateUtil.nextYearStartSeconds(date);
    }

    /**
     * Maps periodType to 0 to 3 for ChartScrollUtil, folding every value above 2 into 3.
     */
    private int getPeriodIndex() {
        if (periodType == 0) return 0;
        if (periodType == 1) return 1;
        if (periodType == 2) return 2;
        return 3;
    }


    /**
     * All four target layouts reuse the ids img, title and target, so each lookup is scoped to its
     * own container view.
     */
    private void initTargetViews() {
        stepImageView = stepTargetView.findViewById(R.id.img);
        stepTitleView = stepTargetView.findViewById(R.id.title);
        stepTargetTextView = stepTargetView.findViewById(R.id.target);

        kcalImageView = kcalTargetView.findViewById(R.id.img);
        kcalTitleView = kcalTargetView.findViewById(R.id.title);
        kcalTargetTextView = kcalTargetView.findViewById(R.id.target);

        standImageView = standTargetView.findViewById(R.id.img);
        standTitleView = standTargetView.findViewById(R.id.title);
        standTargetTextView = standTargetView.findViewById(R.id.target);

        highIntensityImageView = highIntensityTargetView.findViewById(R.id.img);
        highIntensityTitleView = highIntensityTargetView.findViewById(R.id.title);
        highIntensityTargetTextView = highIntensityTargetView.findViewById(R.id.target);

        stepImageView.setImageResource(R.mipmap.sport_item_step);
        stepTitleView.setText(getString(R.string.data_type_step));

        kcalImageView.setImageResource(R.drawable.sport_item_calorie);
        kcalTitleView.setText(getString(R.string.data_type_calorie));

        standImageView.setImageResource(R.mipmap.sport_item_standing);
        standTitleView.setText(getString(R.string.data_type_standing));

        highIntensityImageView.setImageResource(R.mipmap.sport_item_high_intensity);
        highIntensityTitleView.setText(getString(R.string.fitness_activity));
    }

    /**
     * Moves a date back to the first day of its period, so selectedDate always names a period
     * start; day view keeps the date as it is.
     */
    private LocalDate alignToPeriod(LocalDate date) {
        if (periodType == 0) return date;
        if (periodType == 1) return DateUtil.startOfWeek(date);
        if (periodType == 2) return DateUtil.firstDayOfMonth(date);
        return DateUtil.firstDayOfYear(date);
    }

    /**
     * Picks the x-axis label formatter for the period; only the month formatter needs the
     * activity.
     */
    private ValueFormatter createDataProvider() {
        if (periodType == 0) return new TimeLabelFormatter();
        if (periodType == 1) return new DateLabelFormatter();
        if (periodType == 2)
            return new DayOfMonthLabelFormatter(activity);
        return new MonthLabelFormatter();
    }

    /**
     * A null report, or a zero total for the period type, hides the description. Day view shows
     * calories against totalCalories. Other periods show activeCaloriesSum divided by 360, rounded
     * to one decimal.
     */
    private void updateCaloriesDescription(DailyActivityReportDto data) {
        if (data != null) {
            if (periodType == 0) {
                if (data.totalCalories > 0) {
                    kcalDesView.setVisibility(View.VISIBLE);
                    kcalDesView.setText(getString(R.string.data_activity_kcal_day_des, data.calories, data.totalCalories));
                } else
                    kcalDesView.setVisibility(View.GONE);
            } else {
                if (data.activeCaloriesSum > 0) {
                    kcalDesView.setVisibility(View.VISIBLE);
                    // Rounding the value times ten and then dividing by 10.0 keeps one decimal
                    // place. For example, 1000 gives 27.78, which rounds to 28 and is shown as
                    // 2.8.
                    int value = Math.round((data.activeCaloriesSum / 360f) * 10);
                    kcalDesView.setText(getString(R.string.data_activity_kcal_avg_des, String.valueOf(value / 10.0)));
                } else
                    kcalDesView.setVisibility(View.GONE);
            }
        } else
            kcalDesView.setVisibility(View.GONE);
    }


    // forward loads the page before the anchor, otherwise the page after the pivot
    protected void reloadRange(boolean fresh, boolean forward) {
        // Both fields are overwritten on every call, so a second request issued before the first
        // result arrives changes how that first result is merged.
        isRefresh = fresh;
        isForward = forward;
        // Example: day view with anchorTime at tomorrow's midnight and lookbackCount 5 requests
        // the five days before that midnight.
        if (isForward) {
            rangeEnd = anchorTime;
            rangeStart = previousRangeStart(rangeEnd);
        } else {
            // A backward page starts where the newest loaded data ends, and nextRangeEnd caps it
            // at the end of the current period.
            rangeStart = pivotTime;
            rangeEnd = nextRangeEnd(rangeStart);
        }
        // A query is made only when DateUtil reports rangeEnd after rangeStart, so a window whose
        // capped end does not pass its start loads nothing.
        if (DateUtil.isAfterSeconds(rangeEnd, rangeStart))
            loadFitnessData("watch_activity_report", getPeriodUnit(), rangeStart, rangeEnd);
    }

    /**
     * Takes the middle item of the visible items as the selection; with 7 items that is index 3.
     * It looks up that period's report, which may be null, and passes it to the subclass and the
     * calorie description. selectedDate is updated only when a dataListener is set.
     */
    @Override
    protected void onChartDataUpdated() {
        if (items.size() == 0) return;
        ActivityEntry selectedItem = items.get(items.size() / 2);
        DailyActivityReportDto report = findCacheItem(selectedItem);
        updateChartData(report);
        updateCaloriesDescription(report);
        if (dataListener != null) {
            dataListener.onDataSelected(chartData, report, periodType);
            selectedDate = alignToPeriod(selectedItem.date);
        }
    }

    /**
     * Also drops any highlighted bar in every chart and in the goal view.
     */
    @Override
    public void cancelGesture() {
        super.cancelGesture();
        stepSection.releaseGesture();
        calorieSection.releaseGesture();
        standSection.releaseGesture();
        highIntensitySection.releaseGesture();
        goalSection.releaseGesture();
    }

    /**
     * Rebuilds the goal adapters for the range around selectedDate from the goal data gathered so
     * far.
     */
    protected void refreshGoalSection() {
        goalSection.refreshAdapters();
    }


    /**
     * userAccount is read before anything that shows or edits goals. periodType and lookbackCount
     * are read after the sections are constructed but before initChart and goalSection.initView,
     * because those create formatters, decorations and the goal adapter based on periodType. Chart
     * types 3, 2, 4 and 5 are the codes ChartSection.getChartIndex maps to axis indexes.
     */
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        userAccount = UserInfoStore.getInstance().getAccount();
        initTargetViews();
        stepSection = new ChartSection(3, stepRecyclerView);
        calorieSection = new ChartSection(2, calorieRecyclerView);
        standSection = new ChartSection(4, standRecyclerView);
        highIntensitySection = new ChartSection(5, highIntensityRecyclerView);
        goalSection = new GoalSection(goalView);
        periodType = getPeriodType();
        lookbackCount = getLookbackCount();
        readDateArgument();
        stepSection.initChart();
        calorieSection.initChart();
        standSection.initChart();
        highIntensitySection.initChart();
        goalSection.initView();
    }

    /**
     * Re-reads the date argument each time the fragment becomes visible. It reopens at the period
     * the user last selected when there is one, otherwise at the argument date, and refreshes the
     * four target labels from the account.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        readDateArgument();
        LocalDate target = selectedDate;
        resetToDate(target == null ? defaultDate : target);
        standTargetTextView.setText(getString(R.string.data_stand_targret, String.valueOf(userAccount.userinfo.validStand)));
        kcalTargetTextView.setText(getString(R.string.data_kcal_targret, String.valueOf(userAccount.userinfo.activeCalories)));
        stepTargetTextView.setText(getString(R.string.data_step_targret, String.valueOf(userAccount.userinfo.steps)));
        highIntensityTargetTextView.setText(getString(R.string.data_high_intensity_target, String.valueOf(userAccount.userinfo.highIntensity)));
    }

    /**
     * Request codes 1, 2, 3 and 5 match the four target listeners, and each editor returns its new
     * goal under "key_param3". A value of 0 or less, a missing extra or a result that is not OK
     * changes nothing. Only the step goal is read as a long.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == 1) {
            int v = data.getIntExtra("key_param3", 0);
            if (v > 0) {
                userAccount.userinfo.activeCalories = v;
                kcalTargetTextView.setText(getString(R.string.data_kcal_targret, String.valueOf(v)));
                calorieSection.refreshChart();
            }
        } else if (requestCode == 2) {
            long v = data.getLongExtra("key_param3", 0);
            if (v > 0) {
                userAccount.userinfo.steps = v;
                stepTargetTextView.setText(getString(R.string.data_step_targret, String.valueOf(v)));
                stepSection.refreshChart();
            }
        } else if (requestCode == 3) {
            int v = data.getIntExtra("key_param3", 0);
            if (v > 0) {
                userAccount.userinfo.validStand = v;
                standTargetTextView.setText(getString(R.string.data_stand_targret, String.valueOf(v)));
                standSection.refreshChart();
            }
        } else if (requestCode == 5) {
            int v = data.getIntExtra("key_param3", 0);
            if (v > 0) {
                userAccount.userinfo.highIntensity = v;
                highIntensityTargetTextView.setText(getString(R.string.data_high_intensity_target, String.valueOf(v)));
                highIntensitySection.refreshChart();
            }
        }
    }

    /**
     * The same bridge is handed to all five sections. Whichever chart the user moves reports
     * through it, and every other section mirrors the movement, while each section ignores events
     * coming from its own recycler.
     */
    @Override
    protected void initData() {
        // keeps all charts scrolling in step with the one the user touches
        ChartScrollListener scrollBridge = new ChartScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                stepSection.onScrolled(rv, dx, dy);
                calorieSection.onScrolled(rv, dx, dy);
                standSection.onScrolled(rv, dx, dy);
                highIntensitySection.onScrolled(rv, dx, dy);
                goalSection.onScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollSettled(RecyclerView rv) {
                stepSection.onScrollSettled(rv);
                calorieSection.onScrollSettled(rv);
                standSection.onScrollSettled(rv);
                highIntensitySection.onScrollSettled(rv);
                goalSection.onScrollSettled(rv);
            }

            @Override
            public void onScrollStarted(RecyclerView rv) {
                stepSection.onScrollStarted(rv);
                calorieSection.onScrollStarted(rv);
                standSection.onScrollStarted(rv);
                highIntensitySection.onScrollStarted(rv);
                goalSection.onScrollStarted(rv);
            }
        };
        // Each section wraps its recycler in a gesture listener that reports to the bridge; the
        // goal section does so only when its view is a chart.
        stepSection.bindScrollListener(scrollBridge);
        calorieSection.bindScrollListener(scrollBridge);
        standSection.bindScrollListener(scrollBridge);
        highIntensitySection.bindScrollListener(scrollBridge);
        goalSection.bindScrollListener(scrollBridge);

        // Tapping a target value opens the matching goal editor through the listeners above.
        stepTargetTextView.setOnClickListener(stepClickListener);
        kcalTargetTextView.setOnClickListener(calorieClickListener);
        standTargetTextView.setOnClickListener(standClickListener);
        highIntensityTargetTextView.setOnClickListener(highIntensityClickListener);
    }

    /**
     * Must return 0, 1, 2, or another value for years; it is read once in initView.
     */
    protected abstract int getPeriodType();

    /**
     * Gets the report for the selected period, or null when none is cached.
     */
    protected abstract void updateChartData(DailyActivityReportDto report);

    /**
     * Gives the number of periods per older page; it is read once in initView.
     */
    protected abstract int getLookbackCount();

    /**
     * Indexes goal rings and goal counters by their time. A map stays null when its list is
     * missing or empty, and setGoalData then leaves that part of the goal data unchanged. With
     * duplicate times the later item wins.
     */
    protected void applyDailyGoalData(Map<FitnessDataKey, List<Object>> input) {
        List<Object> ringList = input.get(FitnessDataKey.DailyGoalReport);
        List<Object> countList = input.get(FitnessDataKey.DailyGoalSummary);
        Map<Long, ActivityRings> ringMap = null;
        if (ringList != null && ringList.size() > 0) {
            ringMap = new HashMap<>();
            for (Object one : ringList) {
                ActivityRings report = (ActivityRings) one;
                ringMap.put(report.getTime(), report);
            }
        }
        Map<Long, IntCounterDto> countMap = null;
        if (countList != null && countList.size() > 0) {
            countMap = new HashMap<>();
            // The list is cast to IntCounterDto items without a check, so any other element type
            // fails here with a ClassCastException.
            for (IntCounterDto one : (List<IntCounterDto>) (List)countList) {
                countMap.put(one.getTime(), one);
            }
        }
        setGoalData(ringMap, countMap);
    }

    /**
     * Merges into the goal section's maps and redraws it; it does not replace the existing data.
     */
    public void setGoalData(Map<Long, ActivityRings> ringMap, Map<Long, IntCounterDto> countMap) {
        goalSection.setGoalData(ringMap, countMap);
    }

    /**
     * Every section builds its own entries from the same record and report maps. The step
     * section's list then acts as the signal for whether there is loaded data. While it is empty
     * the anchor and pivot stay put, so the next edge scroll asks for the same window again.
     */
    public void applyRecordData(Map<Long, DailyActivityRecord> recordMap, Map<Long, DailyActivityReport> reportMap) {
        stepSection.loadEntries(recordMap, reportMap);
        calorieSection.loadEntries(recordMap, reportMap);
        standSection.loadEntries(recordMap, reportMap);
        highIntensitySection.loadEntries(recordMap, reportMap);
        if (stepSection.entries.size() > 0) {
            // Forward: the next older page ends where this one started. Backward: the next newer
            // page starts where this one ended.
            if (isForward)
                anchorTime = rangeStart;
            else
                pivotTime = rangeEnd;
        }
    }

    /**
     * Cancels any touch in progress on each chart before its list is emptied, then drops the
     * cached reports.
     */
    protected void clearCache() {
        stepSection.clearEntries();
        calorieSection.clearEntries();
        standSection.clearEntries();
        highIntensitySection.clearEntries();
        if (activityCache != null) activityCache.clear();
    }

    /**
     * Turns the exclusive second-based window into an inclusive date range. Subtracting 60 seconds
     * moves the end back into the last day of the page: for a day-view anchor at tomorrow's
     * midnight the end date is today. It must run before applyRecordData moves the anchor or
     * pivot.
     */
    protected DateRange getQueryRange() {
        if (isForward) {
            LocalDate end = DateUtil.toLocalDateFromSeconds(anchorTime - 60);
            LocalDate start = DateUtil.toLocalDateFromSeconds(rangeStart);
            return new DateRange(start, end);
        } else {
            LocalDate end = DateUtil.toLocalDateFromSeconds(rangeEnd - 60);
            LocalDate start = DateUtil.toLocalDateFromSeconds(pivotTime);
            return new DateRange(start, end);
        }
    }

    /**
     * Week view covers the week start plus 6 days, month view the first to the last day of the
     * month, and year view the first day of the year through the day before the next year starts.
     * For day view both ends stay null. selectedDate must be set for the other periods.
     */
    protected DateRange getGoalRange() {
        LocalDate range_start = null;
        LocalDate range_end = null;
        if (periodType == 1) {
            range_start = DateUtil.startOfWeek(selectedDate);
            range_end = range_start.plusDays(6);
        } else if (periodType == 2) {
            range_start = DateUtil.firstDayOfMonth(selectedDate);
            range_end = range_start.plusMonths(1).minusDays(1);
        } else if (periodType == 3) {
            range_start = DateUtil.firstDayOfYear(selectedDate);
            range_end = range_start.plusYears(1).minusDays(1);
        }
        return new DateRange(range_start, range_end);
    }

    /**
     * rv is always the recycler where the movement or tap began, which lets each receiver skip its
     * own events.
     */
    public interface ChartScrollListener {
        void onScrolled(RecyclerView rv, int dx, int dy);
        void onScrollSettled(RecyclerView rv);
        void onScrollStarted(RecyclerView rv);
    }

    /**
     * One metric's bar chart. entries is the same list object given to its adapter, so every
     * change to it is followed by a notify or an updateChartAt. chartType 2 is calories, 3 steps,
     * 4 stand and 5 high intensity.
     */
    public class ChartSection implements ChartScrollListener {

        /**
         * The axis interval, value formatter and label settings are replaced as the visible
         * maximum or zoom changes, and the new ones are pushed to the decoration and adapter each
         * time.
         */
        AxisInterval chartComponent;
        KiloAxisFormatter markerComponent;
        ChartLabelSettings axisComponent;
        ValueFormatter dataSource;
        List<ActivityEntry> entries;
        ActivityChartAdapter chartAdapter;
        ActivityBarChartItemDecoration decoration;
        BarStyle chartConfig;
        BarChartRecyclerView recyclerView;
        RecyclerItemGestureListener gestureListener;
        /**
         * This is the number of bars in one screenful. It starts as the style's displayCount, and
         * month view replaces it with the length of the month shown.
         */
        int pageCount;
        int chartType;
        /**
         * This records whether the last scroll delta was negative; reaching the left edge loads an
         * older page only when it is set.
         */
        boolean scrollingLeft;

        /**
         * The bar style is taken from the recycler's own chart settings, so layout and goal line
         * use the values configured on that view.
         */
        ChartSection(int type, BarChartRecyclerView recycler) {
            recyclerView = recycler;
            chartConfig = recycler.chart;
            chartType = type;
            DataTitleView titleView = new DataTitleView(activity);
        }

        /**
         * In month view, pageCount is permanently set to the number of days in the month of the
         * entry at index, using its timestamp converted to milliseconds; for a 30-day month it
         * becomes 30. The result is clamped to the list size, so with index 0 the window never
         * runs past the list.
         */
        private int computeVisibleCount(int index) {
            if (periodType == 2) {
                RecyclerBarEntry pivot = entries.get(index);
                if (pivot != null && pivot.timestamp != 0) {
                    int monthDays = DateUtil.getMaxDayOfMonth(pivot.timestamp * 1000);
                    if (monthDays != 0) pageCount = monthDays;
                }
            }
            return Math.min(pageCount, entries.size());
        }

        /**
         * Maps the chart type to the axis index used by AxisInterval and KiloAxisFormatter: 2
         * gives 2, 3 gives 1, 4 gives 3, 5 gives 4, and anything else gives 0.
         */
        private int getChartIndex() {
            if (chartType == 2) return 2;
            if (chartType == 3) return 1;
            if (chartType == 4) return 3;
            if (chartType == 5) return 4;
            return 0;
        }

        /**
         * Needs chartComponent and axisComponent to exist already. The highlighter is chosen by
         * metric. Day view uses a per-hour formatter; the other periods pass true only for year
         * view. Stand and any unknown type use the stand and times formatters.
         */
        private void addDecorations() {
            decoration = new ActivityBarChartItemDecoration(activity, chartComponent, axisComponent, chartConfig);
            if (chartType == 2) {
                if (periodType == 0)
                    decoration.setHighlighter(new CalorieRangeLabelFormatter(activity));
                else
                    decoration.setHighlighter(new CalorieTimeLabelFormatter(activity, periodType == 3));
            } else if (chartType == 3) {
                if (periodType == 0)
                    decoration.setHighlighter(new StepLabelFormatter(activity));
                else
                    decoration.setHighlighter(new StepPeriodLabelFormatter(activity, periodType == 3));
            } else if (chartType == 5) {
                if (periodType == 0)
                    decoration.setHighlighter(new ValueRangeLabelFormatter(activity));
                else
                    decoration.setHighlighter(new ValueDateLabelFormatter(activity, periodType == 3));
            } else {
                if (periodType == 0)
                    decoration.setHighlighter(new StandLabelFormatter(activity));
                else
                    decoration.setHighlighter(new TimesLabelFormatter(activity, periodType == 3));
            }
            recyclerView.addItemDecoration(decoration);
        }

        /**
         * Replaces the label settings with a new bar count and hands them to the adapter only; the
         * decoration keeps the settings it was built with.
         */
        private void setZoomLevel(int zoom) {
            axisComponent = new ChartLabelSettings(chartConfig, zoom);
            chartAdapter.setChartComponent(axisComponent);
        }

        /**
         * Events from this section's own recycler are skipped so the user's own scroll is not
         * applied twice. For other charts the highlight is cleared and the same dx and dy are
         * applied.
         */
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (BaseActivityFragment.this.isViewDestroyed())
                return;
            if (rv == recyclerView) return;
            gestureListener.cancelSelect();
            recyclerView.scrollBy(dx, dy);
        }

        /**
         * When another chart stops, this one snaps to a period boundary if its style asks for
         * alignment, then redraws its axis for the bars now visible.
         */
        @Override
        public void onScrollSettled(RecyclerView rv) {
            if (BaseActivityFragment.this.isViewDestroyed()) return;
            if (rv == recyclerView) return;
            if (chartConfig.scrollAlign) {
                int pivot = ChartScrollUtil.computeScrollOffset(recyclerView, pageCount, getPeriodIndex());
                recyclerView.scrollBy(pivot, 0);
            }
            refreshChart();
        }

        /**
         * Any movement starting on another chart, or a tap on one of its bars, clears this chart's
         * highlight.
         */
        @Override
        public void onScrollStarted(RecyclerView rv) {
            if (BaseActivityFragment.this.isViewDestroyed())
                return;
            if (rv == recyclerView) return;
            gestureListener.cancelSelect();
        }

        /**
         * Wraps the recycler in a gesture listener that turns the library's callbacks into bridge
         * calls, so the bridge hears about this chart's idle state, taps and scroll deltas.
         */
        void bindScrollListener(ChartScrollListener scrollListener) {
            gestureListener = new RecyclerItemGestureListener<>(getHostContext(), recyclerView, new com.xiaomi.viewlib.chart.listener.ChartScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (BaseActivityFragment.this.isViewDestroyed())
                        return;
                    // 0 is RecyclerView.SCROLL_STATE_IDLE, so paging, snapping and redrawing
                    // happen once the scroll has stopped.
                    if (newState == 0) {
                        // reaching either edge loads the neighbouring page
                        if (!(recyclerView.canScrollHorizontally(-1)) && scrollingLeft) {
                            // The left edge loads older data only when the last movement was
                            // leftwards. The right edge loads newer data only while pivotTime is
                            // not in the future, which stops paging past the current period.
                            reloadRange(false, true);
                        } else if ((!recyclerView.canScrollHorizontally(1)) && !DateUtil.isFutureSeconds(pivotTime)) {
                            reloadRange(false, false);
                        }
                        // Snapping happens after any page load is requested and before the axis is
                        // redrawn, so the redraw uses the aligned window; the other charts are
                        // then told to settle.
                        if (chartConfig.scrollAlign) {
                            int computeScrollOffset = ChartScrollUtil.computeScrollOffset(recyclerView, pageCount, getPeriodIndex());
                            recyclerView.scrollBy(computeScrollOffset, 0);
                        }
                        refreshChart();
                        scrollListener.onScrollSettled(recyclerView);
                    }
                }

                @Override
                public void onItemClick(RecyclerBarEntry recyclerBarEntry, int position) {
                    if (BaseActivityFragment.this.isViewDestroyed())
                        return;
                    scrollListener.onScrollStarted(recyclerView);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (BaseActivityFragment.this.isViewDestroyed())
                        return;
                    // The direction is recorded on every delta, even ones that are not relayed, so
                    // the edge check sees the latest movement.
                    scrollingLeft = dx < 0;
                    // Only movement while this chart is dragging or settling is relayed, and none
                    // while a long press is active.
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && !gestureListener.longPressing) {
                        scrollListener.onScrolled(recyclerView, dx, dy);
                    }
                }
            });
            recyclerView.addOnItemTouchListener(gestureListener);
        }

        /**
         * Each metric has its own builder for each period. Day view reads per-hour records and
         * passes the range end before its start; the other periods read per-period reports. The
         * query range comes from getQueryRange, so this must run before the anchor or pivot moves.
         */
        public void loadEntries(Map<Long, DailyActivityRecord> recordMap, Map<Long, DailyActivityReport> reportMap) {
            DateRange queryRange = getQueryRange();
            List<ActivityEntry> data;
            if (chartType == 2) {
                if (periodType == 0) {
                    data = ActivityDataUtil.getHourlyEntriesInRange(chartConfig, queryRange.end, queryRange.start, recordMap);
                } else {
                    if (periodType == 1)
                        data = ActivityDataUtil.getDailyEntries(queryRange.start, queryRange.end, reportMap);
                    else if (periodType == 2)
                        data = ActivityDataUtil.getWeeklyEntries(chartConfig, queryRange.start, queryRange.end, reportMap);
                    else
                        data = ActivityDataUtil.getMonthlyEntries(queryRange.start, queryRange.end, reportMap);
                }
            }
            else if (chartType == 3) {
                if (periodType == 0) {
                    data = ActivityEntries.getHourEntriesForRange(chartConfig, queryRange.end, queryRange.start, recordMap);
                } else {
                    if (periodType == 1)
                        data = ActivityEntries.getDayEntries(queryRange.start, queryRange.end, reportMap);
                    else if (periodType == 2)
                        data = ActivityEntries.getWeekEntries(chartConfig, queryRange.start, queryRange.end, reportMap);
                    else
                        data = ActivityEntries.getMonthEntries(queryRange.start, queryRange.end, reportMap);
                }
            }
            else if (chartType == 5) {
                if (periodType == 0) {
                    data = ActivityEntryUtil.activityEntriesForDateRange(chartConfig, queryRange.end, queryRange.start, recordMap);
                } else {
                    if (periodType == 1)
                        data = ActivityEntryUtil.dailyActivityEntries(queryRange.start, queryRange.end, reportMap);
                    else if (periodType == 2)
                        data = ActivityEntryUtil.dailyActivityEntriesWithSource(chartConfig, queryRange.start, queryRange.end, reportMap);
                    else
                        data = ActivityEntryUtil.monthlyActivityEntries(queryRange.start, queryRange.end, reportMap);
                }
            }
            else {
                if (periodType == 0) {
                    data = ActivityChartUtil.getActivityEntriesForDays(chartConfig, queryRange.end, queryRange.start, recordMap);
                } else {
                    if (periodType == 1)
                        data = ActivityChartUtil.getActivityEntriesByDayV(queryRange.start, queryRange.end, reportMap);
                    else if (periodType == 2)
                        data = ActivityChartUtil.getActivityEntriesByDayU(chartConfig, queryRange.start, queryRange.end, reportMap);
                    else
                        data = ActivityChartUtil.getActivityEntriesForMonths(queryRange.start, queryRange.end, reportMap);
                }
            }
            // An empty page leaves the list and the chart as they are, including on a refresh.
            if (data.size() == 0) return;
            // A forward (older) page is appended at the end, after the list is cleared on a
            // refresh. A backward (newer) page is inserted at the front, and the chart is redrawn
            // from position 0.
            if (isForward) {
                if (isRefresh)
                    entries.clear();
                entries.addAll(data);
                chartAdapter.notifyDataSetChanged();
            } else {
                entries.addAll(0, data);
                updateChartAt(0);
            }
            // A refresh also scrolls to position 0 and rescales, so a backward refresh runs
            // updateChartAt(0) twice.
            if (isRefresh)
                updateChartAt(0);
        }

        /**
         * Cancels touches first so no gesture keeps pointing at positions that are being removed;
         * it notifies the adapter only when there was something to remove.
         */
        protected void clearEntries() {
            BaseActivityFragment.this.cancelTouch(recyclerView);
            List<ActivityEntry> list = entries;
            if (list != null && list.size() > 0) {
                entries.clear();
                chartAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Runs once after periodType is known. The entry list is created before the adapter that
         * shares it. The axis interval and label settings are created before addDecorations, which
         * reads them. KiloAxisFormatter begins with 0, and setParams fills in its real parameters
         * on the first rescale.
         */
        protected void initChart() {
            pageCount = chartConfig.displayCount;
            dataSource = createDataProvider();
            entries = new ArrayList<>();
            SpeedRatioLayoutManager layout = new SpeedRatioLayoutManager(getHostContext(), chartConfig);
            chartComponent = new AxisInterval<>(getChartIndex(), chartConfig);
            markerComponent = new KiloAxisFormatter(0);
            chartComponent.setValueFormatter(markerComponent);
            axisComponent = new ChartLabelSettings(chartConfig, pageCount);
            axisComponent.setLabelFormatter(dataSource);
            addDecorations();
            chartAdapter = new ActivityChartAdapter(activity
                    , entries, recyclerView, axisComponent, chartConfig);
            recyclerView.setAdapter(chartAdapter);
            recyclerView.setLayoutManager(layout);
        }

        /**
         * Shows the window starting at index and rescales the value axis to that window's maximum.
         * The interval is replaced only when updateInterval returns a new one, and then the
         * formatter, decoration and adapter are all switched to it.
         */
        protected void updateChartAt(int index) {
            if (entries.size() == 0) return;
            int visible = computeVisibleCount(index);
            recyclerView.scrollToPosition(index);
            // subList is a view backed by entries, so the group built below reflects later changes
            // to the list.
            List<ActivityEntry> subList = entries.subList(index, visible + index);
            float maxValue = ChartUtils.getMaxValue(subList);
            AxisInterval plan = chartComponent.updateInterval(chartComponent, maxValue);
            chartAdapter.notifyDataSetChanged();
            if (plan != null) {
                chartComponent = plan;
                markerComponent.setParams(getChartIndex(), chartComponent.getAxisMaximum(), periodType);
                chartComponent.setValueFormatter(markerComponent);
                decoration.setComponent(chartComponent);
                chartAdapter.updateComponent(chartComponent);
            }
            RecyclerEntryGroup chartData = new RecyclerEntryGroup<>(maxValue, subList);
            updateChartData(chartData);
            // goal line is shown only for week and month views
            if (periodType == 1 || periodType == 2) {
                // The goal value is written into the shared bar style after the data is handed
                // over, so it applies from the next draw onward.
                if (chartType == 3) {
                    chartConfig.goalValue = userAccount.userinfo.steps;
                } else if (chartType == 2) {
                    chartConfig.goalValue = userAccount.userinfo.activeCalories;
                } else if (chartType == 4) {
                    chartConfig.goalValue = userAccount.userinfo.validStand;
                } else if (chartType == 5) {
                    chartConfig.goalValue = userAccount.userinfo.highIntensity;
                }
            }
        }

        /**
         * The check covers a call made before bindScrollListener has created the listener.
         */
        void releaseGesture() {
            if (gestureListener != null)
                gestureListener.cancelSelect();
        }

        /**
         * Rebuilds the value axis from whatever group of pageCount bars is visible now. Unlike
         * updateChartAt it always creates a new interval, so it also picks up a goal changed in
         * onActivityResult.
         */
        protected void refreshChart() {
            RecyclerEntryGroup chartData = ChartScrollUtil.findVisibleGroup(recyclerView, pageCount);
            updateChartData(chartData);
            chartComponent = AxisInterval.create(chartConfig, getChartIndex(), chartData.value);
            markerComponent.setParams(getChartIndex(), chartComponent.getAxisMaximum(), periodType);
            chartComponent.setValueFormatter(markerComponent);
            decoration.setComponent(chartComponent);
            chartAdapter.updateComponent(chartComponent);
        }

    }

    /**
     * Shows goal completion either as a monthly percentage bar chart or as a 7-column grid of
     * daily goal items, depending on the view class. Only the map and adapter for that form are
     * created; the others stay null, and every method checks for null before using them.
     */
    public class GoalSection implements ChartScrollListener {

        /**
         * Daily goal rings keyed by time; this is created only for the grid form.
         */
        private Map<Long, ActivityRings> goalReports;
        /**
         * Goal counters keyed by time; this is created only for the chart form.
         */
        private Map<Long, IntCounterDto> goalSummaries;
        private ActivityGoalAdapter goalAdapter;
        private BarStyle chartConfig;
        private GoalChartAdapter goalChartAdapter;
        private View view;
        /**
         * This stays null unless the goal view is a chart recycler, so the grid never mirrors
         * other charts' scrolling.
         */
        RecyclerItemGestureListener<GoalChartEntry> gestureListener;

        public GoalSection(View goalView) {
            view = goalView;
        }

        /**
         * The chart form is tested first and gets percent axes and month labels. Any other
         * RecyclerView gets the 7-column grid, whose adapter is told whether the view is monthly.
         */
        private void initView() {
            if (view instanceof BarChartRecyclerView) {
                goalSummaries = new HashMap<>();
                BarChartRecyclerView chartRecyclerView = (BarChartRecyclerView) view;
                chartConfig = chartRecyclerView.chart;
                ChartLabelSettings labelSettings = new ChartLabelSettings(chartConfig, chartConfig.displayCount);
                labelSettings.setLabelFormatter(new MonthLabelFormatter());
                LabelledAxis chartComponent = new LabelledAxis(chartConfig);
                chartComponent.setAxisFormatter(new PercentAxisFormatter());
                ActivityBarChartItemDecoration decoration = new ActivityBarChartItemDecoration(activity, chartComponent, labelSettings, chartConfig);
                decoration.setHighlighter(new PercentLabelFormatter(activity));
                chartRecyclerView.addItemDecoration(decoration);
                goalChartAdapter = new GoalChartAdapter(activity, new ArrayList<>(), chartRecyclerView, labelSettings, chartConfig);
                chartRecyclerView.setAdapter(goalChartAdapter);
                chartRecyclerView.setLayoutManager(new SpeedRatioLayoutManager(getHostContext(), chartConfig));
            } else if (view instanceof RecyclerView) {
                goalReports = new HashMap<>();
                goalAdapter = new ActivityGoalAdapter(getContext(), periodType == 2);
                ((RecyclerView) view).setLayoutManager(new GridLayoutManager(getContext(), 7));
                ((RecyclerView) view).setAdapter(goalAdapter);
            }
        }

        /**
         * Each adapter's entries are rebuilt in full from the accumulated map for the current goal
         * range, not updated one item at a time.
         */
        private void refreshAdapters() {
            if (goalAdapter != null) {
                goalAdapter.setItems(GoalChartEntryUtil
                        .dailyChartEntries(getGoalRange(), goalReports));
                goalAdapter.notifyDataSetChanged();
            }
            if (goalChartAdapter != null) {
                goalChartAdapter.setEntries(GoalChartEntryUtil
                         .monthlyGoalEntries(getGoalRange(), goalSummaries));
                goalChartAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Mirroring is done only when a gesture listener exists, so in grid form other charts'
         * scrolling is ignored.
         */
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (BaseActivityFragment.this.isViewDestroyed())
                return;
            if (rv == view) return;
            if (gestureListener != null) {
                gestureListener.cancelSelect();
                view.scrollBy(dx, dy);
            }
        }

        /**
         * chartConfig is set only in chart form, so the grid skips snapping but still rebuilds its
         * adapters when another chart settles.
         */
        @Override
        public void onScrollSettled(RecyclerView rv) {
            if (BaseActivityFragment.this.isViewDestroyed()) return;
            if (rv == view) return;
            if (chartConfig != null && chartConfig.scrollAlign) {
                int pivot = ChartScrollUtil.computeScrollOffset((RecyclerView) view, chartConfig.displayCount, getPeriodIndex());
                view.scrollBy(pivot, 0);
            }
            refreshAdapters();
        }

        /**
         * Clears the goal chart's highlight when another chart starts moving or one of its bars is
         * tapped.
         */
        @Override
        public void onScrollStarted(RecyclerView rv) {
            if (BaseActivityFragment.this.isViewDestroyed())
                return;
            if (rv == view) return;
            if (gestureListener != null) {
                gestureListener.cancelSelect();
            }
        }

        /**
         * The goal chart relays only taps, as scroll starts. Its scroll and state callbacks are
         * empty, so moving it neither pages data nor moves the other charts.
         */
        void bindScrollListener(ChartScrollListener scrollListener) {
            if (view instanceof BaseChartRecyclerView) {
                RecyclerView goalRecycler = (RecyclerView) view;
                gestureListener = new RecyclerItemGestureListener<>(getHostContext(), goalRecycler, new com.xiaomi.viewlib.chart.listener.ChartScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }

                    @Override
                    public void onItemClick(RecyclerBarEntry recyclerBarEntry, int position) {
                        scrollListener.onScrollStarted(goalRecycler);
                    }
                });
                goalRecycler.addOnItemTouchListener(gestureListener);
            }
        }

        /**
         * New entries are added to the existing maps, and an equal time replaces the older value.
         * A map whose form was not created in initView ignores its input, and the adapters are
         * rebuilt either way.
         */
        public void setGoalData(Map<Long, ActivityRings> ringMap, Map<Long, IntCounterDto> countMap) {
            if (goalReports != null && ringMap != null) {
                goalReports.putAll(ringMap);
            }
            if (goalSummaries != null && countMap != null) {
                goalSummaries.putAll(countMap);
            }
            refreshAdapters();
        }

        /**
         * The goal view can be touched before any goal data has arrived; the null check covers the
         * grid form, where no listener is made.
         */
        public void releaseGesture() {
            if (gestureListener != null)
                gestureListener.cancelSelect();
        }

    }


}
