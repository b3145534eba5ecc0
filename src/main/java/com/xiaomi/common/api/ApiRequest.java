package com.xiaomi.common.api;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * One request of an {@link ApiService}: runs the observable that {@link ApiService#request} sets,
 * and hands its result to the callback once: the body of a successful response, or an
 * {@link ApiError} for an error status or a failed call.
 *
 * @param <M> the type of the response body
 */
public class ApiRequest<M> {

    /**
     * The result of a request, called on the service's dispatcher thread.
     */
    public interface RequestCallback<M> {
        void onError(ApiError error);

        void onSuccess(M model);
    }

    private final ApiService<?, ?> service;
    private final RequestCallback<M> callback;
    private Observable<Response<M>> observable;
    private Disposable disposable;
    private volatile boolean canceled;

    ApiRequest(ApiService<?, ?> service, RequestCallback<M> callback) {
        this.service = service;
        this.callback = callback;
    }

    void setObservable(Observable<Response<M>> observable) {
        this.observable = observable;
    }

    synchronized void start() {
        if (canceled || observable == null) {
            return;
        }
        disposable = observable.subscribe(response -> {
            if (canceled) {
                return;
            }
            if (response.isSuccessful()) {
                callback.onSuccess(response.body());
            } else {
                callback.onError(new ApiError(response.code(), errorMessage(response)));
            }
        }, error -> {
            if (canceled) {
                return;
            }
            service.logger.log("request failed: " + error);
            callback.onError(error instanceof SocketTimeoutException
                    ? new HttpTimeoutException() : new HttpEngineException());
        });
    }

    private static String errorMessage(Response<?> response) {
        ResponseBody body = response.errorBody();
        if (body != null) {
            try {
                String text = body.string();
                if (!text.isEmpty()) {
                    return text;
                }
            } catch (IOException ignored) {
            }
        }
        return response.message();
    }

    public synchronized void cancel() {
        canceled = true;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
