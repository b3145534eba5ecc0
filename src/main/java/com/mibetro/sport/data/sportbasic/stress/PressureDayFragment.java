/*
 * Day-view stress chart: fixes rangeType 0 and five-day older windows, and turns the data
 * delivered for each request into report and record maps. onFitnessDataReady stores the reports in
 * reportsByTime first, then keys the daily records by time and passes them to applyLoadedData, so
 * reports are already stored when entries are applied.
 */
package com.mibetro.sport.data.sportbasic.stress;

import fitness.report.daily.StressRecord;
import fitness.report.dto.StressDailyDto;

import com.mibetro.sport.R;
import com.mibetro.sport.fitness.getter.daily.record.DailyValueRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PressureDayFragment extends BasePressureFragment {

    @Override
    protected int getRangeType() {
        return 0;
    }

    @Override
    protected int getPageSpan() {
        return 5;//五天
    }

    private void applyPressureReports(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> reports = dataMap.get(FitnessDataKey.PressureReport);
        if (reports != null) {
            // Every element is cast to StressRecord, and an element of another type throws
            // ClassCastException. Reports with the same timestamp overwrite each other. A
            // timestamp must equal its day start for findReportFor to find it.
            for (StressRecord report : (List<StressRecord>) (Object) reports) {
                StressDailyDto stress = new StressDailyDto(report);
                reportsByTime.put(report.timestamp, stress);
            }
        }
    }

    private void applyPressureRecords(Map<FitnessDataKey, List<Object>> dataMap) {
        List<Object> records = dataMap.get(FitnessDataKey.PressureRecord);
        // With no records, applyLoadedData is still called, with null maps.
        if (records != null && records.size() > 0) {
            Map<Long, DailyValueRecord> dailyRecords = new HashMap<>();
            for (DailyValueRecord record : (List<DailyValueRecord>) (Object) records) {
                // A later record with the same time replaces the earlier one.
                dailyRecords.put(record.time, record);
            }
            applyLoadedData(dailyRecords, null);
        } else {
            applyLoadedData(null, null);
        }
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dataMap) {
        this.applyPressureReports(dataMap);
        this.applyPressureRecords(dataMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pressure_day;
    }


}
