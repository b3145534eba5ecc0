/*
 * Second request of a watch-data upload. It fills the mapper's upload context with the context id
 * from the first reply and the raw data, then sends the context through uploadWatchDataWithContext
 * with a body built by MaiApiRequests.signedJsonBody.
 */
package app.fitness.api;

import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.service.MaiApiService;
import com.xiaomi.common.api.ApiCall;

import retrofit2.Response;
import io.reactivex.Observable;

class WatchDataUploadCall implements ApiCall<MaiCommonResult<Boolean>, MaiApiService> {

    final WatchDataUploadMapper mapper;
    final MaiCommonResult result;

    WatchDataUploadCall(WatchDataUploadMapper mapper, MaiCommonResult result) {
        this.mapper = mapper;
        this.result = result;
    }

    @Override
    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
        // The cast expects resultBodyObject to be a String. WatchDataUploadMapper creates this
        // call only after checking that the value is non-empty.
        mapper.context.contextId = (String) result.resultBodyObject;
        mapper.context.rawData = mapper.rawData;
        // retry(1) resubscribes once on error, so the upload is attempted at most twice.
        return service
                .uploadWatchDataWithContext(MaiApiRequests.signedJsonBody(MaiApiRequests.gson.toJsonTree(mapper.context).getAsJsonObject()))
                .retry(1L);
    }
}
