package com.xiaomi.common.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 异步的网络请求
 *
 * @param <M> 请求结果数据的类型
 * @see RequestFactory
 * @see ApiRequest
 */
public class ApiObservable<M> extends Observable<M> implements Disposable {
    /**
     * 工厂类，构造异步网络请求
     */
    private final RequestFactory<M> factory;

    /**
     * 封装好的http请求
     */
    private ApiRequest<M> request;

    /**
     * 当前订阅是否已被dispose
     */
    private volatile boolean disposed;

    /**
     * 将请求构造包装成为观察这
     *
     * @param factory 请求构造工厂类
     */
    public ApiObservable(@NonNull RequestFactory<M> factory) {
        this.factory = factory;
    }

    @Override
    protected void subscribeActual(final Observer<? super M> observer) {
        // The request may answer on its own thread before createRequest returns; those callbacks
        // reach the observer too.
        disposed = false;
        observer.onSubscribe(this);
        if (disposed) {
            return;
        }
        request = factory.createRequest(new ApiRequest.RequestCallback<M>() {
            @Override
            public void onError(ApiError exception) {
                if (!isDisposed()) {
                    // Errors reach the observer wrapped in ApiException.
                    observer.onError(new ApiException(exception));
                }
            }

            @Override
            public void onSuccess(M model) {
                if (!isDisposed()) {
                    // Each request yields exactly one item, then completes.
                    observer.onNext(model);
                    observer.onComplete();
                }
            }
        });
        if (disposed) {
            request.cancel();
        }
    }

    @Override
    public void dispose() {
        // Disposing before subscription does nothing.
        disposed = true;
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public boolean isDisposed() {
        // Disposed means disposed or canceled.
        return disposed || (request != null && request.isCanceled());
    }
}
