/*
 * Runs a fitness sync round for one bound device, as a step registered with DeviceSyncManager.
 * initialize binds the device model, the wear sender and the uploader. startSync first resends or
 * confirms the records SyncStatusDao still holds below status 3, then asks the device for today's
 * and history data. Listeners whose request went out wait in a list. The round ends in success
 * once the database holds no record below status 2 for the device. It ends in failure on a
 * 60-second handler timeout, on clear, or when onStatusChanged reports any status other than 1.
 * Database work runs on one single-thread executor, while results and the timeout go through a
 * main-looper handler.
 */
package app.fitness.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.device.sync.DeviceSyncManager;
import app.device.sync.DeviceSyncStep;
import app.device.sync.SyncResultListener;
import app.fitness.db.SyncStatusDao;
import app.fitness.sport.SportManager;
import app.fitness.upload.FitnessDataUploader;
import app.fitness.upload.sync.FitnessSyncRequest;
import app.util.AppInfo;

import com.mibetro.sport.common.db.table.SyncStatusRealmModel;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.fitness.sync.sender.FitnessWearSender;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.wear.common.fitness.data.DataId;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FitnessDataSyncManager implements Handler.Callback, DeviceSyncStep {
    private static final String TAG = "FitnessDataSyncManager";
    /**
     * A single shared worker runs database tasks one at a time in submission order. A status write
     * submitted before a check is therefore visible to that check.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static FitnessDataSyncManager instance;
    private final List<SyncResultListener> pendingListeners = new ArrayList<>();
    private final Handler handler;
    private FitnessDataUploader recordStore;
    private FitnessWearSender wearSender;
    private String deviceId;
    private DeviceModel2 deviceModel;

    private FitnessDataSyncManager() {
        // The handler runs on the main looper with this class as its callback. Message 1 is the
        // sync timeout.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * The order is: wear sport status first, then leftover database records, then the request for
     * new data. Without a sender (before initialize or after clear), the listener fails at once.
     */
    private void startDeviceSync(String did, SyncResultListener listener) {
        // 检查并启动运动同步
        if (deviceModel instanceof WearDeviceModel) {
            FitnessLogger.logInfo(TAG, "syncWearSportStatus");
            SportManager.getInstance(deviceModel).syncWearSportStatus();
        }

        syncUnsyncedRecords(did);
        if (wearSender == null) {
            postResult(false, listener);

            return;
        }

        wearSender.syncTodayAndHistory(
                did, new FitnessWearSender.SyncCallback() {
                    @Override
                    public void onSuccess() {
                        FitnessLogger.logInfo(TAG, "onRequestSentSuccess");
                        // Both a successful send and an empty result keep the listener waiting and
                        // check the database. Only onError fails the listener straight away,
                        // without adding it to the list.
                        addListener(listener);
                        checkRemaining(did);
                    }

                    @Override
                    public void onError(FitnessWearSender.ErrorCode errorCode) {
                        FitnessLogger.logInfo(TAG, "onError " + errorCode);
                        postResult(false, listener);
                    }

                    @Override
                    public void onEmpty() {
                        FitnessLogger.logInfo(TAG, "onNoDataToSync");
                        addListener(listener);
                        checkRemaining(did);
                    }
                }
        );
    }

    private void syncUnsyncedRecords(String did) {
        // 从数据库获取需要同步的数据
        List<SyncStatusRealmModel> records = SyncStatusDao.getRecordsWithStatusBelow(
                did,
                3
        );
        // The query returns null on error, and that case is treated like an empty result.
        if (records == null || records.size() == 0) {
            return;
        }

        // 依次处理每条记录
        for (SyncStatusRealmModel statusRecord : records) {
            DataId dataId = new DataId(statusRecord.realmGet$dataId(), deviceModel.getSignal());
            int status = statusRecord.realmGet$status();
            // Status 1 uploads the stored file again. Status 2 sends the confirmation to the
            // device. Any other status, such as 0, has its row deleted.
            switch (status) {
                case 1:
                    sendRecord(did, dataId);
                    break;
                case 2:
                    confirmRecord(did, dataId);
                    break;
                default:
                    saveRecordAsync(did, dataId);
                    break;
            }
        }
    }

    private void sendRecord(String did, DataId dataId) {
        // Without an uploader, the row is left alone and is retried in a later round.
        if (recordStore == null) {
            return;
        }
        recordStore.uploadFromFileAsync(did, dataId);
    }

    private void reportSyncSuccess(String did, boolean success) {
        // The server is told only after a success with at least one listener waiting. This must
        // run before notifyAllListeners clears the list, otherwise the size would always be 0.
        if (pendingListeners.size() > 0 && success) {
            FitnessLogger.logInfo(TAG, "sync success result to server");
            FitnessSyncRequest.prepareSync(did);
        }
    }

    private void checkRemaining(String did) {
        executor.submit(() -> checkUnsynced(did));
    }

    private void confirmRecord(String did, DataId dataId) {
        // Only records of the bound device are confirmed. A successful confirmation moves the row
        // to status 3.
        if (TextUtils.equals(did, deviceId)) {
            if (wearSender == null) {
                return;
            }

            wearSender.sendDataPacket(dataId, wearApiResult ->
                    onConfirmResult(did, dataId, wearApiResult));
        }
    }

    private void saveRecordAsync(String did, DataId dataId) {
        executor.submit(() -> SyncStatusDao.deleteRecord(did, dataId));
    }

    private void finishSync(String did, boolean success) {
        // Results for other device ids are ignored. Removing message 1 stops a timeout from firing
        // a second, failing result later.
        if (TextUtils.equals(deviceId, did)) {
            // 清除超时
            handler.removeMessages(1);

            // 检查是否要上报服务器同步成功
            reportSyncSuccess(did, success);

            // 回调结果
            notifyAllListeners(success);
        }
    }

    private void updateStatusAsync(String did, DataId dataId, int status) {
        executor.submit(() -> SyncStatusDao.updateStatus(did, dataId, status));
    }

    private void scheduleTimeout() {
        handler.removeMessages(1);
        // Each check that still finds pending records starts the 60-second window again. With no
        // listeners waiting, no timeout is set.
        if (pendingListeners.size() > 0) {
            handler.sendEmptyMessageDelayed(1, 60000);
        }

    }

    private void notifyListener(boolean success, SyncResultListener listener) {
        if (success) {
            listener.onSuccess(deviceModel, 1, null);
        } else {
            listener.onError(deviceModel, 1);
        }
    }

    private void notifyAllListeners(boolean success) {
        FitnessLogger.logInfo(TAG, "handleAllSyncListener: " + success);
        for (SyncResultListener listener : pendingListeners) {
            postResult(success, listener);
        }
        // Clearing the list means each listener gets at most one result per round.
        pendingListeners.clear();
    }

    private void postResult(boolean success, SyncResultListener listener) {
        if (listener == null) {
            return;
        }

        FitnessLogger.logInfo(TAG, "onResponse sync: " + success);
        // The callback always reaches the listener on the main thread, even when this is called
        // from the main thread.
        handler.post(() -> notifyListener(success, listener));
    }

    private void checkUnsynced(String did) {
        // Rows at 0 or 1 are still pending. A row at 2 counts as done for ending the round, so if
        // only a row at 2 remains, the round ends in success.
        if (SyncStatusDao.existsWithStatusBelow(did, 2)) {
            if (AppInfo.isDebugBuild()) {
                List<SyncStatusRealmModel> list = SyncStatusDao.getRecordsWithStatusBelow(
                        did,
                        2
                );
                for (SyncStatusRealmModel model : list) {
                    FitnessLogger.logVerbose(TAG, "existUnSyncedData getAllStatusLessThan : " + model);
                }
            }
            // This runs on the executor, so the follow-up is posted to the main thread, where the
            // timeout and the listener list are handled.
            handler.post(this::scheduleTimeout);
        } else {
            handler.post(() -> finishSync(did, true));
        }
    }

    private void addListener(SyncResultListener listener) {
        if (listener != null) {
            pendingListeners.add(listener);
        }
    }

    /**
     * 主动同步回调
     */
    private void onSyncDataResult(SyncResultListener listener, WearApiResult response) {
        FitnessLogger.logInfo(TAG, "syncData dataIds: " + response.getCode());
        // A failed send fails only this listener. On success the listener stays in the list until
        // the round ends.
        if (!response.isSuccess()) {
            removeListener(listener);
            postResult(false, listener);
        }
    }

    private void onConfirmResult(String did, DataId dataId, WearApiResult response) {
        FitnessLogger.logInfo(TAG, "confirmFitnessId: " + response.isSuccess());
        if (response.isSuccess()) {
            updateStatusAsync(did, dataId, 3);
        }
    }

    public static FitnessDataSyncManager getInstance() {
        if (instance == null) {
            instance = new FitnessDataSyncManager();
        }
        return instance;
    }

    public void removeListener(SyncResultListener listener) {
        if (listener != null && pendingListeners.contains(listener)) {
            pendingListeners.remove(listener);
        }
    }

    public void syncDataIds(DeviceModel2 targetDevice, byte[] dataIds, SyncResultListener listener) {
        FitnessLogger.logInfo(TAG, "syncData dataIds");

        // This compares references, so only the same model object passed to initialize is
        // accepted.
        if (targetDevice != deviceModel) {
            FitnessLogger.logInfo(TAG, "syncData dataIds: not selected deviceModel");
            postResult(false, listener);

            return;
        }

        if (wearSender == null) {
            postResult(false, listener);
            return;
        }

        // The sender filters the requested ids. If none remain, the listener fails without
        // anything being sent.
        byte[] unsyncedIds = wearSender.getUnsyncedData(deviceId, dataIds);
        if (unsyncedIds != null && unsyncedIds.length > 0) {
            addListener(listener);
            wearSender.sendDataBytes(unsyncedIds, (result) -> onSyncDataResult(listener, result));
        } else {
            FitnessLogger.logInfo(TAG, "syncData dataIds: no valid dataId");
            postResult(false, listener);
        }
    }

    public void clear() {
        FitnessLogger.logInfo(TAG, "clear");

        // Any pending round ends with failure before the sender is cancelled and the step is
        // unregistered. deviceModel and deviceId stay set.
        finishSync(deviceId, false);
        DeviceSyncManager.getInstance().removeSyncStep(this);
        if (wearSender != null) {
            wearSender.cancel();
            wearSender = null;
        }

        recordStore = null;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 1) {
            return false;
        }

        finishSync(deviceId, false);
        return true;
    }

    public void initialize(DeviceModel2 deviceModel) {
        FitnessLogger.logInfo(TAG, "initialize");

        this.deviceModel = deviceModel;
        // initialize must run before startSync or syncDataIds, because without it they fail on a
        // null sender or a mismatched model.
        wearSender = new FitnessWearSender(this.deviceModel);
        deviceId = deviceModel.getDid();
        recordStore = new FitnessDataUploader(deviceId);

        DeviceSyncManager.getInstance().addSyncStep(this);
    }

    @Override
    public void startSync(DeviceModel2 deviceModel, SyncResultListener listener) {
        FitnessLogger.logInfo(TAG, "syncData");

        // A different model returns without giving the listener any result.
        if (deviceModel != this.deviceModel) {
            FitnessLogger.logInfo(TAG, "syncData: not one deviceModel and stopSync");
            return;
        }

        startDeviceSync(deviceId, listener);
    }

    public void onStatusChanged(String did, DataId dataId, int status) {
        // Status 1 deletes the record's row. Any other status ends the round with failure for that
        // device.
        if (status == 1) {
            saveRecordAsync(did, dataId);
            return;
        }

        finishSync(did, false);
    }

    public void onRecordUpdated(String did, DataId dataId, int status) {
        // The status write is queued before the check on the same executor, so for status 2 the
        // check already sees the new value.
        updateStatusAsync(did, dataId, status);

        if (status == 2) {
            confirmRecord(did, dataId);
            checkRemaining(did);
        }
    }
}
