/*
 * Month view of drink data. When fitness data arrives, it first copies the drink summaries into
 * the inherited summaries map, then turns the drink reports into a map keyed by timestamp and
 * hands that map to onDataLoaded. The base fragment receives the layout, a default back step of 2
 * and a period type of 2.
 */
package com.mibetro.sport.data.sportbasic.drink;

import fitness.report.daily.ActivitySummary;
import fitness.report.dto.ActivitySummaryDto;

import com.mibetro.sport.R;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrinkMonthFragment extends BaseDrinkFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drink_month;
    }

    private void loadDrinkReports(Map<FitnessDataKey, List<Object>> dictionary) {
        // A null list passes null to onDataLoaded and an empty list passes an empty map. Each
        // element must be an ActivitySummary, and a repeated timestamp keeps the last report.
        List<Object> dataList = dictionary.get(FitnessDataKey.DrinkReport);
        if (dataList != null) {
            Map dataMap = new HashMap<>();
            for (Object entry : dataList) {
                ActivitySummary data = (ActivitySummary) entry;
                dataMap.put(data.timestamp, data);
            }
            onDataLoaded(dataMap);
        } else if (dataList == null || dataList.size() == 0) {
            onDataLoaded(null);
        }
    }

    /**
     * Adds entries to summaries without clearing it first, so keys from earlier deliveries remain.
     */
    private void loadDrinkSummaries(Map<FitnessDataKey, List<Object>> dictionary) {
        List<Object> dataList = dictionary.get(FitnessDataKey.DrinkReportSummary);
        if (dataList != null) {
            for (Object entry : dataList) {
                ActivitySummaryDto data = (ActivitySummaryDto) entry;
                summaries.put(data.timestamp, data);
            }
        }
    }

    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dictionary) {
        // Summaries are stored before onDataLoaded runs, so they are already in place when the
        // reports are handed over.
        loadDrinkSummaries(dictionary);
        loadDrinkReports(dictionary);
    }

    @Override
    protected int getDefaultBackStep() {
        return 2;
    }

    @Override
    protected int getPeriodType() {
        return 2;
    }

}
