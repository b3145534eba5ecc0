/*
 * Holds the registered sync steps and starts all of them, in registration order, with the same
 * result listener. dispatchSync does not wait between steps; each step reports later through the
 * listener. Steps are copied before the loop, so a step may add or remove steps while starting.
 */
package app.device.sync;

import app.logger.AppLogger;
import app.util.AppInfo;

import com.mibetro.sport.common.device.model.DeviceModel2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * des  ：数据同步的管理者
 * <p>
 */
public class SyncStepObservable {
    private List<DeviceSyncStep> steps = new ArrayList<>();

    public void addStep(DeviceSyncStep step) {
        if (step == null) {
            AppLogger.log("|DEVICE|SYNC|DeviceDataSyncObservable add null");
            return;
        }
        // A step equal to one already added is skipped, so no step runs twice in one dispatch.
        if (!steps.contains(step)) {
            AppLogger.log("|DEVICE|SYNC|DeviceDataSyncObservable add: " + step.getClass().getSimpleName());
            steps.add(step);
        }
    }

    public void removeStep(DeviceSyncStep step) {
        if (step == null) {
            AppLogger.log("|DEVICE|SYNC|DeviceDataSyncObservable remove null");
            return;
        }
        AppLogger.log("|DEVICE|SYNC|DeviceDataSyncObservable remove :" + step.getClass().getSimpleName());
        steps.remove(step);
    }

    public void dispatchSync(DeviceModel2 deviceModel, SyncResultListener syncListener) {
        List<DeviceSyncStep> syncList = new ArrayList<>(this.steps);
        if (syncList.size() > 0) {
            AppLogger.log("|DEVICE|SYNC|DeviceDataSyncObservable syncData,syncList size:" + syncList.size());
            for (DeviceSyncStep step : syncList) {
                step.startSync(deviceModel, syncListener);
            }
        } else {
            // With no steps, a debug build throws so the gap is seen at once. Other builds log it
            // and call onFinish with false on the listener.
            if (AppInfo.isDebugBuild()) {
                throw new IllegalArgumentException("sync list size is zero");
            } else {
                AppLogger.log("|DEVICE|SYNC|sync list size is zero");
                if (syncListener != null) {
                    syncListener.onFinish(deviceModel, false);
                }
            }
        }
    }
}
