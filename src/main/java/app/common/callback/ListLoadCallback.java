/*
 * Callback for list loads: success is required; failure and progress default to nothing.
 */
package app.common.callback;

import java.util.List;

public abstract class ListLoadCallback<T> {
    public abstract void onSuccess(List<T> list);
    public void onFailure(Throwable throwable) {

    }
    public void onProgress(int progress) {

    }
}
