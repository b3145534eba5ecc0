package app.device.sync;

import com.mibetro.sport.common.device.model.DeviceModel2;

/**
 * <p>
 * des  ：数据同步的步骤。实现该接口后，添加到 {@link SyncStepObservable} 中
 * <p>
 * 处理完成后，调用 {@link SyncResultListener} 中的
 * {@link SyncResultListener#onSuccess(DeviceModel2, int, Object)} 方法，出现异常时，
 * 调用 {@link SyncResultListener#onError(DeviceModel2, int)}方法
 * <p>
 */
public interface DeviceSyncStep {
    void startSync(DeviceModel2 device, SyncResultListener resultListener);
}
