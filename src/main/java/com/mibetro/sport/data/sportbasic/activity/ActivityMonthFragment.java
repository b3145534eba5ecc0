/*
 * Shows one month's activity figures in text and value views and lets the user expand a hidden
 * goal section. When data arrives, onFitnessDataReady stores each summary DTO in the inherited
 * activityCache by timestamp. It then passes the detailed reports, keyed by timestamp, to
 * applyRecordData and finally calls applyDailyGoalData. updateChartData is the override that
 * writes one DailyActivityReportDto into the views. Whether the goal section is open is held only
 * in the selected flag of its arrow icon, which onClick flips.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
 * Monthly activity report; the goal section can be expanded and collapsed.
 */
public class ActivityMonthFragment extends BaseActivityFragment {

    @BindView(R.id.tv_target_goal)
    TextView tvTargetGoal;
    @BindView(R.id.iv_goal_show_more)
    ImageView iVGoalShowMore;
    @BindView(R.id.ll_goal_hide)
    LinearLayout llGoalHide;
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
     * Returns 2 for this fragment; the sibling week and year fragments override the same method
     * with 1 and 3.
     */
    @Override
    protected int getPeriodType() {
        return 2;
    }

    /**
     * Supplies 2 as the base class's lookback count; the week fragment supplies 3 and the year
     * fragment 2.
     */
    @Override
    protected int getLookbackCount() {
        return 2;
    }

    /**
     * Puts every summary found under ActivityReportSummary into activityCache, keyed by its
     * timestamp; an absent key leaves the cache untouched. The double cast is unchecked, so an
     * element of another type fails with a ClassCastException only when the loop reaches it.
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
     * Builds a timestamp-to-report map from the ActivityReport list and passes it to
     * applyRecordData with a null first argument. Reports that share a timestamp collapse to the
     * last one in list order. The else branch is reached only when the key is absent, so an empty
     * list arrives as an empty map, not null.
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
     * Each figure falls back to "--" when the DTO is null or the value is 0 or below, so a zero
     * shows as a dash. The second step view reads heartRateAvg, the second kcal view sleepMinutes
     * and the second stand view heartRateMin.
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

        // llOtherData appears only when extraValue is non-null; an extraValue of 0 still shows the
        // row, with "--" in it.
        if (reportDto != null && reportDto.extraValue != null) {
            String extraTotal = reportDto.extraValue > 0 ? String.valueOf(reportDto.extraValue) : "--";
            String extraAvg = reportDto.extra > 0 ? String.valueOf(reportDto.extra) : "--";
            highIntensityTotalView.setValue(extraTotal);
            highIntensityAvgView.setValue(extraAvg);
            llOtherData.setVisibility(View.VISIBLE);
        } else {
            llOtherData.setVisibility(View.GONE);
        }

        // heartRateMax is shown with no positive check, so a DTO holding 0 displays "0", the same
        // as a null DTO.
        tvTargetGoal.setText(reportDto != null ? String.valueOf(reportDto.heartRateMax) : "0");
    }

    /**
     * Runs in a fixed order: summaries are cached first, then the detailed reports are applied,
     * then the goal data.
     */
    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> data) {
        collectReportSummaries(data);
        bindActivityReport(data);
        applyDailyGoalData(data);
    }

    @OnClick(R.id.iv_goal_show_more)
    public void onClick(View v) {
        // Flipping the flag and then reading it back keeps the icon state and the section's
        // visibility in step; a second tap collapses the section again.
        iVGoalShowMore.setSelected(!iVGoalShowMore.isSelected());
        llGoalHide.setVisibility(iVGoalShowMore.isSelected() ? View.VISIBLE : View.GONE);
        // Refresh the goal section when expanding
        if (iVGoalShowMore.isSelected()) {
            refreshGoalSection();
        }
    }

    /**
     * Inflates fragment_activity_month, which has to contain every id bound above because each
     * lookup in the binding is required.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_month;
    }
}
