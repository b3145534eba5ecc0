package app.http;

import com.mibetro.sport.http.resp.BaseResp;
import com.xiaomi.common.api.ApiException;

import io.reactivex.observers.DisposableObserver;

import retrofit2.HttpException;

/**
 * Observer of one API call: a body that is a {@link BaseResp} and not ok, an HTTP error status or
 * a failed call reach {@link #onError(int, String)} with the status and message; any other body
 * reaches {@link #onSuccess(Object)}.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(int status, String msg);

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResp && !((BaseResp) t).oK()) {
            onError(((BaseResp) t).getCode(), ((BaseResp) t).getMsg());
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onError(((HttpException) e).code(), ((HttpException) e).message());
        } else if (e instanceof ApiException) {
            onError(((ApiException) e).getApiError().getCode(), e.getMessage());
        } else {
            onError(-1, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
