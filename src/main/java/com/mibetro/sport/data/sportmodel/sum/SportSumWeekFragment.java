/*
 * Summary page for the week period, the one SportSumFragment picks for page index 0. Received data
 * first puts each summary record into entryCache under its timestamp. The report records are then
 * collected into a map by timestamp for onSportReportsLoaded, with null passed when none arrived.
 */
package com.mibetro.sport.data.sportmodel.sum;

import android.view.View;

import com.mibetro.sport.R;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.getter.sport.report.TimedSportCounter;
import app.weight.model.UserWeightRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

public class SportSumWeekFragment extends BaseSportSumFragment {
    @Override
    protected int getPeriodType() {
        // Period type 0, matching page index 0 in SportSumFragment.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_sum_week;
    }

    @Override
    protected int getBackwardCount() {
        return 4;
    }

    private void loadReportMap(Map<FitnessDataKey, List<Object>> data) {
        List<Object> reportList = data.get(FitnessDataKey.SportPageViewReport);
        // A missing list and an empty report list both end up as a null map for
        // onSportReportsLoaded; duplicate timestamps keep the last record.
        if (reportList != null && reportList.size() > 0) {
            Map<Long, TimedSportCounter> reportMap = new HashMap<>();
            for (Object entry : reportList) {
                TimedSportCounter record = (TimedSportCounter) entry;
                reportMap.put(record.timestamp, record);
            }
            onSportReportsLoaded(reportMap);
        } else {
            onSportReportsLoaded(null);
        }
    }

    private void loadSummaryMap(Map<FitnessDataKey, List<Object>> data) {
        List<Object> summaryList = data.get(FitnessDataKey.SportPageViewSummary);
        if (summaryList != null) {
            for (Object entry : summaryList) {
                // The cast throws on any entry that is not a UserWeightRecord; a missing summary
                // list leaves the cache as it was.
                UserWeightRecord record = (UserWeightRecord) entry;
                entryCache.put(record.timestamp, record);
            }
        }
    }

    @Override
    public void onDataReceived(Map<FitnessDataKey, List<Object>> data) {
        // The summary cache is filled before the reports are delivered, so onSportReportsLoaded
        // sees this batch's summaries.
        loadSummaryMap(data);
        loadReportMap(data);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Logger.debug("ssss", "SportSumWeekFragment init  ");
    }
}
