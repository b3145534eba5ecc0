/*
 * Week view of drink data. On each data delivery it stores the drink summaries in the inherited
 * summaries map, then builds a timestamp-keyed map of drink reports for onDataLoaded. The base
 * fragment receives the week layout, a default back step of 3 and a period type of 1.
 */
package com.mibetro.sport.data.sportbasic.drink;

import fitness.report.daily.ActivitySummary;
import fitness.report.dto.ActivitySummaryDto;

import com.mibetro.sport.R;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrinkWeekFragment extends BaseDrinkFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drink_week;
    }

    private void loadDrinkReports(Map<FitnessDataKey, List<Object>> dictionary) {
        // If the report list is null, onDataLoaded receives null; an empty list still produces an
        // empty map. Elements that are not ActivitySummary throw on the cast, and duplicate
        // timestamps keep the later entry.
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
     * Puts each summary into summaries without clearing it, so keys from earlier deliveries stay.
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
        // The call order matters: summaries are filled first, so they are present by the time
        // onDataLoaded receives the reports.
        loadDrinkSummaries(dictionary);
        loadDrinkReports(dictionary);
    }

    @Override
    protected int getDefaultBackStep() {
        return 3;
    }

    @Override
    protected int getPeriodType() {
        return 1;
    }

}
