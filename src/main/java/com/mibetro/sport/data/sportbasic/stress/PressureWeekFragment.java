/*
 * Feeds the week stress page in the same order as the other range pages: daily summaries go into
 * the inherited reportsByTime map first, then onFitnessDataReady maps the stress records by
 * timestamp and passes them to applyLoadedData.
 */
package com.mibetro.sport.data.sportbasic.stress;

import fitness.report.daily.StressRecord;
import fitness.report.dto.StressDailyDto;

import com.mibetro.sport.R;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PressureWeekFragment extends BasePressureFragment {

    private void bindPressureReports(Map<FitnessDataKey, List<Object>> args) {
        final List<Object> pressureList = args.get(FitnessDataKey.PressureReport);


        if (pressureList != null) {
            final Map pressureReports = new HashMap<>();

            for (StressRecord pressureReport : (List<StressRecord>) (Object) pressureList) {
                // When timestamps repeat, the last record in list order is kept.
                pressureReports.put(pressureReport.timestamp, pressureReport);
            }

            // An empty list still reaches this call, with an empty map.
            applyLoadedData(null, pressureReports);
        } else if (pressureList == null || pressureList.size() == 0) {
            applyLoadedData(null, null);
        }
    }

    private void bindPressureSummaries(Map<FitnessDataKey, List<Object>> args) {
        final List<Object> pressureList = args.get(FitnessDataKey.PressureReportSummary);

        if (pressureList != null) {
            // Nothing here clears reportsByTime; a summary whose timestamp is already present
            // replaces the stored one.
            for (StressDailyDto bodyMonitorReportSummary : (List<StressDailyDto>) (Object) pressureList) {
                reportsByTime.put(bodyMonitorReportSummary.timestamp, bodyMonitorReportSummary);
            }
        }
    }

    @Override
    protected int getPageSpan() {
        return 3;
    }


    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> args) {
        // Summaries are bound first, so they are in reportsByTime before applyLoadedData runs.
        bindPressureSummaries(args);
        bindPressureReports(args);
    }

    @Override
    protected int getRangeType() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pressure_week;
    }
}
