/*
 * Decides whether a watch-data upload needs its second request, based on the first
 * MaiCommonResult<String>. If that result succeeded with a non-empty body, it queues a
 * WatchDataUploadCall through MaiRequestAdapter and maps the reply to a Boolean with
 * MaiApiRequests.isAcceptableResult. Otherwise it immediately emits isAcceptableResult of the
 * first result, with no second request.
 */
package app.fitness.api;

import android.text.TextUtils;

import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.xiaomi.common.api.ApiObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class WatchDataUploadMapper implements Function<MaiCommonResult<String>, ObservableSource<Boolean>> {

    /**
     * WatchDataUploadCall writes into this object, so every call created by one mapper shares the
     * same context.
     */
    final UploadModel.WatchDataUploadWithContext context;
    final String rawData;

    WatchDataUploadMapper(UploadModel.WatchDataUploadWithContext context, String rawData) {
        this.context = context;
        this.rawData = rawData;
    }

    @Override
    public ObservableSource<Boolean> apply(MaiCommonResult<String> result) {
        if (null != result && result.isSuccess() && !TextUtils.isEmpty(result.resultBodyObject)) {
            return new ApiObservable<>(new MaiRequestAdapter<MaiCommonResult<Boolean>>(new WatchDataUploadCall(this, result)))
                    .map(new Function<MaiCommonResult<Boolean>, Boolean>() {
                        @Override
                        public Boolean apply(MaiCommonResult<Boolean> result) throws Exception {
                            return MaiApiRequests.isAcceptableResult(result);
                        }
                    });
        }
        // The first result, which may be null, goes straight to isAcceptableResult.
        return Observable.just(MaiApiRequests.isAcceptableResult(result));
    }
}
