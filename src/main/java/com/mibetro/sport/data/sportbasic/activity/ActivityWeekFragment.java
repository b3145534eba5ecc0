/*
 * Shows one week's activity figures in text and value views. When data arrives, onFitnessDataReady
 * stores each summary DTO in the inherited activityCache by timestamp. It then passes the detailed
 * reports, keyed by timestamp, to applyRecordData and calls applyDailyGoalData. updateChartData is
 * the override that writes one DailyActivityReportDto into the bound views.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import fitness.report.daily.DailyActivityReport;
import fitness.report.daily.TimedRecord;
import fitness.report.dto.DailyActivityReportDto;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weekly activity report.
 */
public class ActivityWeekFragment extends BaseActivityFragment {

    @BindView(R.id.tv_target_goal)
    TextView tvTargetGoal;
    @BindView(R.id.step_total_num)
    TextView stepTotalNum;
    @BindView(R.id.step_avg_num)
    TextView stepAvgNum;
    @BindView(R.id.kcalTotalView)
    DataItemValueView kcalTotalNum;
    @BindView(R.id.kcalAvgView)
    DataItemValueView kcalAvgNum;
    @BindView(R.id.standAvgView)
    DataItemValueView standAvgView;
    @BindView(R.id.standTotalView)
    DataItemValueView standTotalView;
    @BindView(R.id.highIntensityTotalView)
    DataItemValueView highIntensityTotalView;
    @BindView(R.id.highIntensityAvgView)
    DataItemValueView highIntensityAvgView;

    /**
     * Returns 1 for this fragment; the month and year fragments override the same method with 2
     * and 3.
     */
    @Override
    protected int getPeriodType() {
        return 1;
    }

    /**
     * Supplies 3 as the base class's lookback count, one more than the month and year fragments.
     */
    @Override
    protected int getLookbackCount() {
        return 3;
    }

    /**
     * Puts each summary found under ActivityReportSummary into activityCache by timestamp; an
     * absent key adds nothing. The unchecked cast lets an element of another type surface as a
     * ClassCastException inside the loop.
     */
    private void collectReportSummaries(Map<FitnessDataKey, List<Object>> data) {
        List<Object> summaries = data.get(FitnessDataKey.ActivityReportSummary);
        if (summaries != null) {
            for (DailyActivityReportDto dto : (List<DailyActivityReportDto>) (List<?>) summaries) {
                activityCache.put(dto.timestamp, dto);
            }
        }
    }

    /**
     * Maps each report by timestamp, so a later report replaces an earlier one with the same
     * timestamp. Only an absent key sends null to applyRecordData; an empty list sends an empty
     * map.
     */
    private void bindActivityReport(Map<FitnessDataKey, List<Object>> data) {
        List<Object> reports = data.get(FitnessDataKey.ActivityReport);
        if (reports != null) {
            Map result = new HashMap<>();
            for (Object obj : reports) {
                TimedRecord report = (DailyActivityReport) obj;
                result.put(report.timestamp, report);
            }
            applyRecordData(null, result);
        } else if (reports == null || reports.size() == 0) {
            applyRecordData(null, null);
        }
    }

    /**
     * Values of 0 or below, and a null DTO, show "--". The second step, kcal and stand views read
     * heartRateAvg, sleepMinutes and heartRateMin.
     */
    @Override
    protected void updateChartData(DailyActivityReportDto reportDto) {

        String totalSteps = reportDto != null && reportDto.steps > 0 ? String.valueOf(reportDto.steps) : "--";
        String avgSteps = reportDto != null && reportDto.heartRateAvg > 0 ? String.valueOf(reportDto.heartRateAvg) : "--";

        stepTotalNum.setText(totalSteps);
        stepAvgNum.setText(avgSteps);

        String totalKcal = reportDto != null && reportDto.totalCalories > 0 ? String.valueOf(reportDto.totalCalories) : "--";
        String avgKcal = reportDto != null && reportDto.sleepMinutes > 0 ? String.valueOf(reportDto.sleepMinutes) : "--";
        kcalTotalNum.setValue(totalKcal);
        kcalAvgNum.setValue(avgKcal);

        String totalStand = reportDto != null && reportDto.standCount > 0 ? String.valueOf(reportDto.standCount) : "--";
        String maxStand = reportDto != null && reportDto.heartRateMin > 0 ? String.valueOf(reportDto.heartRateMin) : "--";

        standTotalView.setValue(totalStand);
        standAvgView.setValue(maxStand);

        // The extra row is hidden only when the DTO or its extraValue is null; a zero extraValue
        // keeps it visible with "--".
        if (reportDto != null && reportDto.extraValue != null) {
            String extraTotal = reportDto.extraValue > 0 ? String.valueOf(reportDto.extraValue) : "--";
            String extraAvg = reportDto.extra > 0 ? String.valueOf(reportDto.extra) : "--";
            highIntensityTotalView.setValue(extraTotal);
            highIntensityAvgView.setValue(extraAvg);
            llOtherData.setVisibility(View.VISIBLE);
        } else {
            llOtherData.setVisibility(View.GONE);
        }

        // The goal shows heartRateMax as it is, so a null DTO and a stored 0 both read "0".
        tvTargetGoal.setText(reportDto != null ? String.valueOf(reportDto.heartRateMax) : "0");
    }

    /**
     * Summaries are cached before the reports and goal data are applied.
     */
    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> data) {
        collectReportSummaries(data);
        bindActivityReport(data);
        applyDailyGoalData(data);
    }

    /**
     * fragment_activity_week must contain every id bound for this fragment, because each lookup is
     * required.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_week;
    }
}
