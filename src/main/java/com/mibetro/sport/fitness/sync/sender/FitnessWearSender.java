/*
 * Pulls fitness data from a connected wearable. It asks the device for the ids of today's records
 * and then for history ids, drops ids that have bad timestamps, already have a file on disk or are
 * already marked synced, sorts the rest, and sends them back to the device as one data request.
 * Filtering runs on a static single-thread executor shared by all instances, so batches from every
 * sender are handled one at a time, off the caller's thread. The device reference is the only
 * per-instance state. Results reach the caller only through SyncCallback, and the history step
 * starts only after today's step has succeeded or come back empty.
 */
package com.mibetro.sport.fitness.sync.sender;

import androidx.annotation.NonNull;

import app.fitness.db.SyncStatusDao;
import app.proto.messages.FitnessData;
import app.proto.messages.Envelope7;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.db.table.SyncStatusRealmModel;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.fitness.utils.FitnessFileUtils;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;
import com.mibetro.midrive.download.DownloadUtils;
import com.xiaomi.wear.common.fitness.data.DataId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FitnessWearSender {
    /**
     * Single thread shared by every instance: id batches are filtered and sent one after another,
     * in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Null after cancel(). sendPacket checks it, so requests made after cancelling are not sent
     * and their result callbacks never fire.
     */
    private DeviceModel2 device;

    public enum ErrorCode {
        ERROR_GET_TODAY_IDS,
        ERROR_GET_HISTORY_IDS,
        ERROR_REQUEST_DATA_ID,
        ERROR_REQUEST_DATA_IDS,
    }

    /**
     * At most one method fires per sync call. onEmpty means the device sent no ids or every id was
     * filtered out, which is distinct from a failed request.
     */
    public interface SyncCallback {

        void onSuccess();

        void onError(ErrorCode errorCode);

        void onEmpty();
    }

    public FitnessWearSender(DeviceModel2 device) {
        this.device = device;
    }

    /**
     * Id requests pass waitResult true and data packets pass false. The timeout passed is 60 *
     * 1000, which is 60000.
     */
    private void sendPacket(Envelope7 packet, boolean waitResult, WearApiBase.ResultCallback resultCallback) {
        if (device != null && device.getWearApi() != null) {
            device.getWearApi().sendProtoWithTimeout(packet, waitResult, resultCallback, 60 * 1000);
        }
    }

    /**
     * The argument goes into the sequence field, while type is always 8. Code 1 is sent for
     * today's ids and code 2 for history ids.
     */
    private void sendRequest(int type, WearApiBase.ResultCallback resultCallback) {
        Envelope7 packet = new Envelope7();
        packet.type = 8;
        packet.sequence = type;
        sendPacket(packet, true, resultCallback);
    }

    public void cancel() {
        FitnessLogger.logInfo("FitnessWearSender", "cancel");
        device = null;
    }

    /**
     * Sends one id's bytes in field3 with sequence 5 and waitResult false.
     */
    public void sendDataPacket(DataId dataId, WearApiBase.ResultCallback resultCallback) {
        Envelope7 packet = new Envelope7();
        packet.type = 8;
        packet.sequence = 5;
        FitnessData data = new FitnessData();
        data.setField3(dataId.toBytes());
        packet.setFitnessData(data);
        sendPacket(packet, false, resultCallback);
    }

    /**
     * The payload is a series of fixed-size DataId records, with the size taken from the device's
     * signal. Only the records queueForSync accepts are returned, re-encoded with the normal ids
     * first and the system ids (dataType 1) after; null comes back when none pass. As a side
     * effect, queueForSync stores a status-0 sync record for each id it accepts.
     */
    public byte[] getUnsyncedData(String did, byte[] idsPacketPayload) {
        if (idsPacketPayload == null || idsPacketPayload.length == 0) {
            return null;
        }
        int signal = device.getSignal();
        int size = DataId.sizeOf(signal);
        // A payload of exactly one record is returned unchanged if it passes, without being parsed
        // or sorted.
        if (idsPacketPayload.length == size) {
            return queueForSync(did, idsPacketPayload) ? idsPacketPayload : null;
        }

        ByteBuffer realBuffer = ByteBuffer.wrap(idsPacketPayload);
        List<DataId> systemIds = new ArrayList<>();
        List<DataId> normalIds = new ArrayList<>();

        byte[] packet;

        int packetSize = size;
        int offset = 0;
        // offset grows before the check, so the loop runs once per complete record. For example,
        // with a record size of 20 and a 50-byte payload, offsets 20 and 40 pass and 60 stops,
        // leaving the last 10 bytes unread.
        while ((offset += packetSize) <= idsPacketPayload.length) {
            packet = new byte[packetSize];
            realBuffer.get(packet);
            if (queueForSync(did, packet)) {
                DataId dataId = new DataId(packet, signal);
                // dataType 1 goes to the system list; every other dataType goes to the normal
                // list.
                if (dataId.dataType == 1) {
                    systemIds.add(dataId);
                } else {
                    normalIds.add(dataId);
                }
            }
        }
        //按时间、运动类型、文件类型排序，文件类型1排在前面
        Collections.sort(systemIds, (one, other) -> {
            // Example: with equal timestamp and sportType, fileTypes 3 and 1 order as 1 then 3;
            // fileTypes 3 and 2 order as 2 then 3.
            if (one.timeStamp != other.timeStamp) {
                return one.timeStamp - other.timeStamp;
            }
            if (one.sportType != other.sportType) {
                return one.sportType - other.sportType;
            }
            if (one.fileType == 1 && other.fileType != 1) {
                return -1;
            } else if (other.fileType == 1 && one.fileType != 1) {
                return 1;
            }
            return one.fileType - other.fileType;
        });

        //按日常类型排序，类型4排在最后，类型相同时按文件类型
        Collections.sort(normalIds, (one, other) -> {
            // Example: dailyTypes 4, 3, 1 end up as 1, 3, 4; ties on dailyType fall back to
            // ascending fileType.
            if (one.dailyType != other.dailyType) {
                if (one.dailyType == 4) {
                    return 1;
                } else if (other.dailyType == 4) {
                    return -1;
                }
                return one.dailyType - other.dailyType;
            }
            return one.fileType - other.fileType;
        });

        //新的buffer
        ByteArrayOutputStream realOutputStream = new ByteArrayOutputStream();

        //返回处理之后的dataId
        if (normalIds.size() > 0 || systemIds.size() > 0) {
            try {
                for (DataId dataId : normalIds) {

                    realOutputStream.write(dataId.toBytes());
                }
                for (DataId dataId : systemIds) {
                    realOutputStream.write(dataId.toBytes());
                }
                realOutputStream.flush();
                return realOutputStream.toByteArray();
            } catch (Exception e) {
                // After a write failure the method falls through to return null, which
                // syncPacketData reports as onEmpty.
                FitnessLogger.logErrorWithThrowable("FitnessWearSender", "getUnSyncedDataIds", e);
            } finally {
                DownloadUtils.closeQuietly(realOutputStream);
            }
        }
        return null;
    }

    /**
     * An error on today's step ends the sync without asking for history. Today's outcome travels
     * as successOnEmpty, so empty history after a non-empty today still reports onSuccess, and the
     * caller sees onEmpty only when both steps were empty.
     */
    public void syncTodayAndHistory(@NonNull String did, @NonNull SyncCallback callback) {
        requestTodayDataIds(did, new SyncCallback() {
            @Override
            public void onSuccess() {
                FitnessLogger.logInfo("FitnessWearSender", "requestTodayData msg sent success !");
                requestHistoryDataIds(did, callback, true);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                FitnessLogger.logInfo("FitnessWearSender", "requestTodayData: " + errorCode);
                callback.onError(errorCode);
            }

            @Override
            public void onEmpty() {
                FitnessLogger.logInfo("FitnessWearSender", " no today data to sync");
                requestHistoryDataIds(did, callback, false);
            }
        });
    }

    private void requestTodayDataIds(String did, SyncCallback callback) {
        FitnessLogger.logInfo("FitnessWearSender", "getTodayDataIds");
        // The lambda runs when the device answers the request, or never if the packet was not
        // sent.
        sendRequest(1, result -> onTodayIdsResult(did, callback, result));
    }

    private void onTodayIdsResult(String did, SyncCallback callback, WearApiResult result) {
        FitnessLogger.logInfo("FitnessWearSender", "getTodayDataIds resultCode = " + result.getCode());
        // Success only means the request was answered. The reply may still hold no ids, and
        // sendIdsPacket reports that as onEmpty.
        if (result.isSuccess()) {
            FitnessLogger.logInfo("FitnessWearSender", "requestTodayData");
            sendIdsPacket(did, result.getPacket().getFitnessData(), callback);
        } else {
            callback.onError(ErrorCode.ERROR_GET_TODAY_IDS);
        }
    }

    private void requestHistoryDataIds(String did, SyncCallback callback, boolean successOnEmpty) {
        FitnessLogger.logInfo("FitnessWearSender", "getHistoryDataIds");
        sendRequest(2, result -> onHistoryIdsResult(did, callback, successOnEmpty, result));
    }

    private void onHistoryIdsResult(String did, SyncCallback callback, boolean successOnEmpty,
                                    WearApiResult result) {
        FitnessLogger.logInfo("FitnessWearSender", "getHistoryDataIds resultCode = " + result.getCode());
        if (result.isSuccess()) {
            FitnessLogger.logInfo("FitnessWearSender", "requestHistoryData");
            sendIdsPacket(did, result.getPacket().getFitnessData(), new SyncCallback() {
                @Override
                public void onSuccess() {
                    FitnessLogger.logInfo("FitnessWearSender", "requestHistoryData msg sent success !");
                    callback.onSuccess();
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    FitnessLogger.logInfo("FitnessWearSender", "requestHistoryData: " + errorCode);
                    callback.onError(errorCode);
                }

                @Override
                public void onEmpty() {
                    FitnessLogger.logInfo("FitnessWearSender", "no history data to sync");
                    // true when today's step sent data, so empty history still counts as overall
                    // success.
                    if (successOnEmpty) {
                        callback.onSuccess();
                    } else {
                        callback.onEmpty();
                    }
                }
            });
        } else {
            callback.onError(ErrorCode.ERROR_GET_HISTORY_IDS);
        }
    }

    /**
     * Accepts an id only when its start and end timestamps both lie between 0 and the current time
     * in milliseconds, no file exists at its getFitnessFile path, and isSynced is false. Accepting
     * it also stores a pending record through saveSyncRecord.
     */
    private boolean queueForSync(String did, byte[] packet) {
        DataId dataId = new DataId(packet, device.getSignal());
        if (dataId.timeStamp < 0 || dataId.timeStamp > System.currentTimeMillis()) {
            return false;
        }
        if (dataId.endTimeStamp < 0 || dataId.endTimeStamp > System.currentTimeMillis()) {
            return false;
        }
        File f = FitnessFileUtils.getFitnessFile(WearableApplication.getInstance(), did, dataId);
        // An existing file is enough to skip the id, whatever the sync record says.
        if (f.exists()) {
            FitnessLogger.logInfo("FitnessWearSender", "has cache file, not sync again: " + dataId);
            return false;
        }
        if (!isSynced(did, dataId)) {
            FitnessLogger.logInfo("FitnessWearSender", "toSyncData: " + dataId);
            saveSyncRecord(did, dataId);
            return true;
        }
        return false;
    }

    /**
     * dataType 0 ids never count as synced, so they pass here again for as long as no file exists
     * for them. Other ids count as synced only when their stored status is 2 or more.
     */
    private boolean isSynced(String did, DataId dataId) {
        int dataType = dataId.dataType;
        if (dataType == 0) {
            return false;
        }
        SyncStatusRealmModel record = SyncStatusDao.findRecord(did, dataId);
        if (record == null) {
            return false;
        }
        return record.realmGet$status() >= 2;
    }

    /**
     * Stores status 0, which isSynced treats as not yet synced. An id with dataType 0 and
     * dailyType 2 gets no record.
     */
    private void saveSyncRecord(String did, DataId dataId) {
        int dataType = dataId.dataType;
        if (dataType == 0 && dataId.dailyType == 2)
        {
            return;
        }
        SyncStatusDao.updateStatus(did, dataId, 0);
    }

    /**
     * When both fields are present, field2 is used. A null FitnessData, or one with neither field,
     * gives onEmpty on the calling thread; otherwise the callback fires later, after the executor
     * has run.
     */
    private void sendIdsPacket(String did, FitnessData data, SyncCallback callback) {
        if (data != null) {
            if (data.isField3() || data.isField2()) {
                byte[] ids = data.isField2() ? data.getField2Bytes() : data.getField3Bytes();
                sendDataAsync(did, ids, callback);
                return;
            }
        }
        callback.onEmpty();
    }

    private void sendDataAsync(String did, byte[] dataIds, SyncCallback callback) {
        executor.submit(() -> {
            syncPacketData(did, dataIds, callback);
        });
    }

    /**
     * Runs on the executor thread, so onEmpty is invoked there, while onSuccess and onError come
     * from the send-result callback.
     */
    private void syncPacketData(String did, byte[] packetPayload, SyncCallback callback) {
        byte[] unSyncedData = getUnsyncedData(did, packetPayload);
        if (unSyncedData == null || unSyncedData.length == 0) {
            callback.onEmpty();
            return;
        }
        // Any reply other than success is reported as ERROR_REQUEST_DATA_IDS, even when only a
        // single id was sent.
        sendDataBytes(unSyncedData, result -> {
            FitnessLogger.logInfo("FitnessWearSender", "requestData resultCode = " + result.getCode());
            if (result.isSuccess()) {
                callback.onSuccess();
            } else {
                callback.onError(ErrorCode.ERROR_REQUEST_DATA_IDS);
            }
        });
    }

    /**
     * Picks the field by length: exactly one record's worth of bytes goes in field3 with sequence
     * 4, and anything else, such as several ids, goes in field2 with sequence 3.
     */
    public void sendDataBytes(byte[] realData, WearApiBase.ResultCallback resultCallback) {
        Envelope7 packet = new Envelope7();
        packet.type = 8;
        FitnessData data = new FitnessData();
        if (realData.length == DataId.sizeOf(device.getSignal())) {
            packet.sequence = 4;
            data.setField3(realData);
        } else {
            packet.sequence = 3;
            data.setField2(realData);
        }
        packet.setFitnessData(data);
        sendPacket(packet, false, resultCallback);
    }
}
