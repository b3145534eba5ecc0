/*
 * Adapts an ApiCall against MiioApiService to RequestFactory by queuing it on the MiioBridge
 * singleton and passing the caller's callback straight through, without the error-code handling
 * that Mai requests get.
 */
package app.fitness.api;

import androidx.annotation.NonNull;

import com.mibetro.sport.core.api.service.MiioApiService;
import com.xiaomi.common.api.ApiCall;
import com.xiaomi.common.api.ApiRequest;
import com.xiaomi.common.api.RequestFactory;

class MiioRequestAdapter<M> implements RequestFactory<M> {

    private final ApiCall<M, MiioApiService> request;

    MiioRequestAdapter(@NonNull ApiCall<M, MiioApiService> request) {
        this.request = request;
    }

    @Override
    public ApiRequest<M> createRequest(ApiRequest.RequestCallback<M> callback) {
        return MiioBridge.getInstance().enqueue(request, callback);
    }
}
