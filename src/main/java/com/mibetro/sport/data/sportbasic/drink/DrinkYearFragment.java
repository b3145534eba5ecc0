/*
 * Year view of drink data. Incoming drink summaries are copied into the inherited summaries map,
 * and then the drink reports are keyed by timestamp and passed to onDataLoaded. The base fragment
 * receives the year layout, a default back step of 2 and a period type of 3.
 */
package com.mibetro.sport.data.sportbasic.drink;

import fitness.report.daily.ActivitySummary;
import fitness.report.dto.ActivitySummaryDto;

import com.mibetro.sport.R;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrinkYearFragment extends BaseDrinkFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drink_year;
    }

    private void loadDrinkReports(Map<FitnessDataKey, List<Object>> dictionary) {
        // A missing list sends null to onDataLoaded, while an empty one sends an empty map. Each
        // element is cast to ActivitySummary, and a later report with the same timestamp replaces
        // an earlier one.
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
     * Summaries are added on top of whatever the map already holds, since it is never cleared
     * here.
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
        // Filling summaries before the reports means they are already stored when onDataLoaded
        // runs.
        loadDrinkSummaries(dictionary);
        loadDrinkReports(dictionary);
    }

    @Override
    protected int getDefaultBackStep() {
        return 2;
    }

    @Override
    protected int getPeriodType() {
        return 3;
    }

}
