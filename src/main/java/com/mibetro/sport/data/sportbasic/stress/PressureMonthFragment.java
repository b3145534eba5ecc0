/*
 * Feeds the month stress page: onFitnessDataReady first copies each daily stress summary into the
 * inherited reportsByTime map, then gathers the stress records by timestamp and passes them to
 * applyLoadedData, so the summaries are already stored when that call runs.
 */
package com.mibetro.sport.data.sportbasic.stress;

import fitness.report.daily.StressRecord;
import fitness.report.dto.StressDailyDto;

import com.mibetro.sport.R;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PressureMonthFragment extends BasePressureFragment {

    private void bindPressureReports(Map<FitnessDataKey, List<Object>> args) {
        final List<Object> pressureList = args.get(FitnessDataKey.PressureReport);


        if (pressureList != null) {
            final Map pressureReports = new HashMap<>();

            // Keyed by timestamp, so a later record with an equal timestamp replaces the earlier
            // one; an element of another type fails here with ClassCastException.
            for (StressRecord pressureReport : (List<StressRecord>) (Object) pressureList) {
                pressureReports.put(pressureReport.timestamp, pressureReport);
            }

            // An empty list also lands here and passes an empty map.
            applyLoadedData(null, pressureReports);
        } else if (pressureList == null || pressureList.size() == 0) {
            // Taken when no PressureReport list was supplied.
            applyLoadedData(null, null);
        }
    }

    private void bindPressureSummaries(Map<FitnessDataKey, List<Object>> args) {
        final List<Object> pressureList = args.get(FitnessDataKey.PressureReportSummary);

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
        return 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pressure_month;
    }
}
