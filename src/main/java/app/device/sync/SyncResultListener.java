/*
 * Step results arrive through onSuccess and onError, which every implementer must supply. The
 * start, finish and device hooks default to forwarding to SyncCallbacks, so an implementer
 * overrides only what it needs.
 */
package app.device.sync;

import androidx.annotation.Nullable;

import com.mibetro.sport.common.device.model.DeviceModel2;

/**
 * <p>
 * des  ：同步结果的监听器
 */
public interface SyncResultListener {
    void onSuccess(DeviceModel2 deviceModel, int syncType, @Nullable Object data);

    default void onStart(DeviceModel2 deviceModel) {
        SyncCallbacks.notifyStart(this, deviceModel);
    }

    default void onFinish(DeviceModel2 deviceModel, boolean isSuccess) {
        SyncCallbacks.notifyFinish(this, deviceModel, isSuccess);
    }

    void onError(DeviceModel2 deviceModel, int errorCode);

    default void onSyncDevice(DeviceModel2 deviceModel) {
        SyncCallbacks.dispatch(this, deviceModel);
    }
}
