/*
 * Turns an ApiCall against MaiApiService into a request queued on the MaiBridge singleton, and
 * forwards errors and results to the caller's callback. After a successful body is passed on,
 * MaiCommonResult bodies are checked for three error codes. Each code triggers an app-wide action:
 * posting a TokenInvalidEvent, asking AppConfigBridge to resync server time, or posting a
 * ForcedLogoutEvent.
 */
package app.fitness.api;

import androidx.annotation.NonNull;

import app.bridge.AppConfigBridge;
import app.fitness.core.api.event.ForcedLogoutEvent;
import app.fitness.core.api.event.TokenInvalidEvent;

import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.service.MaiApiService;
import com.xiaomi.common.api.ApiCall;
import com.xiaomi.common.api.ApiError;
import com.xiaomi.common.api.ApiRequest;
import com.xiaomi.common.api.RequestFactory;

import org.greenrobot.eventbus.EventBus;

public class MaiRequestAdapter<M> implements RequestFactory<M> {
    private final ApiCall<M, MaiApiService> request;

    MaiRequestAdapter(@NonNull ApiCall<M, MaiApiService> request) {
        this.request = request;
    }

    @Override
    public ApiRequest<M> createRequest(final ApiRequest.RequestCallback<M> callback) {
        // The token is captured when the request is created, so a TokenInvalidEvent names the
        // token this request used even if credentials change before the reply. The token is null
        // when there are no credentials.
        final String token = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().getToken() : null;
        return MaiBridge.getInstance().enqueue(request, new ApiRequest.RequestCallback<M>() {

            @Override
            public void onError(ApiError error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(M body) {
                // The caller is notified first. The error-code handling below runs after its
                // onSuccess returns and does not change what the caller received.
                callback.onSuccess(body);
                if (null != body && body instanceof MaiCommonResult) {
                    MaiCommonResult result = (MaiCommonResult) body;
                    if (result.error && result.errorCode == 500001) {//token过期
                        EventBus.getDefault().post(new TokenInvalidEvent(token));
                    } else if (result.error && result.errorCode == 500010) {//校时
                        AppConfigBridge.getInstance().syncServerTime();
                    } else if (result.error && result.errorCode == 500006) {//退登
                        EventBus.getDefault().post(new ForcedLogoutEvent());
                    }
                }
            }
        });
    }
}
