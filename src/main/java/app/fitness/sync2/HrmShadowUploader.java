/*
 * Pages through the server's file list for sportType and writes each downloaded JSON document,
 * parsed as HrmMeasureShadowData, into the daily activity records.
 */
package app.fitness.sync2;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.common.db.table.fitness.DailyActivityRecordRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.google.gson.Gson;

import io.reactivex.Observable;

public class HrmShadowUploader extends MeasureShadowSyncTask {
    public HrmShadowUploader(Integer dataType) {
        super(dataType);
    }

    @Override
    protected Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> queryPage(final long startTime,
                                                                                          final long endTime, final Long pageStartTS) {
        // pageStartTS is null for the first page; nextPage chains further requests while pages
        // come back full, and concatMap keeps the pages in request order.
        return MaiApiRequests.fetchWatchDataAddr(sportType, startTime, endTime, QUERY_PAGE_SIZE, pageStartTS)
                .concatMap(result -> nextPage(startTime, endTime, result));
    }

    @Override
    protected void saveResult(String string) {
        Gson gson = new Gson();
        // The downloaded string must be JSON that matches HrmMeasureShadowData.
        DailyModel.HrmMeasureShadowData shadowInput = gson.fromJson(string, DailyModel.HrmMeasureShadowData.class);
        DailyActivityRecordRM.updateDailyActivityRecord(shadowInput);
    }
}
