package com.mibetro.sport.wear.api;

import app.proto.messages.Envelope7;
import android.os.Handler;
import android.os.Looper;

/**
 * One request queued on a WearApiBase. It ends once: by a matching response, a raw reply, a send
 * status or its timeout, and its callback then gets the result.
 */
public class WearApiRequest {
    private final WearApiBase api;
    private final int type;
    private final Envelope7 protoMessage;
    private final byte[] rawMessage;
    private final boolean needResult;
    private final WearApiBase.ResultCallback callback;
    private final int timeout;
    private volatile boolean finished;

    WearApiRequest(WearApiBase api, int type, Envelope7 protoMessage, byte[] rawMessage, boolean needResult,
                   WearApiBase.ResultCallback callback, int timeout) {
        this.api = api;
        this.type = type;
        this.protoMessage = protoMessage;
        this.rawMessage = rawMessage;
        this.needResult = needResult;
        this.callback = callback;
        this.timeout = timeout;
    }

    public int getType() {
        return type;
    }

    public Envelope7 getProtoMessage() {
        return protoMessage;
    }

    public byte[] getRawMessage() {
        return rawMessage;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean needsResult() {
        return needResult;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Ends the request with a code only (0 sent, -1 send failed, -2 timeout, -3 busy, -4 dropped)
     * and takes it off the queue, so the next one is dispatched.
     */
    public void finish(int code) {
        if (!markFinished()) return;
        api.removeRequest(this, false);
        deliver(new WearApiResult(code));
    }

    /** A proto response matched this request; the api drops it from the queue afterwards. */
    void onResponse(int code, Envelope7 response) {
        if (!markFinished()) return;
        deliver(new WearApiResult(code, response, null));
    }

    /** Raw bytes arrived on this request's channel type. */
    void onRawResponse(byte[] bytes) {
        if (!markFinished()) return;
        deliver(new WearApiResult(0, null, bytes));
    }

    private synchronized boolean markFinished() {
        if (finished) return false;
        finished = true;
        return true;
    }

    /** Callers touch their views in the callback, so it runs on the main thread. */
    private void deliver(WearApiResult result) {
        if (callback != null && Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(result);
        } else if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
    }
}
