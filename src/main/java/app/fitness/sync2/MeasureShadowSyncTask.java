package app.fitness.sync2;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class MeasureShadowSyncTask extends DataSyncTask {

    /**
     * Queries by sportType; fileVersion and fileFormat are left unset here.
     */
    public MeasureShadowSyncTask(Integer sportType) {
        this.sportType = sportType;
    }

    /**
     * Repeats the base paging rule because the base handlePage is private; it must call this
     * class's queryPage so later pages also go by sportType.
     */
    private ObservableSource handlePage(long dstStartTs, long dstEndTs, MaiCommonResult<UploadModel.GetWatchDataAddrResponse> result) throws Exception {
        if (result.isSuccess() && result.resultBodyObject != null &&
                result.resultBodyObject.fileList != null &&
                result.resultBodyObject.fileList.size() >= 10) {
            UploadModel.WatchDataAddrItem last = null;
            for (int i = result.resultBodyObject.fileList.size() -1; i >= 0; i--) {
                if (result.resultBodyObject.fileList.get(i).endTs == 0) {
                    continue;
                }
                last = result.resultBodyObject.fileList.get(i);
                break;
            }
            if (last == null) {
                return Observable.just(result);
            }
            return Observable.just(result).concatWith(queryPage(dstStartTs, dstEndTs, last.endTs));
        }
        return Observable.just(result);
    }

    @Override
    protected void saveResult(String result) {
        // Gson throws on malformed JSON, failing the save stream.
        DailyModel.MeasureShadowData model = (new Gson()).fromJson(result, DailyModel.MeasureShadowData.class);
        MeasureShadowRM.updateMeasureShadow(model);
    }

    @Override
    protected Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> queryPage(long dstStartTs, long dstEndTs, Long startCursor) {
        // Page size 10 must match the full-page test in handlePage.
        return
                MaiApiRequests.fetchWatchDataAddr(sportType, dstStartTs, dstEndTs, 10, startCursor)
                        .concatMap(result -> handlePage(dstStartTs, dstEndTs, result));
    }
}
