/*
 * Presenter base that subscribes RxJava sources for its view. Delivery moves to the main thread,
 * the view's loading indicator is shown before the request and dismissed after it, and every event
 * is dropped once the view is invalid. Each Disposable goes into one CompositeDisposable, which is
 * disposed when the view detaches. requestWithRetryAndTimeout instead returns a decorated
 * Observable that runs on the io scheduler, retries a bounded number of times and drives loading
 * through doOnSubscribe and doFinally; the caller subscribes to it.
 */
package com.mibetro.sport.common.base.mvp;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class RxPresenter<V extends MvpView> extends BasePresenter {

    /**
     * Shared by the subscribe helpers, addDisposable and the retry wrapper; onViewDetached
     * disposes it in one call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /** The attached view as the presenter's own view type; null when none is attached. */
    @Override
    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) super.getView();
    }

    private void disposeAll() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Shows a cancelable loading dialog with the given message and subscribes. On completion or
     * error it dismisses the dialog, then forwards to the callback. A null observable is reported
     * through callback.onError without showing anything.
     */
    protected <T> void subscribeWithMessage(int loadingMessage, Observable<T> observable, final ResultCallback<T> callback) {
        // Checked first, so with an invalid view nothing happens at all, not even the
        // null-observable error.
        if (isViewInvalid()) return;
        if (observable == null) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("observable is null"));
            }
            return;
        }
        getView().showLoadingDialog(true, loadingMessage);
        // observeOn moves delivery to the main thread, so the callback and view calls below run
        // there; the thread the source itself runs on is left to the caller.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered as soon as the subscription starts, so a detach before the
                        // first item still disposes the upstream.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(T t) {
                        // The view may have gone invalid while the request ran; such events reach
                        // neither the view nor the callback.
                        if (isViewInvalid()) return;
                        if (callback != null) {
                            callback.onNext(t);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewInvalid()) return;
                        getView().dismissLoading();
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isViewInvalid()) return;
                        getView().dismissLoading();
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * 默认会显示loading对话框
     */
    public <T> void subscribe(Observable<T> observable, final ResultCallback<T> callback) {
        // Same as subscribeObservable with showloading true: the view's default loading is shown
        // before subscribing and dismissed on completion or error.
        subscribeObservable(true, observable, callback);
    }

    /**
     * Flowable version of subscribeObservable, built from three lambdas. Its Disposable is added
     * to the composite after subscribe returns, while the Observer variants add theirs in
     * onSubscribe. Errors go to the callback before the loading is dismissed.
     */
    protected <T> void subscribeSingle(boolean showLoading, Flowable<T> observable, final ResultCallback<T> callback) {
        if (isViewInvalid()) return;
        if (observable == null) {//防止传空进来
            if (callback != null) {
                callback.onError(new IllegalArgumentException("observable is null"));
            }
            return;
        }
        if (showLoading) {
            getView().showDefaultLoading();
        }
        // Each lambda checks validity and then calls a dispatch helper, which checks it once more
        // before acting.
        final Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (isViewInvalid()) return;
                    dispatchNext(callback, value);
                }, throwable -> {
                    if (isViewInvalid()) return;
                    dispatchError(callback, showLoading, throwable);
                }, () -> {
                    if (isViewInvalid()) return;
                    dispatchComplete(showLoading, callback);
                });
        disposables.add(disposable);
    }

    /**
     * showloading controls both ends. When true, the default loading is shown before subscribing
     * and dismissed on completion or error; when false, the view's loading state is never touched.
     */
    protected <T> void subscribeObservable(boolean showloading, final Observable<T> observable, final ResultCallback<T> callback) {
        if (isViewInvalid()) return;
        if (observable == null) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("observable is null"));
            }
            return;
        }
        if (showloading) {
            getView().showDefaultLoading();
        }
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(T t) {
                        if (isViewInvalid()) return;
                        if (callback != null) {
                            callback.onNext(t);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewInvalid()) return;
                        if (showloading) {
                            getView().dismissLoading();
                        }
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The loading is dismissed before the callback runs, so a callback that
                        // shows a new dialog through the same view keeps it on screen.
                        if (isViewInvalid()) return;
                        if (showloading) {
                            getView().dismissLoading();
                        }
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Disposing everything on detach stops pending requests from delivering into a view that is
     * gone.
     */
    @Override
    protected void onViewDetached() {
        disposeAll();
    }

    /**
     * Lets subclasses tie their own subscriptions to the view's lifetime, so those are disposed
     * with the rest on detach.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private void dispatchComplete(boolean showLoading, ResultCallback<?> callback) {
        if (isViewInvalid()) return;
        if (showLoading) {
            getView().dismissLoading();
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Unlike subscribeObservable's onError, the callback runs before the loading is dismissed, so
     * a dialog the callback shows through the same view is dismissed right after.
     */
    private void dispatchError(ResultCallback<?> callback, boolean showLoading, Throwable throwable) {
        if (isViewInvalid()) return;
        if (callback != null) {
            callback.onError(throwable);
        }
        if (showLoading) {
            getView().dismissLoading();
        }
    }

    /**
     * Takes a raw ResultCallback so a value of any type can be passed on without a cast.
     */
    private void dispatchNext(ResultCallback callback, Object value) {
        if (isViewInvalid()) return;
        if (callback != null) {
            callback.onNext(value);
        }
    }

    // 网络不可用时弹出toast并返回true
    protected boolean checkNetworkAvailable() {
        // A true result means the network is down; callers go on only when it returns false.
        if (!NetworkUtils.isNetworkConnected(WearableApplication.getInstance())) {
            ToastUtil.showToastResource(R.string.common_hint_network_unavailable);
            return true;
        }
        return false;
    }

    // 订阅时记录Disposable并按需显示loading
    private void handleSubscribeStart(boolean showLoading, int loadingMessage, Disposable disposable) throws Exception {
        // Added before the validity check, so the subscription is still disposed on detach even
        // when the view is already invalid and no loading is shown.
        addDisposable(disposable);
        if (isViewInvalid()) return;
        if (showLoading) {
            getView().showLoadingWithMessage(loadingMessage);
        }
    }

    /**
     * Reached from doFinally on completion, error or disposal; with the same flag, it dismisses
     * only the loading that handleSubscribeStart would have shown.
     */
    private void handleFinally(boolean showLoading) throws Exception {
        if (isViewInvalid()) return;
        if (showLoading) {
            getView().dismissLoading();
        }
    }

    /**
     * 带重试的请求
     *
     * @param observable 请求过程
     * @param showLoad   是否显示传统转圈loading
     * @param loadingMsg loading显示的文字资源id
     * @param retryCount 重试次数，超过retryCount+1次后以request timeout结束
     */
    protected <T> Observable<T> requestWithRetryAndTimeout(Observable<T> observable, boolean showLoad, int loadingMsg, int retryCount) {
        // A one-element array, because a lambda can only capture effectively final locals; the
        // retry handler increments its single slot.
        final int[] retryRequestNum = {0};
        // doOnSubscribe sits below retryWhen, so loading is shown and the Disposable registered
        // once per subscription, not on each retry. doFinally sits after observeOn, so the
        // terminal events that trigger it arrive on the main thread.
        return observable
                .subscribeOn(Schedulers.io())
                .retryWhen(objectObservable ->// 出错后延迟100ms重试
                        objectObservable.flatMap(throwable -> {
                            // With retryCount 2, errors seen while the count is 0, 1 and 2 each
                            // resubscribe after 100 ms, so the source runs up to four times. The
                            // fourth error finds the count at 3 and ends the stream with a request
                            // timeout Throwable in place of the source's own error.
                            if (retryRequestNum[0] <= retryCount) {
                                retryRequestNum[0]++;
                                // Any item emitted here triggers the resubscription; the value 1
                                // itself is ignored.
                                return Observable.just(1).delay(100, TimeUnit.MILLISECONDS);
                            }
                            return Observable.<Integer>error(new Throwable("request timeout"));
                        })
                )
                .doOnSubscribe(disposable -> handleSubscribeStart(showLoad, loadingMsg, disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> handleFinally(showLoad));
    }


    /**
     * 显示默认loading的带重试请求
     *
     * @param observable 请求过程
     * @param retryCount 重试次数
     */
    protected <T> Observable<T> requestWithRetry(Observable<T> observable, int retryCount) {
        // Message id 0 asks for the default text; with a BaseFragment view it becomes the common
        // waiting string.
        return requestWithRetryAndTimeout(observable, true, 0, retryCount);
    }

}
