package app.http;

/**
 * {@link ApiObserver} for the callers that name the failure onFail.
 */
public abstract class HttpCallback<T> extends ApiObserver<T> {

    public abstract void onFail(int code, String msg);

    @Override
    public final void onError(int status, String msg) {
        onFail(status, msg);
    }
}
