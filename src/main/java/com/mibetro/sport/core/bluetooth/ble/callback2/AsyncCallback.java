/*
 * Delivers a task's progress and final result to the subclass hooks. They run either on the
 * calling thread or are posted to the Android main thread through RxAndroid's scheduleDirect,
 * depending on the async flag.
 */
package com.mibetro.sport.core.bluetooth.ble.callback2;

public abstract class AsyncCallback<T> {
    private boolean async;

    public AsyncCallback() {
    }

    public AsyncCallback(boolean async) {
        this.async = async;
    }

    /**
     * Sets the flag and returns this for chaining; each notify call reads the flag when it runs,
     * so only later notifications change thread.
     */
    public AsyncCallback enableAsync() {
        async = true;
        return this;
    }

    public void notifyProgress(final int progress) {
        if (async) {
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                public void run() {
                    onProgress(progress);
                }
            });
        } else {
            onProgress(progress);
        }
    }

    public void notifyResult(final T result) {
        if (async) {
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                public void run() {
                    onResult(result);
                }
            });
        } else {
            onResult(result);
        }
    }

    protected abstract void onProgress(int progress);

    protected abstract void onResult(T result);
}
