package app.device.sync;

import androidx.annotation.Nullable;

import com.mibetro.sport.common.device.model.DeviceModel;

/**
 * <p>
 * des  ：同步结果的监听器
 */
public interface SyncResultListener {
    void onSuccess(DeviceModel deviceModel, int syncType, @Nullable Object data);

    default void onStart(DeviceModel deviceModel) {
        SyncCallbacks.notifyStart(this, deviceModel);
    }

    default void onFinish(DeviceModel deviceModel, boolean isSuccess) {
        SyncCallbacks.notifyFinish(this, deviceModel, isSuccess);
    }

    void onError(DeviceModel deviceModel, int errorCode);

    default void onSyncDevice(DeviceModel deviceModel) {
        SyncCallbacks.dispatch(this, deviceModel);
    }
}
