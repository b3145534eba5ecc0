package app.device.sync;

import androidx.annotation.Nullable;

import com.mibetro.sport.common.device.model.DeviceModel2;

/**
 * <p>
 * des  ：同步结果的监听器
 */
public interface SyncResultListener {
    void onSuccess(DeviceModel2 deviceModel, int syncType, @Nullable Object data);

    void onStart2(DeviceModel2 deviceModel);

    void onFinish(DeviceModel2 deviceModel, boolean isSuccess);

    void onError(DeviceModel2 deviceModel, int errorCode);
}
