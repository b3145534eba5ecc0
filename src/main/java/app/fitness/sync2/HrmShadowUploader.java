package app.fitness.sync2;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.common.db.table.fitness.DailyActivityRecordRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class HrmShadowUploader extends MeasureShadowSyncTask {
    public HrmShadowUploader(Integer dataType) {
        super(dataType);
    }

    @Override
    protected Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> queryPage(final long startTime,
                                                                                          final long endTime, final Long pageStartTS) {
        return MaiApiRequests.fetchWatchDataAddr(sportType, startTime, endTime, QUERY_PAGE_SIZE, pageStartTS)
                .concatMap(result -> handlePage(startTime, endTime, result));
    }

    private ObservableSource<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> handlePage(final long startTime,
                                                                                               final long endTime,
                                                                                               final MaiCommonResult<UploadModel.GetWatchDataAddrResponse> result) throws Exception {
        if (result.isSuccess() && result.resultBodyObject != null && result.resultBodyObject.fileList != null && result.resultBodyObject.fileList.size() >= QUERY_PAGE_SIZE) {
            UploadModel.WatchDataAddrItem lastValidItem = null;
            for (int i = result.resultBodyObject.fileList.size() - 1; i >= 0; i--) {
                if (result.resultBodyObject.fileList.get(i).endTs == 0) {

                } else {
                    lastValidItem = result.resultBodyObject.fileList.get(i);
                    break;
                }
            }
            //如果数据集合大小达到分页尺寸，需要继续分页查询
            if (lastValidItem != null) {
                return Observable.just(result).concatWith(queryPage(startTime, endTime, lastValidItem.endTs));
            }
        }
        return Observable.just(result);
    }

    @Override
    protected void saveResult(String string) {
        Gson gson = new Gson();
        DailyModel.HrmMeasureShadowData shadowInput = gson.fromJson(string, DailyModel.HrmMeasureShadowData.class);
        DailyActivityRecordRM.updateDailyActivityRecord(shadowInput);
    }
}
