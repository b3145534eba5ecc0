/*
 * Feeds the year stress page: onFitnessDataReady copies daily summaries into the inherited
 * reportsByTime map, then builds a timestamp-to-record map from the PressureReport list and hands
 * it to applyLoadedData, or passes null for both arguments when that list is absent.
 */
package com.mibetro.sport.data.sportbasic.stress;

import fitness.report.daily.StressRecord;
import fitness.report.dto.StressDailyDto;

import com.mibetro.sport.R;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PressureYearFragment extends BasePressureFragment {

    private void bindPressureReports(Map<FitnessDataKey, List<Object>> args) {
        final List<Object> pressureList = args.get(FitnessDataKey.PressureReport);


        if (pressureList != null) {
            final Map pressureReports = new HashMap<>();

            // The raw list is cast unchecked, so each element's type is checked only when it is
            // assigned in this loop; a later record with a repeated timestamp overwrites the
            // earlier one.
            for (StressRecord pressureReport : (List<StressRecord>) (Object) pressureList) {
                pressureReports.put(pressureReport.timestamp, pressureReport);
            }

            applyLoadedData(null, pressureReports);
        } else if (pressureList == null || pressureList.size() == 0) {
            applyLoadedData(null, null);
        }
    }

    private void bindPressureSummaries(Map<FitnessDataKey, List<Object>> args) {
        final List<Object> pressureList = args.get(FitnessDataKey.PressureReportSummary);

        // A missing summary list leaves reportsByTime unchanged.
        if (pressureList != null) {
            for (StressDailyDto bodyMonitorReportSummary : (List<StressDailyDto>) (Object) pressureList) {
                reportsByTime.put(bodyMonitorReportSummary.timestamp, bodyMonitorReportSummary);
            }
        }
    }

    @Override
    protected int getPageSpan() {
        return 2;
    }


    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> args) {
        bindPressureSummaries(args);
        bindPressureReports(args);
    }

    @Override
    protected int getRangeType() {
        // Year uses range type 3, week 1 and month 2.
        return 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pressure_year;
    }
}
