/*
 * Sync task for measure shadow data that filters by the sportType given at construction. Its query
 * calls fetchWatchDataAddr with that sportType. Each result string is parsed with Gson into
 * MeasureShadowData and written through MeasureShadowRM.
 */
package app.fitness.sync2;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.google.gson.Gson;

import io.reactivex.Observable;

public class MeasureShadowSyncTask extends DataSyncTask {

    public MeasureShadowSyncTask(Integer sportType) {
        // sportType is an inherited field that is passed as is into the overridden query below.
        this.sportType = sportType;
    }

    @Override
    protected void saveResult(String result) {
        DailyModel.MeasureShadowData model = (new Gson()).fromJson(result, DailyModel.MeasureShadowData.class);
        MeasureShadowRM.updateMeasureShadow(model);
    }

    /**
     * Replaces the base query, so dataType, fileVersion and fileFormat are not sent here; only
     * sportType filters the page.
     */
    @Override
    protected Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> queryPage(long dstStartTs, long dstEndTs, Long startCursor) {
        // Page size 10 must match QUERY_PAGE_SIZE, the full-page test in nextPage.
        return
                MaiApiRequests.fetchWatchDataAddr(sportType, dstStartTs, dstEndTs, 10, startCursor)
                        .concatMap(result -> nextPage(dstStartTs, dstEndTs, result));
    }
}
