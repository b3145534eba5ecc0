/*
 * Runs one device data sync at a time and reports its outcome. syncData records the device, sends
 * start to the result listeners and, once device info is known, starts every registered
 * DeviceSyncStep with this manager as their listener. Steps report back through onSuccess and
 * onError. These forward each result to the result listeners and mark its key in syncStatusMap as
 * 1 or -1. When no type in syncTypes is still 0, success is judged from forceSyncTypes alone, and
 * onSyncFinished sets the connect state and dispatches finish. Battery sync and device-list
 * requests run on their own, each throttled by its own timestamp.
 */
package app.device.sync;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.Logger;
import app.device.manager.DeviceManager;
import app.device.watch.WatchInfoRepository;
import app.logger.AppLogger;
import app.proto.messages.DeviceInfoRecord;

import com.mibetro.sport.common.db.table.WatchInfo;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.BusEventType;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * des  ：设备数据同步的管理类，分为同步的入口：
 * {@link #addSyncStep(DeviceSyncStep)}
 * 和结果的获取：{@link #addResultListener(SyncResultListener)}
 * <p>
 * 下列情况可以触发数据同步：
 * <p>
 * {@link #syncData(DeviceModel2)}
 * 距上次同步成功超过半个小时时{@link #syncAtFixRate(DeviceModel2)}
 * 获取设备相关列表的时机：强制拉取或距上次拉取大于半个小时时，执行拉去设备列表的请求{@link #syncDeviceList(boolean)}
 * </p>
 * <p>
 */
@BusEventType
public class DeviceSyncManager implements SyncResultListener {
    //30分钟的固定重复时间
    private static final long fixedRateInterval = TimeUnit.MINUTES.toMillis(30);
    //电量的重复请求包间隔
    private static final long batteryInterval = TimeUnit.MINUTES.toMillis(10);
    //30分钟的时间间隔（拉去设备列表的固定间隔时间）
    private static final long requestInterval = TimeUnit.MINUTES.toMillis(30);
    /**
     * Millisecond timestamps where 0 means never. lastDeviceListTime changes only through
     * setLastDeviceListTime, lastSyncTime only on a successful finish, and lastBatterySyncTime
     * only on a battery success.
     */
    private long lastDeviceListTime = 0;
    private long lastSyncTime = 0;
    private long lastBatterySyncTime = 0;
    /**
     * Steps started for each sync, and the listeners that receive start, per-type results and
     * finish events.
     */
    private SyncStepObservable syncObservable = new SyncStepObservable();
    private SyncResultObservable resultObservable = new SyncResultObservable();
    private DeviceModel2 currentDevice;
    /**
     * Status of each type in the current sync: 0 pending, 1 succeeded, -1 failed. SparseIntArray
     * returns 0 for an absent key, so a type never put in the map counts as pending.
     */
    private volatile SparseIntArray syncStatusMap;
    /**
     * Both lists are taken from the device on each syncData call. Every type in syncTypes must
     * leave 0 before the sync can finish, and only a -1 among forceSyncTypes makes the finish
     * unsuccessful.
     */
    private ArrayList<Integer> syncTypes;
    private ArrayList<Integer> forceSyncTypes;

    /**
     * Instances come only from getInstance.
     */
    private DeviceSyncManager() {
    }

    /**
     * 开始同步设备数据
     *
     * @param deviceModel2 设备模型
     */
    public void syncData(DeviceModel2 deviceModel2) {
        // A device whose isSyncRunning is true is ignored, so repeated triggers do not start its
        // steps a second time.
        if (deviceModel2.isSyncRunning()) {
            return;
        }
        // Replacing currentDevice makes isCurrentDevice reject results still arriving for any
        // device synced before.
        currentDevice = deviceModel2;
        deviceModel2.setConnectState(6);
        resultObservable.dispatchStart(deviceModel2);
        syncTypes = deviceModel2.getSyncTypes();
        forceSyncTypes = deviceModel2.getForceSyncTypes();
        // Precondition: the device must supply both lists before syncData is called.
        if (syncTypes == null || forceSyncTypes == null) {
            throw new IllegalArgumentException("need set syncType and forceSyncTypes");
        }
        // Each listed type goes back to 0 before any step can report; otherwise 1 or -1 values
        // left from the previous sync would let isAllSynced pass early.
        initSyncStatus(syncTypes);
        AppLogger.log(String.format("%s syncData,deviceModel:%s\n\n", "|DEVICE|SYNC|", deviceModel2.getDid()));
        // Device info is read first only when no WatchInfo is stored for this did or its channel
        // is empty. A read error finishes the sync as failed without starting any step.
        WatchInfo watchInfo = WatchInfoRepository.findByDid(deviceModel2.getDid());
        if (watchInfo == null || TextUtils.isEmpty(watchInfo.realmGet$deviceChannel())) {
            deviceModel2.readDeviceInfo(new Callback<DeviceInfoRecord>() {
                @Override
                public void onError(int errCode) {
                    Logger.logError("|DEVICE|SYNC|", "readDeviceInfo errCode: " + errCode);
                    onSyncFinished(deviceModel2, false);
                }

                @Override
                public void onSuccess(DeviceInfoRecord deviceInfo) {
                    // Steps start only after the device info read succeeds.
                    syncObservable.dispatchSync(deviceModel2, DeviceSyncManager.this);
                }
            });
        } else {
            syncObservable.dispatchSync(deviceModel2, DeviceSyncManager.this);
        }
    }

    public void addSyncStep(DeviceSyncStep observable) {
        syncObservable.addStep(observable);
    }

    public void addResultListener(SyncResultListener listener) {
        resultObservable.addListener(listener);
    }

    public void removeSyncStep(DeviceSyncStep observable) {
        syncObservable.removeStep(observable);
    }

    public void removeResultListener(SyncResultListener listener) {
        resultObservable.removeListener(listener);
    }

    /**
     * The map is created on first use and then reused; types not in the given list keep whatever
     * value they had.
     */
    private void initSyncStatus(ArrayList<Integer> syncTypeList) {
        if (syncStatusMap == null) {
            syncStatusMap = new SparseIntArray();
        }
        for (Integer syncType : syncTypeList) {
            syncStatusMap.put(syncType, 0);
        }
    }

    /**
     * 判断是否syncTypes中的所有项均已完成同步
     * 在收到同步成功/失败的回调时，调用
     */
    private boolean isAllSynced(ArrayList<Integer> syncTypes) {
        // Returns false at the first type still at 0; an empty list yields true.
        for (Integer syncType : syncTypes) {
            if (syncStatusMap.get(syncType) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置最后拉去设备列表的时间，用于判断是否拉取设备列表
     */
    public void setLastDeviceListTime(long execTime) {
        lastDeviceListTime = execTime;
    }

    /**
     * Throttled to one run per 10 minutes from the last success. With a success at minute 0, a
     * call at minute 9 returns at once and a call at minute 10 proceeds. Errors leave the
     * timestamp alone, so a failed battery sync can be retried immediately.
     */
    public void syncBattery(DeviceModel2 deviceModel2) {
        //同步间隔小于10分钟不再执行
        if (System.currentTimeMillis() - lastBatterySyncTime < batteryInterval) {
            return;
        }
        AppLogger.log(String.format("%s start syncBattery\n", "|DEVICE|SYNC|"));
        // Battery results go straight to the result listeners, bypassing isCurrentDevice and
        // syncStatusMap, so they never affect when a data sync finishes.
        deviceModel2.syncBattery(new SyncResultListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(DeviceModel2 deviceModel, int syncType, @Nullable Object data) {
                lastBatterySyncTime = System.currentTimeMillis();
                AppLogger.log(String.format("%s sync battery,success:%d,did:%s\n", "|DEVICE|SYNC|", syncType, deviceModel.getDid()));
                if (resultObservable != null) {
                    resultObservable.dispatchResult(deviceModel, syncType, true, data);
                }
            }

            @Override
            public void onStart(DeviceModel2 deviceModel) {
                SyncCallbacks.notifyStart(this, deviceModel);
            }

            @Override
            public void onFinish(DeviceModel2 deviceModel, boolean isSuccess) {
                SyncCallbacks.notifyFinish(this, deviceModel, isSuccess);
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onError(DeviceModel2 deviceModel, int errorCode) {
                AppLogger.log(String.format("%s sync battery error:%d,did:%s\n", "|DEVICE|SYNC|", errorCode, deviceModel.getDid()));
                if (resultObservable != null) {
                    resultObservable.dispatchResult(deviceModel, errorCode, false, null);
                }
            }
        });
    }

    /**
     * 判断设备是否适合固定时间的同步
     */
    public boolean syncAtFixRate(@NonNull DeviceModel2 device) {
        // Triggers syncData only for a device whose isSynced is true and whose last successful
        // finish is more than 30 minutes old. While lastSyncTime is still 0, the age check passes.
        // A true return means syncData was called, though it may still return early for a device
        // that is already syncing.
        if (device.isSynced()
                && System.currentTimeMillis() - lastSyncTime > fixedRateInterval) {
            AppLogger.log(String.format("%s start syncAtFixRate,synced\n", "|DEVICE|SYNC|"));
            syncData(device);
            return true;
        }
        return false;
    }

    /**
     * 拉去设备列表的方法
     */
    public void syncDeviceList(boolean isForce) {
        //如果没有拉去过设备列表，则执行
        //如果上次拉去设备列表的时间大于半个小时，则执行
        if (isForce || (lastDeviceListTime == 0 ||
                System.currentTimeMillis() - lastDeviceListTime > requestInterval)) {
            // Reached when forced, when the list was never fetched, or when more than 30 minutes
            // have passed since lastDeviceListTime. This method does not move that timestamp;
            // until setLastDeviceListTime is called, every call sends a request.
            AppLogger.log(String.format("%s syncDeviceList onVisible,start requestDeviceList,isForce%b:\n", "|DEVICE|SYNC|", isForce));
            DeviceManager.getInstance().requestDevices(null);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccess(DeviceModel2 deviceModel, int syncType, @Nullable Object data) {
        // Results for any device other than the running current one are only logged.
        if (isCurrentDevice(deviceModel)) {
            AppLogger.log(String.format("%s sync success:%d,did:%s\n", "|DEVICE|SYNC|", syncType, deviceModel.getDid()));
            // Listeners receive the result before its status is marked, so the finish event comes
            // after the last result dispatch.
            resultObservable.dispatchResult(deviceModel, syncType, true, data);
            syncStatusMap.put(syncType, 1);
            if (isAllSynced(syncTypes)) {
                notifyIfAllSynced(deviceModel, this.forceSyncTypes);
            }
        } else {
            AppLogger.log(String.format("%s sync success:%d status is invalid,did:%s,status=%d\n", "|DEVICE|SYNC|", syncType, deviceModel != null ? deviceModel.getDid() : "null", deviceModel != null ? deviceModel.getConnectState() : -100));
        }
    }

    private boolean isCurrentDevice(DeviceModel2 deviceModel2) {
        // Needs a non-null device that is still running a sync and equals currentDevice.
        return deviceModel2 != null && deviceModel2.isSyncRunning() && deviceModel2.equals(currentDevice);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onError(DeviceModel2 deviceModel, int errorCode) {
        if (isCurrentDevice(deviceModel)) {
            AppLogger.log(String.format("%s sync error:%d,did:%s\n", "|DEVICE|SYNC|", errorCode, deviceModel.getDid()));
            resultObservable.dispatchResult(deviceModel, errorCode, false, null);
            // The entry is keyed by the reported error code. A -1 counts as done for isAllSynced,
            // just as 1 does.
            syncStatusMap.put(errorCode, -1);
            if (isAllSynced(syncTypes)) {
                notifyIfAllSynced(deviceModel, this.forceSyncTypes);
            }
        } else {
            AppLogger.log(String.format("%s sync error:%d status is invalid,did:%s,status=%d\n", "|DEVICE|SYNC|", errorCode,
                    deviceModel != null ? deviceModel.getDid() : "null",
                    deviceModel != null ? deviceModel.getConnectState() : -100));

        }
    }

    /**
     * Success stamps lastSyncTime, which gates syncAtFixRate. Either way the connect state is set
     * to 7 or 5. Finish reaches the result listeners only if the device is still DeviceManager's
     * current device; otherwise it is only logged.
     */
    private void onSyncFinished(DeviceModel2 deviceModel, boolean isSuccess) {
        AppLogger.log(String.format("%s sync finish :%s,did:%s \n", "|DEVICE|SYNC|", isSuccess, deviceModel.getDid()));
        if (isSuccess) {
            lastSyncTime = System.currentTimeMillis();
        }
        if (isSuccess) {
            deviceModel.setConnectState(7);
        } else {
            deviceModel.setConnectState(5);
        }
        DeviceModel2 current = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel.equals(current)) {
            resultObservable.dispatchFinish(deviceModel, isSuccess);
        } else {
            AppLogger.log(String.format("%s syncFinish isSuccess=%b,currentDevice:%s,syncDevice:%s", "|DEVICE|SYNC|", isSuccess, deviceToString(current), deviceToString(deviceModel)));
        }
    }

    /**
     * Example: syncTypes [1,2,3] and forceSyncTypes [1]. If 2 fails and 1 and 3 succeed, the map
     * is {1:1,2:-1,3:1} and the sync finishes as a success; if 1 ends at -1 instead, it finishes
     * as a failure. An empty forceSyncTypes always gives success.
     */
    private void notifyIfAllSynced(DeviceModel2 deviceModel2, ArrayList<Integer> forceSyncTypes) {
        boolean isSuccess = true;
        for (int forceSyncType : forceSyncTypes) {
            if (syncStatusMap.get(forceSyncType) == -1) {
                isSuccess = false;
            }
        }
        onSyncFinished(deviceModel2, isSuccess);
    }

    /**
     * Gives did|connectState for log lines, or the text null.
     */
    private String deviceToString(DeviceModel2 model2) {
        if (model2 == null) {
            return "null";
        }
        return model2.getDid() + "|" + model2.getConnectState();
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily, and
     * the JVM's class initialization makes this thread-safe.
     */
    public static DeviceSyncManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onStart(DeviceModel2 deviceModel) {
        // Start and finish events that reach the manager as a listener go to SyncCallbacks, not to
        // resultObservable.
        SyncCallbacks.notifyStart(this, deviceModel);
    }

    @Override
    public void onFinish(DeviceModel2 deviceModel, boolean isSuccess) {
        SyncCallbacks.notifyFinish(this, deviceModel, isSuccess);
    }

    private static class SingletonHolder {
        private static final DeviceSyncManager INSTANCE = new DeviceSyncManager();
    }

}
