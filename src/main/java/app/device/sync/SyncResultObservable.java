/*
 * Keeps an ordered, duplicate-free list of result listeners and sends start, per-type result and
 * finish events to each of them in registration order. Every dispatch loops over a copy of the
 * list, so a listener may add or remove listeners during its callback without breaking the loop.
 * The dispatch methods are package-private, so only sync code in this package can fire events.
 */
package app.device.sync;

import android.annotation.SuppressLint;

import app.logger.AppLogger;

import com.mibetro.sport.common.device.model.DeviceModel2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * des  ：同步结果的管理者
 */
public class SyncResultObservable {
    private List<SyncResultListener> listeners = new ArrayList<>();

    public void addListener(SyncResultListener listener) {
        // Null is ignored, and a listener equal to one already present is not added again, so each
        // listener receives every event once.
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            AppLogger.log(String.format("%s DeviceDataSyncResultObservable add:%s", "|DEVICE|SYNC|", listener.toString()));
            listeners.add(listener);
        }
    }

    @SuppressLint("DefaultLocale")
    void dispatchFinish(DeviceModel2 deviceModel2, boolean isSuccess) {
        List<SyncResultListener> currentList = new ArrayList<>(listeners);
        AppLogger.log(String.format("%s dispatchFinish,isSuccess:%b ,observable size:%d", "|DEVICE|SYNC|", isSuccess, currentList.size()));
        if (currentList.size() > 0) {
            for (SyncResultListener listener : currentList) {
                listener.onFinish(deviceModel2, isSuccess);
            }
        }
    }

    void dispatchStart(DeviceModel2 deviceModel2) {
        List<SyncResultListener> currentList = new ArrayList<>(listeners);
        if (currentList.size() > 0) {
            for (SyncResultListener listener : currentList) {
                listener.onStart(deviceModel2);
            }
        }
    }

    /**
     * The boolean chooses the callback. On failure, the value passed as syncType reaches onError
     * as its errorCode, and data is not passed on.
     */
    void dispatchResult(DeviceModel2 deviceModel2, int syncType, boolean isSuccess, Object data) {
        List<SyncResultListener> currentList = new ArrayList<>(listeners);
        if (currentList.size() > 0) {
            for (SyncResultListener listener : currentList) {
                if (isSuccess) {
                    listener.onSuccess(deviceModel2, syncType, data);
                } else {
                    listener.onError(deviceModel2, syncType);
                }
            }
        }
    }

    public void removeListener(SyncResultListener listener) {
        if (listener == null) {
            return;
        }
        AppLogger.log(String.format("%s DeviceDataSyncResultObservable remove:%s", "|DEVICE|SYNC|", listener.toString()));
        listeners.remove(listener);
    }
}
