/*
 * Shows one year's activity figures in text and value views. It adds a goal-days percentage and a
 * ranking line built from a string resource. When data arrives, onFitnessDataReady caches each
 * summary DTO in the inherited activityCache by timestamp, passes the detailed reports keyed by
 * timestamp to applyRecordData, and calls applyDailyGoalData. updateChartData writes one
 * DailyActivityReportDto into all the bound views.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.annotation.SuppressLint;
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
 * Yearly activity report.
 * Besides the goal, it also shows a goal-days percentage and a ranking text.
 */
public class ActivityYearFragment extends BaseActivityFragment {

    @BindView(R.id.tv_target_goal)
    TextView tvTargetGoal;
    @BindView(R.id.tv_number_dates)
    TextView tvNumberDates;
    @BindView(R.id.tv_more_percent)
    TextView tvMorePercent;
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
     * Returns 3 for this fragment; the week and month fragments override the same method with 1
     * and 2.
     */
    @Override
    protected int getPeriodType() {
        return 3;
    }

    /**
     * Supplies 2 as the base class's lookback count, the same as the month fragment.
     */
    @Override
    protected int getLookbackCount() {
        return 2;
    }

    /**
     * Puts each summary found under ActivityReportSummary into activityCache by timestamp; an
     * absent key adds nothing. Because the cast is unchecked, an element of another type throws
     * ClassCastException only when the loop reaches it.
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
     * Reports sharing a timestamp collapse to the last one in the list. The else branch runs only
     * for an absent key, so an empty list reaches applyRecordData as an empty map, not null.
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
     * The lint suppression covers the percentage text built by concatenating a number with "%".
     * Step, kcal and stand values of 0 or below, or a null DTO, show "--".
     */
    @SuppressLint("SetTextI18n")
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

        // heartRateMax is shown without a positive check and also serves as the numerator of the
        // percentage below.
        tvTargetGoal.setText(reportDto == null ? "0" : String.valueOf(reportDto.heartRateMax));

        // A null report, or one with no valid days (restingHeartRate 0), shows "0%". Multiplying
        // before dividing keeps an integer result from truncating to 0: 45 * 100 / 60 = 75, shown
        // as "75%".
        tvNumberDates.setText(reportDto == null || reportDto.restingHeartRate == 0 ? "0%" : reportDto.heartRateMax * 100 / reportDto.restingHeartRate + "%");
        // The resource string is formatted with intensity as its argument; a null DTO shows a bare
        // "0" rather than the formatted sentence.
        tvMorePercent.setText(reportDto != null ? getString(R.string.yearly_better_than, reportDto.intensity) : "0");

        // The extra row depends only on extraValue being non-null; a zero value keeps the row
        // visible with "--".
        if (reportDto != null && reportDto.extraValue != null) {
            String extraTotal = reportDto.extraValue > 0 ? String.valueOf(reportDto.extraValue) : "--";
            String extraAvg = reportDto.extra > 0 ? String.valueOf(reportDto.extra) : "--";
            highIntensityTotalView.setValue(extraTotal);
            highIntensityAvgView.setValue(extraAvg);
            llOtherData.setVisibility(View.VISIBLE);
        } else {
            llOtherData.setVisibility(View.GONE);
        }
    }

    /**
     * Summaries are cached before the reports and goal data are applied, in the same order the
     * week and month fragments use.
     */
    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> data) {
        collectReportSummaries(data);
        bindActivityReport(data);
        applyDailyGoalData(data);
    }

    /**
     * fragment_activity_year must also hold tv_number_dates and tv_more_percent, which only this
     * fragment binds.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_year;
    }
}
