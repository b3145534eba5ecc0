/*
 * Day view of activity data. It turns a fitness data result into cached daily reports, a
 * time-keyed record map and goal data, and renders one day's report as step, calorie, stand and
 * high-intensity figures plus three goal ring percentages. onFitnessDataReady first caches the
 * reports, then applies the records, then the goals, each through members inherited from
 * BaseActivityFragment. updateChartData shows "--" for any missing or non-positive figure and
 * picks the goal text from the goal view's completion.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.ActivitiesGoalView;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.fitness.getter.daily.record.BaseFitnessRecord;
import com.mibetro.sport.fitness.getter.daily.record.DailyActivityRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import fitness.report.daily.ActivityRings;
import fitness.report.daily.DailyActivityReport;
import fitness.report.dto.DailyActivityReportDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDayFragment extends BaseActivityFragment {

    @BindView(R.id.step_num)
    TextView stepNum;

    @BindView(R.id.tv_goal_desc)
    TextView tvGoalDesc;

    @BindView(R.id.kcalView)
    DataItemValueView kcalNum;

    @BindView(R.id.stand_num)
    TextView standNum;
    @BindView(R.id.kcal_des)
    TextView kcalDes;

    @BindView(R.id.high_intensity_num)
    TextView highIntensityNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_day;
    }

    /**
     * Records are keyed by their time, so two records with the same time keep the last one. A
     * missing or empty list still calls applyRecordData, with null. Each element must be a
     * DailyActivityRecord or the cast throws.
     */
    private void applyActivityRecords(Map<FitnessDataKey, List<Object>> resultMap) {
        List<Object> records = resultMap.get(FitnessDataKey.ActivityRecord);
        if (records != null && records.size() > 0) {
            Map dailyRecordMap = new HashMap<>();
            for (Object object : records) {
                BaseFitnessRecord record = (DailyActivityRecord) object;
                dailyRecordMap.put(record.time, record);
            }
            applyRecordData(dailyRecordMap, null);
        } else {
            applyRecordData(null, null);
        }
    }

    private void applyActivityReports(Map<FitnessDataKey, List<Object>> resultMap) {
        List<Object> reports = resultMap.get(FitnessDataKey.ActivityReport);
        if (reports != null) {
            // Raw-list cast, so each element must be a DailyActivityReport. Reports are wrapped
            // and keyed by timestamp, and a later duplicate replaces an earlier one.
            for (DailyActivityReport report : (List<DailyActivityReport>) (List) reports) {
                activityCache.put(report.timestamp, new DailyActivityReportDto(report));
            }
        }
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> resultMap) {
        // Reports go into the cache before records and goals are applied.
        applyActivityReports(resultMap);
        applyActivityRecords(resultMap);
        applyDailyGoalData(resultMap);
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void updateChartData(DailyActivityReportDto report) {
        // Example: steps 0 gives "--", steps 8000 gives "8000"; a null report leaves all four
        // figures as "--".
        String step = "--", calorie = "--", stand = "--", highActivity = "--";

        if (report != null && report.steps > 0L) {
            step = String.valueOf(report.steps);
        }
        stepNum.setText(step);

        if (report != null && report.calories > 0L) {
            calorie = String.valueOf(report.calories);
        }
        kcalNum.setValue(calorie);

        if (report != null && report.standCount > 0L) {
            stand = String.valueOf(report.standCount);
        }
        standNum.setText(stand);

        // A null extraValue hides the extra row entirely; zero keeps the row visible showing "--".
        if (report != null && report.extraValue != null) {
            if (report.extraValue > 0L) {
                highActivity = String.valueOf(report.extraValue);
            }
            highIntensityNum.setText(highActivity);
            llOtherData.setVisibility(View.VISIBLE);
        } else {
            llOtherData.setVisibility(View.GONE);
        }
        ActivitiesGoalView goalView = (ActivitiesGoalView) this.goalView;
        if (report != null) {
            // Values are cast to int before the percentage is taken; a null report sets all three
            // rings to 0.
            int calPer = ActivityRings.percent((int) report.calories, report.caloriesGoal);
            int stepsPer = ActivityRings.percent((int) report.steps, report.stepsGoal);
            int standPer = ActivityRings.percent((int) report.standCount, report.standGoal);
            goalView.setProgress(calPer, stepsPer, standPer);
        } else {
            goalView.setProgress(0, 0, 0);
        }

        // Read from the goal view after setProgress, so the text follows the values just set.
        if (goalView.isComplete()) {
            tvGoalDesc.setText(R.string.activity_day_reach_desc);
        } else {
            tvGoalDesc.setText(R.string.activity_day_unreach_desc);
        }
    }


    @Override
    protected int getLookbackCount() {
        // Value read by the inherited base logic; the day view uses 5.
        return 5;
    }

    @Override
    protected int getPeriodType() {
        // The day view uses period type 0.
        return 0;
    }
}
