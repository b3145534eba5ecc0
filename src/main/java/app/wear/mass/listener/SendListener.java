/*
 * Callbacks for one send: start, segment progress, completion, or error code and message.
 */
package app.wear.mass.listener;

/**
 * App侧发送数据进度的回调
 */
public interface SendListener {
    void onStart();

    void onProgress(int progress, int total);

    void onComplete();

    void onError(int code, String message);
}
