/*
 * Day tab of the drink chart: it fixes the period type at 0 and the back step at 5 days, and shows
 * the selected day's amount and percentage next to the chart. Fitness data arrives as lists keyed
 * by FitnessDataKey. The summaries are stored first, then the drink reports are keyed by timestamp
 * and passed to onDataLoaded. After the base handling, onDataLoaded fills the progress ring and
 * the two texts.
 */
package com.mibetro.sport.data.sportbasic.drink;

import android.widget.TextView;

import butterknife.BindView;

import fitness.report.daily.ActivitySummary;
import fitness.report.dto.ActivitySummaryDto;

import com.mibetro.sport.R;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.common.util.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrinkDayFragment extends BaseDrinkFragment {

    @BindView(R.id.progress_view)
    DrinkDayProgressView dayProgressView;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_has_drunk_water)
    TextView tvCurrent;


    @Override
    protected int getDefaultBackStep() {
        return 5;
    }

    @Override
    protected int getPeriodType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drink_day;
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> data) {
        // Summaries are stored first so they are already in the map when onDataLoaded rebuilds the
        // chart.
        applySummaries(data);
        applyDrinkReports(data);
    }

    private void applySummaries(Map<FitnessDataKey, List<Object>> data) {
        List<Object> summaryList = data.get(FitnessDataKey.DrinkReportSummary);
        if (summaryList != null) {
            for (ActivitySummaryDto summary : (List<ActivitySummaryDto>) (List<?>) summaryList) {
                summaries.put(summary.timestamp, summary);
            }
        }
    }

    private void applyDrinkReports(Map<FitnessDataKey, List<Object>> data) {
        List<Object> drinkReports = data.get(FitnessDataKey.DrinkReport);
        if (drinkReports != null && drinkReports.size() > 0) {
            Map<Long, ActivitySummary> map = new HashMap<>();
            // Duplicate timestamps keep the last report. An empty or absent list leads to
            // onDataLoaded with null.
            for (ActivitySummary report : (List<ActivitySummary>) (List<?>) drinkReports) {
                map.put(report.timestamp, report);
            }
            onDataLoaded(map);
        } else {
            onDataLoaded(null);
        }
    }

    @Override
    public void onDataLoaded(Map<Long, ActivitySummary> data) {
        super.onDataLoaded(data);
        // Only the report stored under the start second of defaultDate's day is read. Missing
        // data, or a zero goal that would divide by zero, shows zeros instead.
        ActivitySummary summaryStat = data != null ? data.get(DateUtil.startOfDaySeconds(defaultDate)) : null;
        if (summaryStat != null && summaryStat.caloriesGoal != 0) {
            dayProgressView.setProgress(summaryStat.calories, summaryStat.caloriesGoal);
            // The percentage is an integer capped at 100: 1500 of 2000 gives 75, while 2600 of
            // 2000 gives 130 and shows 100.
            int progress = Math.min(summaryStat.calories * 100 / summaryStat.caloriesGoal, 100);
            String currentText = Integer.toString(summaryStat.calories);
            String progressText = Integer.toString(progress);
            tvProgress.setText(progressText);
            tvCurrent.setText(currentText);
        } else {
            dayProgressView.setProgress(0, 0);
            tvProgress.setText("0");
            tvCurrent.setText("0");
        }
    }
}
