/*
 * Represents one bound watch: each operation builds an Envelope7 whose type and sequence numbers
 * pick the request, sends it through wearApi, and turns the reply into a Callback result or an
 * RxJava emission. Connecting runs a fixed chain: connect, then registerConnectListener,
 * checkUser, authSync, and, when the watch answers with a command, a server challenge round trip
 * before ConnectCallback.onSuccess. Link changes reported through connectStatusListener release
 * feature handlers and may start a reconnect. Four cached fields (syncConfig, deviceSettings,
 * stockInfo, syncStarted) are cleared together by clearCachedSettings and mergeDeviceStatus.
 * Per-device switches live in BleSharePrefConfig, keyed by getDid().
 */
package com.mibetro.sport.common.device.model.wear;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.BaseDeviceModel;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.data.curse.data.CurseCalendar;
import com.mibetro.sport.home.devices.ble.page.BleDeviceFragment;
import com.mibetro.sport.home.devices.ble.sync.NotifySyncService;
import com.mibetro.sport.home.devices.ble.sync.RingtonePlayer;
import com.mibetro.sport.home.devices.ble.sync.SyncEngine;
import com.mibetro.sport.home.devices.ble.sync.SyncJobService;
import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.wear.api.BleWearSession;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;
import com.google.gson.Gson;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.xiaomi.common.util.AesCipherUtils;
import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.fitness.api.MaiApiRequests;
import app.bluetooth.bridge.BluetoothBridge;
import app.bluetooth.bridge.BluetoothUtils;
import app.bluetooth.bridge.ConnectionListener;
import app.bluetooth.bridge.PairPreferences;
import app.device.manager.DeviceManager;
import app.device.manager.connect.ConnectCallback;
import app.device.manager.connect.DeviceConnectManager;
import app.quarerio.Releasable;
import app.device.sync.SyncResultListener;
import app.util.AppInfo;
import app.util.AppUtils;
import app.util.FileUtil;
import app.wear.sport.sync.SportWearReceiver;
import app.logger.AppLogger;
import lib.codec.ByteCodec;
import log.Logger;
import app.proto.messages.Counter;
import app.proto.messages.DismissedNotification;
import app.proto.messages.Chat;
import app.proto.messages.Command;
import app.proto.messages.Container;
import app.proto.messages.DeviceAlias;
import app.proto.messages.DeviceInfoRecord;
import app.proto.messages.DeviceRequest;
import app.proto.messages.DeviceResponse;
import app.proto.messages.Envelope;
import app.proto.messages.Envelope2;
import app.proto.messages.FitnessData;
import app.proto.messages.Envelope7;
import app.proto.messages.Envelope8;
import app.proto.messages.Envelope9;
import app.proto.messages.Item;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.Notice;
import app.proto.messages.Notification2;
import app.proto.messages.AuthSyncRequest;
import app.proto.messages.Payload3;
import app.proto.messages.Ping;
import app.proto.messages.Priority;
import app.proto.messages.Range;
import app.proto.messages.Route;
import app.proto.messages.Session2;
import app.proto.messages.CloseLockStatus;
import app.proto.messages.Settings3;
import app.proto.messages.CalendarProto;
import app.proto.messages.StockEntry;
import app.proto.messages.SystemWidget;
import app.proto.messages.Toggle;
import app.proto.messages.Transfer;
import app.proto.messages.UserProfile;
import app.proto.messages.Variant;
import app.proto.messages.WindowSetting;
import app.proto.messages.LatestWeather;
import no.nordicsemi.android.ble.utils.ParserUtils;

/**
 * Most write methods report Boolean.TRUE on success and res.getCode() on failure, using 255 when
 * the result itself is null. Several requests sent with false as the second sendProto argument
 * report failure as onSuccess(false) instead of onError.
 */
public class WearDeviceModel extends BaseDeviceModel {

    /**
     * Set by setSyncConfig, which ignores null. It becomes null again only through
     * clearCachedSettings or mergeDeviceStatus.
     */
    private Priority syncConfig;
    /**
     * Same lifecycle as syncConfig: replaced only by non-null values, cleared by
     * clearCachedSettings and mergeDeviceStatus.
     */
    private SystemWidget.Settings deviceSettings;
    /**
     * Volatile because fetchStockSymbols reads it on an io thread while reply callbacks,
     * setStockInfo and the clearing methods write it. Readers take a local snapshot before use.
     */
    private volatile StockEntry.Group stockInfo;
    /**
     * Guards startSyncSettings so the calendar and weather switches are pushed once per cache
     * lifetime. Resetting it to false lets the next dispatchSyncList push them again.
     */
    private boolean syncStarted;

    public WearDeviceModel(ProductModel.Product product) {
        super(product);
    }

    /**
     * Held in a field so that unregisterConnectListener() can remove the same instance that
     * registerConnectListener added. A fresh lambda at each call would not match on removal.
     */
    @SuppressLint("DefaultLocale")
    private final ConnectionListener connectStatusListener = (address, status) -> onConnectStatusChanged(address, status);
    /**
     * Subscription of the pending server challenge request. startAuthFlow disposes the previous
     * one first, so a stale challenge reply cannot reach a newer ConnectCallback.
     */
    private Disposable authDisposable;

    /**
     * Returns a new CurseCalendar on each call, so callers never share an instance.
     */
    @Nullable
    public CurseCalendar createCurseData() {
        return new CurseCalendar();
    }

    /**
     * Reports Boolean.TRUE on a successful reply, otherwise the result's code, or 255 when the
     * result is null.
     */
    @Override
    public void writeStressSettings(@NonNull Envelope8 envelope8, @NonNull Callback<Boolean> callback) {
        // Built in one of two ways: parsed from a fixed packet when getDeviceModule() is 45001, or
        // assembled field by field otherwise.
        Envelope7 request = new Envelope7();
        // Filled only in the 45001 branch, where it is parsed into request.
        byte[] data = null;

        // 45001 直接发送固定报文
        if (getDeviceModule() == 45001) {
            // The four branches cover every combination of envelope8.enabled and detail.enabled,
            // and each one selects its own fixed packet.
            if (envelope8.enabled && envelope8.detail.enabled) {
                data = ByteUtils.hexToBytes("08-08-10-0F-52-06-52-04-08-01-10-01".replace("-", ""));
            } else if (envelope8.enabled) {
                data = ByteUtils.hexToBytes("08-08-10-0F-52-04-52-02-08-01".replace("-", ""));
            } else if (envelope8.detail.enabled) {
                data = ByteUtils.hexToBytes("08-08-10-0F-52-06-52-04-08-00-10-01".replace("-", ""));
            } else {
                data = ByteUtils.hexToBytes("08-08-10-0F-52-04-52-02-08-00".replace("-", ""));
            }
            try {
                request = Envelope7.parseFrom(data);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        } else {
            // The write uses id 15 with type 8. queryStressSettings reads with id 14 on the same type.
            request.type = 8;
            request.sequence = 15;
            FitnessData fitnessData = new FitnessData();
            fitnessData.setField10(envelope8);
            request.setFitnessData(fitnessData);
        }

        // The reply body is not inspected; success of the result is enough.
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                callback.onSuccess(Boolean.TRUE);
            } else {
                callback.onError(res != null ? res.getCode() : 255);
            }
        });
    }

    /**
     * Sequence 14 reads what writeStressSettings writes with sequence 15. Reply handling is in
     * notifyPacketResult.
     */
    @Override
    public void queryStressSettings(@NonNull Callback<Envelope8> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 14;
        wearApi.sendProto(request, true, res -> notifyPacketResult(callback, res));
    }

    /**
     * Success needs a successful result, a packet, its FitnessData and a non-null field10. A
     * missing link at any step falls through to onError with the result's code, or 255 when the
     * result is null.
     */
    private void notifyPacketResult(@NonNull Callback<Envelope8> callback, WearApiResult res) {
        if (res != null && res.isSuccess()) {
            Envelope7 packet = res.getPacket();
            if (packet != null && packet.getFitnessData() != null) {
                Envelope8 alarm = packet.getFitnessData().getField10();
                if (alarm != null) {
                    // 45001 根据原始报文解析开关状态
                    if (getDeviceModule() == 45001) {
                        // The reply is serialized back to bytes for the hex comparison. The buffer
                        // is sized with getSerializedSize, so writeTo fills it exactly.
                        byte[] data = new byte[packet.getSerializedSize()];
                        try {
                            packet.writeTo(CodedOutputByteBufferNano.newInstance(data));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // ParserUtils.parse renders the bytes as hex text, which is compared
                        // against the four fixed strings below.
                        String hex = ParserUtils.parse(data);
                        // Matching is on the full hex text, including the "(0x) " prefix and the
                        // dash separators, so it only hits when toHexString produces that exact
                        // format. Each hit replaces detail with a new Counter, which drops
                        // whatever was parsed. An unmatched packet leaves the alarm untouched.
                        if ("(0x) 08-08-10-0E-52-06-52-04-08-01-10-01".equals(hex)) {
                            alarm.enabled = true;
                            alarm.detail = new Counter();
                            alarm.detail.enabled = true;
                        } else if ("(0x) 08-08-10-0E-52-04-52-02-08-01".equals(hex)) {
                            alarm.enabled = true;
                            alarm.detail = new Counter();
                            alarm.detail.enabled = false;
                        } else if ("(0x) 08-08-10-0E-52-06-52-04-08-00-10-01".equals(hex)) {
                            alarm.enabled = false;
                            alarm.detail = new Counter();
                            alarm.detail.enabled = true;
                        } else if ("(0x) 08-08-10-0E-52-04-52-02-08-00".equals(hex)) {
                            alarm.enabled = false;
                            alarm.detail = new Counter();
                            alarm.detail.enabled = false;
                        }
                    }
                    // Reached whether or not a pattern matched, so the caller gets the alarm as
                    // decoded in the no-match case.
                    callback.onSuccess(alarm);
                    return;
                }
            }
        }
        callback.onError(res != null ? res.getCode() : 255);
    }

    /**
     * Sequence 11 writes FitnessData field8. queryHeartRateConfig reads the same field with
     * sequence 10. The callback fires before the success log line.
     */
    @Override
    public void writeHeartRateConfig(@NonNull Ping info, @NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 11;
        FitnessData fitnessData = new FitnessData();
        fitnessData.setField8(info);
        request.setFitnessData(fitnessData);
        this.wearApi.sendProto(request, true, res -> {
            if (res.isSuccess()) {
                callback.onSuccess(Boolean.TRUE);
                AppLogger.info(String.format("%s write heartDetectInfo success:%s", "|DEVICE|", info));
            } else {
                AppLogger.info(String.format("%s  write heartDetectInfo failure", "|DEVICE|"));
                callback.onError(res.getCode());
            }
        });
    }

    /**
     * Type 2, sequence 24 reads UserProfile from the MessageEnvelope. setUserProfile writes it
     * with sequence 25. A missing packet, message or profile gives onError.
     */
    public void getHeartDetectInfo(@NonNull Callback<UserProfile> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 24;
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                Envelope7 packet = res.getPacket();
                if (packet != null && packet.getMessage() != null) {
                    UserProfile body = packet.getMessage().getUserProfile();
                    if (body != null) {
                        callback.onSuccess(body);
                        return;
                    }
                }
            }
            callback.onError(res != null ? res.getCode() : 255);
        });
    }

    /**
     * Reads FitnessData field8 with sequence 10. On success the callback runs before the body is
     * logged.
     */
    @Override
    public void queryHeartRateConfig(@NonNull Callback<Ping> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 10;
        wearApi.sendProto(request, true, res -> {
            if (res.isSuccess()) {
                Envelope7 packet = res.getPacket();
                if (packet != null && packet.getFitnessData() != null) {
                    Ping body = packet.getFitnessData().getField8();
                    if (body != null) {
                        callback.onSuccess(body);
                        AppLogger.info(String.format("%s read heartDetectInfo success:%s", "|DEVICE|", body.toString()));
                        return;
                    }
                }
            }
            // Reached both for a failed result and for a successful one without the Ping body. In
            // the second case the result's own code is passed on.
            AppLogger.info(String.format("%s get heartDetectInfo failure", "|DEVICE|"));
            callback.onError(res.getCode());

        });
    }

    /**
     * Sequence 13 writes FitnessData field9. querySedentarySettings reads it back with sequence
     * 12.
     */
    @Override
    public void writeSedentarySettings(@NonNull Settings3 sedentarySettings, @NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 13;
        FitnessData fitnessData = new FitnessData();
        fitnessData.setField9(sedentarySettings);
        request.setFitnessData(fitnessData);
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                callback.onSuccess(Boolean.TRUE);
            } else {
                callback.onError(res != null ? res.getCode() : 255);
            }
        });
    }

    /**
     * The reply body is ignored. The answer is whether the request succeeded, and onError is not
     * called.
     */
    public void queryDoNotDisturb(@NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 100;
        getWearApi().sendProto(request, false, res -> {
            if (res.isSuccess()) {
                callback.onSuccess(true);
            } else {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * Unlike most queries, a failure or missing record calls onSuccess(null), so callers must
     * check for null rather than wait for onError.
     */
    public void queryDeviceInfo(@NonNull Callback<DeviceInfoRecord> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 99;
        getWearApi().sendProto(request, true, res -> {
            if (res.isSuccess() && res.getPacket() != null && res.getPacket().getMessage() != null
                    && res.getPacket().getMessage().getDeviceInfoMessage() != null) {
                callback.onSuccess(res.getPacket().getMessage().getDeviceInfoMessage());
            } else {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Asks the watch for its close-lock state (type 2, sequence 13). A failed request or a reply
     * without the state gives onError.
     */
    public void getDeviceInfo(@NonNull Callback<CloseLockStatus> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 13;
        getWearApi().sendProto(request, true, res -> {
            if (res.isSuccess() && res.getPacket() != null && res.getPacket().getMessage() != null
                    && res.getPacket().getMessage().getCloseLockStatus() != null) {
                callback.onSuccess(res.getPacket().getMessage().getCloseLockStatus());
            } else {
                // A successful reply without the state reports 255. A failed one reports its own
                // code.
                callback.onError(res.isSuccess() ? 255 : res.getCode());
            }
        });
    }

    /**
     * Sequence 17 writes FitnessData field11. queryStepTarget reads it with sequence 16.
     */
    @Override
    public void writeStepGoal(@NonNull Toggle config, @NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 17;
        FitnessData fitnessData = new FitnessData();
        fitnessData.setField11(config);
        request.setFitnessData(fitnessData);
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                callback.onSuccess(Boolean.TRUE);
            } else {
                callback.onError(res != null ? res.getCode() : 255);
            }
        });
    }

    /**
     * Succeeds only when the result, packet, FitnessData and field11 are all present. Otherwise
     * onError with the code, or 255 for a null result.
     */
    @Override
    public void queryStepTarget(@NonNull Callback<Toggle> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 16;
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess() && res.getPacket() != null && res.getPacket().getFitnessData() != null) {
                Toggle target = res.getPacket().getFitnessData().getField11();
                if (target != null) {
                    callback.onSuccess(target);
                    return;
                }
            }
            callback.onError(res != null ? res.getCode() : 255);
        });
    }

    /**
     * Sequence 8 reads FitnessData field7. writeSportRecordRequest writes the same field with
     * sequence 9.
     */
    @Override
    public void querySportRecords(@NonNull Callback<Chat> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 8;
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess() && res.getPacket() != null && res.getPacket().getFitnessData() != null) {
                Chat records = res.getPacket().getFitnessData().getField7();
                if (records != null) {
                    callback.onSuccess(records);
                    return;
                }
            }
            callback.onError(res != null ? res.getCode() : 255);
        });
    }

    /**
     * The write counterpart of querySportRecords, using sequence 9 and FitnessData field7.
     */
    @Override
    public void writeSportRecordRequest(@NonNull Chat sportRequest, @NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 9;
        FitnessData fitnessData = new FitnessData();
        fitnessData.setField7(sportRequest);
        request.setFitnessData(fitnessData);
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                callback.onSuccess(Boolean.TRUE);
            } else {
                callback.onError(res != null ? res.getCode() : 255);
            }
        });
    }

    /**
     * Sequence 19 writes FitnessData field12. queryWorldClock reads it with sequence 18.
     */
    @Override
    public void writeWorldClock(@NonNull Transfer transfer, @NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 19;
        FitnessData fitnessData = new FitnessData();

        fitnessData.setField12(transfer);

        request.setFitnessData(fitnessData);
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                callback.onSuccess(Boolean.TRUE);
            } else {
                callback.onError(res != null ? res.getCode() : 255);
            }
        });
    }

    /**
     * Needs a successful result, packet, FitnessData and field12. A missing part gives onError.
     */
    @Override
    public void queryWorldClock(@NonNull Callback<Transfer> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 18;
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess() && res.getPacket() != null && res.getPacket().getFitnessData() != null) {
                Transfer body = res.getPacket().getFitnessData().getField12();
                if (body != null) {
                    callback.onSuccess(body);
                    return;
                }
            }
            callback.onError(res != null ? res.getCode() : 255);
        });
    }

    /**
     * Sequence 21 writes FitnessData field13. queryGoalReminder reads it with sequence 20.
     */
    @Override
    public void writeReminder(@NonNull Notification2 reminders, @NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 21;
        FitnessData fitnessData = new FitnessData();
        fitnessData.setField13(reminders);
        request.setFitnessData(fitnessData);
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                callback.onSuccess(Boolean.TRUE);
            } else {
                callback.onError(res != null ? res.getCode() : 255);
            }
        });
    }

    /**
     * Reads field13 of FitnessData. A missing packet, FitnessData or field gives onError.
     */
    @Override
    public void queryGoalReminder(@NonNull Callback<Notification2> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 20;

        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                Envelope7 packet = res.getPacket();
                if (packet != null && packet.getFitnessData() != null) {
                    Notification2 result = packet.getFitnessData().getField13();
                    if (result != null) {
                        callback.onSuccess(result);
                        return;
                    }
                }
            }
            callback.onError(res != null ? res.getCode() : 255);
        });
    }

    /**
     * Uses type 2 and a MessageEnvelope rather than FitnessData. queryWatchDevices reads the same
     * WindowSetting with type 2, sequence 9.
     */
    @Override
    public void writeWatchFaceSetting(@NonNull WindowSetting watchFaceSetting, @NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 21;
        MessageEnvelope messageEnvelope = new MessageEnvelope();
        messageEnvelope.setWindowSetting(watchFaceSetting);
        request.setMessage(messageEnvelope);
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                callback.onSuccess(Boolean.TRUE);
            } else {
                callback.onError(res != null ? res.getCode() : 255);
            }
        });
    }

    /**
     * Reads FitnessData field9 with sequence 12, the counterpart of writeSedentarySettings.
     */
    @Override
    public void querySedentarySettings(@NonNull Callback<Settings3> callback) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 12;
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                Envelope7 packet = res.getPacket();
                if (packet != null && packet.getFitnessData() != null) {
                    Settings3 result = packet.getFitnessData().getField9();
                    if (result != null) {
                        callback.onSuccess(result);
                        return;
                    }
                }
            }
            callback.onError(res != null ? res.getCode() : 255);
        });
    }

    /**
     * Despite the name, the reply is read as a WindowSetting from the MessageEnvelope, the same
     * field writeWatchFaceSetting writes.
     */
    @Override
    public void queryWatchDevices(@NonNull Callback<WindowSetting> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 9;
        wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                Envelope7 packet = res.getPacket();
                if (packet != null && packet.getMessage() != null) {
                    WindowSetting result = packet.getMessage().getWindowSetting();
                    if (result != null) {
                        callback.onSuccess(result);
                        return;
                    }
                }
            }
            callback.onError(res != null ? res.getCode() : 255);
        });
    }

    /**
     * The answer is only whether type 2, sequence 16 succeeded. The reply body is not read and
     * onError is not used.
     */
    public void queryFeatureSupport(@NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 16;
        getWearApi().sendProto(request, false, res -> {
            if (res.isSuccess()) {
                callback.onSuccess(true);
            } else {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * Sends up to three independent requests of type 10, with sequence 0 for the current
     * conditions, 1 for daily and 2 for hourly. A null argument skips its send. Daily and hourly
     * both use setRange, so the sequence alone tells them apart. None has a reply handler.
     */
    public void handleWeather(LatestWeather weatherLatest, Range dailyForecast, Range hourlyForecast) {
        if (weatherLatest != null) {
            Envelope7 request = new Envelope7();
            request.type = 10;
            request.sequence = 0;
            Envelope9 envelope9 = new Envelope9();
            envelope9.setPoint(weatherLatest);
            request.setPayload12(envelope9);
            getWearApi().sendProto(request, false, null);
            Logger.info("handleWeather weatherLatest == " + new Gson().toJson(weatherLatest));
        }
        if (dailyForecast != null) {
            Envelope7 request = new Envelope7();
            request.type = 10;
            request.sequence = 1;
            Envelope9 envelope9 = new Envelope9();
            envelope9.setRange(dailyForecast);
            request.setPayload12(envelope9);
            getWearApi().sendProto(request, false, null);
            Logger.info("handleWeather dailyForecast == " + new Gson().toJson(dailyForecast));
        }
        if (hourlyForecast != null) {
            Envelope7 request = new Envelope7();
            request.type = 10;
            request.sequence = 2;
            Envelope9 envelope9 = new Envelope9();
            envelope9.setRange(hourlyForecast);
            request.setPayload12(envelope9);
            getWearApi().sendProto(request, false, null);
            Logger.info("handleWeather hourlyForecast == " + new Gson().toJson(hourlyForecast));
        }
    }

    /**
     * Type 11, sequence 1, with no reply handler. Type 11, sequence 4 is used by fetchStockSymbols
     * to read stock symbols.
     */
    public void setDialConfig(Item.ItemList list) {
        Envelope7 request = new Envelope7();
        request.type = 11;
        request.sequence = 1;
        Payload3 payload3 = new Payload3();
        payload3.setSecond(list);
        request.setPayload13(payload3);
        getWearApi().sendProto(request, false, null);
    }

    /**
     * Shares type 10 and the Envelope9 payload with handleWeather, using sequence 4 and the scale
     * field. No reply handler.
     */
    public void setBrightness(float scale) {
        Envelope7 request = new Envelope7();
        request.type = 10;
        request.sequence = 4;
        Envelope9 envelope9 = new Envelope9();
        envelope9.setScale(scale);
        request.setPayload12(envelope9);
        getWearApi().sendProto(request, false, null);
    }

    /**
     * Type 12, sequence 1, carrying the items in a Variant. No reply handler, so delivery is not
     * reported.
     */
    public void setSportSettings(CalendarProto.Items settings) {
        Envelope7 request = new Envelope7();
        request.type = 12;
        request.sequence = 1;
        Variant variant = new Variant();
        variant.setFirst(settings);
        request.setPayload14(variant);
        getWearApi().sendProto(request, false, null);
    }

    /**
     * Dismissed and posted notifications share type 7 and Envelope2, and differ only by id (1 here,
     * 0 for posted ones).
     */
    public void sendDismissedNotifications(DismissedNotification.AlertBody body) {
        Envelope7 request = new Envelope7();
        request.type = 7;
        request.sequence = 1;
        Envelope2 envelope2 = new Envelope2();
        envelope2.setAlert(body);
        request.setPayload9(envelope2);
        getWearApi().sendProto(request, false, null);
    }

    /**
     * No reply handler, so the caller learns nothing about delivery.
     */
    public void sendPostedNotifications(Notice.NoticeBody body) {
        Envelope7 request = new Envelope7();
        request.type = 7;
        request.sequence = 0;
        Envelope2 envelope2 = new Envelope2();
        envelope2.setNotice(body);
        request.setPayload9(envelope2);
        getWearApi().sendProto(request, false, null);
    }

    /**
     * Stored per device id. isCalendarSyncNeeded reads it back, but startSyncSettings reads
     * isSyncCalendarEnable, a separate preference.
     */
    public void setCalendarSync(boolean on) {
        BleSharePrefConfig.getInstance().setNeedSyncCalendar(getDid(), on);
    }

    /**
     * True only when the product has the "calendar" key and the stored flag for this device is
     * set.
     */
    public boolean isCalendarSyncNeeded() {
        return matchesKey("calendar") && BleSharePrefConfig.getInstance().isNeedSyncCalendar(getDid());
    }

    /**
     * Read back through isNeedSyncWeather inside isWeatherSyncNeeded.
     */
    public void setWeatherSync(boolean on) {
        BleSharePrefConfig.getInstance().setNeedSyncWeather(getDid(), on);
    }

    /**
     * A null argument is ignored, so this setter cannot clear the cache.
     */
    public void setSyncConfig(Priority syncConfig) {
        if (syncConfig != null) {
            this.syncConfig = syncConfig;
        }
    }

    public Priority getSyncConfig() {
        return syncConfig;
    }

    /**
     * Null is ignored; clearing goes through clearCachedSettings or mergeDeviceStatus.
     */
    public void setDeviceSettings(SystemWidget.Settings deviceSettings) {
        if (deviceSettings != null) {
            this.deviceSettings = deviceSettings;
        }
    }

    public SystemWidget.Settings getDeviceSettings() {
        return deviceSettings;
    }

    /**
     * The given name is stored with setFirmwareVersion on the object from getDeviceInfo().
     */
    public void setGoogleName(@NonNull String deviceName) {
        getDeviceInfo().setFirmwareVersion(deviceName);
    }

    /**
     * Type 2, sequence 25, the write counterpart of getHeartDetectInfo's sequence 24.
     */
    public void setUserProfile(@NonNull UserProfile userProfile, @NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 25;
        MessageEnvelope envelope = new MessageEnvelope();
        envelope.setUserProfile(userProfile);
        request.setMessage(envelope);
        this.wearApi.sendProto(request, true, res -> {
            if (res != null && res.isSuccess()) {
                callback.onSuccess(Boolean.TRUE);
            } else {
                callback.onError(res != null ? res.getCode() : 255);
            }
        });
    }

    /**
     * enabled is set to true whatever the alias, and there is no reply handler.
     */
    public void setDeviceAlias(String alias) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 4;
        DeviceAlias body = new DeviceAlias();
        body.enabled = true;
        body.alias = alias;
        MessageEnvelope envelope = new MessageEnvelope();
        envelope.setDeviceAlias(body);
        request.setMessage(envelope);
        getWearApi().sendProto(request, false, null);
    }

    /**
     * Type 2, sequence 5. The reply's DeviceResponse is passed back. A successful reply missing it
     * reports the result's code.
     */
    public void sendDeviceRequest(boolean enabled, int mode, String name, String content,
                                  @NonNull Callback<DeviceResponse> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 5;
        DeviceRequest body = new DeviceRequest();
        body.enabled = enabled;
        body.mode = mode;
        body.name = name;
        body.content = content;
        MessageEnvelope envelope = new MessageEnvelope();
        envelope.setDeviceRequest(body);
        request.setMessage(envelope);
        // Uses the timeout variant with 20000 as the limit. Only a non-null result is reported to
        // the callback.
        wearApi.sendProtoWithTimeout(request, true, res -> {
            if (res != null) {
                if (res.isSuccess() && res.getPacket() != null && res.getPacket().getMessage() != null
                        && res.getPacket().getMessage().getDeviceResponse() != null) {
                    callback.onSuccess(res.getPacket().getMessage().getDeviceResponse());
                } else {
                    callback.onError(res.getCode());
                }
            }
        }, 20000);
    }

    /**
     * Type 2, sequence 18 with payload5 set to 0. setCameraModeOn uses sequence 17 with payload5
     * set to 1. Failure is reported as onSuccess(false).
     */
    public void setCameraMode(@NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 18;
        MessageEnvelope envelope = new MessageEnvelope();
        envelope.setPayload5(0);
        request.setMessage(envelope);
        getWearApi().sendProto(request, false, res -> {
            if (res.isSuccess()) {
                callback.onSuccess(true);
            } else {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * Fire-and-forget counterpart of setCameraMode.
     */
    public void setCameraModeOn() {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 17;
        MessageEnvelope envelope = new MessageEnvelope();
        envelope.setPayload5(1);
        request.setMessage(envelope);
        getWearApi().sendProto(request, false, null);
    }

    /**
     * Order: base sync, the one-time calendar and weather switch push, the notification service
     * and job queue, then the session start when the product has that key and a session exists.
     */
    @Override
    protected void dispatchSyncList(@NonNull SyncResultListener listener) {
        super.dispatchSyncList(listener);
        startSyncSettings();
        startNotifyAndJobs();
        if (matchesKey("alexa_voice_service") && getAlexaSession() != null) {
            getAlexaSession().start();
        }
    }

    /**
     * True only for products with the "curse" key and with the per-device flag set.
     */
    public boolean isCurseSyncNeeded() {
        return matchesKey("curse") && BleSharePrefConfig.getInstance().isNeedSyncCurse(getDid());
    }

    /**
     * The argument is not read; every calendar counts as supported.
     */
    public boolean isCurseSupported(CurseCalendar curseCalendar) {

        return true;
    }

    /**
     * Each subscription sends a new request on an io thread and emits one Boolean on the main
     * thread, then completes.
     */
    public Observable<Boolean> setNfcEnabledAsync(boolean on) {
        return Observable.<Boolean>create(emitter -> sendNfcSwitch(on, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads nfc-config.json from the app's sub directory and sends each key with its value decoded
     * from hex as one Route, using type 13, sequence 1.
     */
    public void sendNfcConfig(@NonNull Callback<Boolean> callback) {

        Envelope7 request = new Envelope7();
        request.type = 13;
        request.sequence = 1;
        Envelope envelope = new Envelope();
        Map<String, String> configMap = loadNfcConfig();
        // A missing, empty or unparsable file reports onSuccess(false) before anything is sent.
        if (configMap == null || configMap.size() <= 0) {
            callback.onSuccess(false);
            return;
        }
        Route.RouteBuilder routeBuilder = new Route.RouteBuilder();
        // The array is sized from the map, and the loop fills indices 0 up to size minus 1 in the
        // map's key order.
        routeBuilder.routes = new Route[configMap.size()];

        Iterator<String> iterator = configMap.keySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            String tempKey = iterator.next();
            String tempValue = configMap.get(tempKey);
            // Commas, spaces and "0x" are stripped before decoding. For example "0x0A, 0x1B"
            // becomes "0A1B", which gives two bytes.
            tempValue = tempValue.replace(",", "").replace(" ", "").replace("0x", "");
            Logger.info(tempKey + ":" + tempValue);
            Route route = new Route();
            route.key = tempKey;
            route.value = ByteUtils.hexToBytes(tempValue);
            routeBuilder.routes[i] = route;
            i++;
        }
        envelope.setRoute(routeBuilder);
        request.setPayload15(envelope);
        getWearApi().sendProto(request, false, res -> {

            if (res.isSuccess()) {
                callback.onSuccess(true);
            } else {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * Returns null when the file is missing or empty, or when Gson cannot parse it. A JSON object
     * whose values are strings is expected.
     */
    private Map<String, String> loadNfcConfig() {
        String nfcConfigPath = FileUtil.getSubDir("nfc-config.json");
        String contentJson = readConfigFile(nfcConfigPath);
        if (TextUtils.isEmpty(contentJson)) {
            return null;
        }
        // Line breaks are removed before parsing.
        contentJson = contentJson.replace("\n", "");
        contentJson = contentJson.replace("\r", "");
        Gson gson = new Gson();
        Map<String, String> configMap = null;
        try {
            configMap = (Map<String, String>) gson.fromJson(contentJson, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configMap;
    }

    /**
     * Returns the file's lines joined with no separator, or null on a missing file or on any
     * exception. The reader is closed by try-with-resources.
     */
    private String readConfigFile(String configPath) {
        try {
            StringBuilder retString = new StringBuilder();
            File file = new File(configPath);
            // A missing file also shows a toast naming the root directory where it is expected.
            if (!file.exists()) {
                ToastUtil.showToast("Please place nfc-config.json in " + FileUtil.getRootDir());
                return null;
            }
            try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file));
                 BufferedReader br = new BufferedReader(inputStreamReader)) {
                String line;
                while ((line = br.readLine()) != null) {
                    retString.append(line);
                }
                return retString.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null argument is ignored. Use clearCachedSettings to drop the cache.
     */
    public void setStockInfo(StockEntry.Group stockInfo) {
        if (stockInfo != null) {
            this.stockInfo = stockInfo;
        }
    }

    public boolean isStockSupported() {
        return matchesKey("stock");
    }

    /**
     * Rebuilds the cached entries without every entry whose symbol equals the argument, so
     * duplicates are removed too. It changes only the local cache; nothing is sent to the watch.
     * With no cache or no entries it does nothing.
     */
    public void removeStockSymbol(String symbol) {
        if (stockInfo != null && stockInfo.entries != null) {
            List<StockEntry> symbolList = new ArrayList<>();
            for (StockEntry tmpSymbol : stockInfo.entries) {
                if (!tmpSymbol.symbol.equals(symbol)) {
                    symbolList.add(tmpSymbol);
                }
            }
            stockInfo.entries = symbolList.toArray(new StockEntry[0]);
        }
    }

    /**
     * Served from the cached stockInfo when present, otherwise fetched from the watch. Work runs
     * on io and results arrive on the main thread.
     */
    public Observable<List<StockEntry>> getStockList() {
        return Observable.<List<StockEntry>>create(s -> fetchStockSymbols(s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Type 13, sequence 2. Reports the success flag of the result, never onError.
     */
    public void queryWatchOnline(@NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 13;
        request.sequence = 2;
        getWearApi().sendProto(request, false, res -> callback.onSuccess(res.isSuccess()));
    }

    /**
     * Type 13, sequence 0, sending unit as the Envelope count field. A failure arrives as
     * onSuccess(false).
     */
    public void setWatchUnit(int unit, @NonNull Callback<Boolean> callback) {
        Envelope7 request = new Envelope7();
        request.type = 13;
        request.sequence = 0;
        Envelope envelope = new Envelope();
        envelope.setCount(unit);
        request.setPayload15(envelope);
        getWearApi().sendProto(request, false, res -> {
            if (res.isSuccess()) callback.onSuccess(true);
            else callback.onSuccess(false);
        });
    }

    /**
     * Type 8, sequence 38 with FitnessData field34. The reply handler logs the whole result as
     * JSON at warn level whatever its outcome.
     */
    public void syncWomenHealth(Session2 session2) {
        Envelope7 request = new Envelope7();
        request.type = 8;
        request.sequence = 38;
        FitnessData fitnessData = new FitnessData();
        fitnessData.setField34(session2);

        request.setFitnessData(fitnessData);
        getWearApi().sendProto(request, false,
                res -> Logger.warn("|DEVICE|",
                        "handleCurse::SYNC_WOMEN_HEALTH error result = " + new Gson().toJson(res)));
    }

    /**
     * Initializes the SportWearReceiver instance obtained for this model. destroy tears it down.
     */
    @Override
    protected void onSyncReady() {
        SportWearReceiver.getInstance(this).init();
    }

    protected void clearDeviceConfig() {
        BleSharePrefConfig.getInstance().removeAllConfigByDid(getDid());
    }

    /**
     * Stored preferences are cleared only when removeConfig is true. The ringtone stop and
     * receiver teardown happen in both cases.
     */
    @Override
    public void destroy(boolean removeConfig) {
        super.destroy(removeConfig);
        if (removeConfig) {
            clearDeviceConfig();
        }
        RingtonePlayer.stopFor(getDid());
        SportWearReceiver.getInstance(this).destroy();
    }

    /**
     * After a firmware upgrade the cached settings are dropped, so the next sync reads them anew.
     */
    public void resetState() {
        clearCachedSettings();
    }

    /**
     * Clearing syncStarted lets the next dispatchSyncList push the calendar and weather switches
     * again.
     */
    public void clearCachedSettings() {
        syncConfig = null;
        deviceSettings = null;
        stockInfo = null;
        syncStarted = false;
    }

    /**
     * Snapshots stockInfo first, because the volatile field can be cleared between the null check
     * and the read. On a miss the emitter completes later, from handleStockSymbolResult.
     */
    private void fetchStockSymbols(ObservableEmitter<List<StockEntry>> s) throws Exception {
        StockEntry.Group cached = stockInfo;
        if (cached == null) {
            Envelope7 request = new Envelope7();
            request.type = 11;
            request.sequence = 4;
            getWearApi().sendProto(request, true, res -> handleStockSymbolResult(s, res));
        } else {
            List<StockEntry> symbols = new ArrayList<>();
            if (cached.entries != null) {
                Collections.addAll(symbols, cached.entries);
            }
            s.onNext(symbols);
            s.onComplete();
        }
    }

    /**
     * Removes the listener from the same addresses registerConnectListener uses. The random
     * address is looked up again from PairPreferences.
     */
    @Override
    public void unregisterConnectListener() {
        BluetoothBridge.getInstance().removeConnectionListener(getAddress(), connectStatusListener);
        if (product.supportRandomMac) {
            String randomAddress = PairPreferences.getInstance().getPairedRandomAddress(getAddress());
            if (!TextUtils.isEmpty(randomAddress)) {
                BluetoothBridge.getInstance().removeConnectionListener(randomAddress, connectStatusListener);
            }
        }
    }

    /**
     * Listens on the public address and, for products with supportRandomMac, also on the paired
     * random address when one is stored. Called after a successful connect and from
     * mergeDeviceStatus.
     */
    public void registerConnectListener() {
        BluetoothBridge.getInstance().addConnectionListener(getAddress(), connectStatusListener);
        if (product.supportRandomMac) {
            String randomAddress = PairPreferences.getInstance().getPairedRandomAddress(getAddress());
            if (!TextUtils.isEmpty(randomAddress)) {
                BluetoothBridge.getInstance().addConnectionListener(randomAddress, connectStatusListener);
            }
        }
    }

    /**
     * Returns without calling the callback when the device is not bound. The outcome arrives
     * asynchronously through connectCallback.
     */
    @Override
    public void connect(boolean first, @NonNull ConnectCallback callback) {
        if (connectState.isNotBound()) {
            return;
        }
        // The callback argument is not used by startDiscovery.
        if (first) startDiscovery(callback);

        AsyncCallback<BluetoothGatt> connectCallback = new AsyncCallback<BluetoothGatt>() {
            @Override
            public void onProgress(int status) {
                if (connectState.isNotBound()) {
                    AppLogger.info("|DEVICE|connect onFailed isNotBound");
                    return;
                }
                AppLogger.info("|DEVICE|response onConnectFailure,status==" + status);

                // Statuses 22 and 19 each add a warning log. Every status, including these,
                // reaches callback.onFailure.
                if (status == 22) {
                    Logger.warn("|DEVICE|", "GATT_CONN_TERMINATE_LOCAL_HOST \n 手表端拒绝连接！");
                } else if (status == 19) {
                    Logger.warn("|DEVICE|", "GATT_CONN_TERMINATE_LOCAL_HOST \n 手机端拒绝连接！");
                }
                callback.onFailure(status);
            }

            @Override
            public void onResult(BluetoothGatt gatt) {
                if (connectState.isNotBound()) {
                    AppLogger.info("|DEVICE|connect response isNotBound");
                    return;
                }
                // The bound check is repeated because unbinding can happen while the connect is
                // pending. wearApi is resumed before checkUser sends its first request over it.
                wearApi.onResume();

                AppLogger.info("|DEVICE|response onConnectSuccess,addConnectStatusChangeListener");
                registerConnectListener();

                checkUser(callback);
            }
        };
        // Products with random MACs connect through connectRandomDevice, which also gets
        // getFirmwareVersion(). Both paths pass the UUID list and service-version pair, either of
        // which may be null.
        if (product.supportRandomMac) {
            BluetoothBridge.getInstance().connectRandomDevice(getAddress(), getFirmwareVersion(), false, buildPrivateUuidPairs(), buildServiceVersionPair(), connectCallback);
        } else {
            BluetoothBridge.getInstance().connect(getAddress(), false, buildPrivateUuidPairs(), buildServiceVersionPair(), connectCallback);
        }
    }

    /**
     * Applies an externally known status. Status 3 also resumes wearApi, and every call
     * re-registers the listener and resets the last sync time.
     */
    @SuppressLint("DefaultLocale")
    public void mergeDeviceStatus(int status) {
        AppLogger.info(String.format("%s mergeDeviceStatus:%d", "|DEVICE|", status));
        setConnectState(status);
        if (status == 3) {
            if (wearApi != null) {
                wearApi.onResume();
            }
        }
        registerConnectListener();
        SyncEngine.resetSyncLastTime(this);
        // Clears the same four fields as clearCachedSettings, so the next sync reads settings
        // again and pushes the switches again.
        syncConfig = null;
        deviceSettings = null;
        stockInfo = null;
        syncStarted = false;
    }

    /**
     * Accepts events for the public address matched exactly, or, for random-MAC products, the
     * paired random address matched ignoring case. Any other address, or null, is ignored.
     */
    private void onConnectStatusChanged(String address, int status) {
        if (address == null || !(address.equals(getAddress()) || (product.supportRandomMac && address.equalsIgnoreCase(PairPreferences.getInstance().getPairedRandomAddress(getAddress()))))) {
            return;
        }
        boolean isBLEConnected = (status == BluetoothAdapter.STATE_CONNECTED);
        // When the link state already matches isPaired(), only a connect in progress is handled. It
        // moves to state 4, and a reconnect is requested only while the device is active.
        if (isBLEConnected == isPaired()) {
            AppLogger.info(String.format("%s ble onConnectStatusChanged is same :%s,%b,status==%d", "|DEVICE|CONNECT|", address, isBLEConnected, getConnectState()));
            if (isConnecting()) {
                if (isActive()) {
                    setConnectState(4);
                    DeviceConnectManager.getInstance().connectIfPossible(this, 106);
                } else {
                    setConnectState(4);
                }
            }
            return;
        }
        AppLogger.info("|DEVICE|CONNECT|" + String.format("ble onConnectStatusChanged:%s,%b", address, isBLEConnected));
        // Only a disconnect acts here. A connect that differs from isPaired() is just logged.
        if (status == BluetoothAdapter.STATE_DISCONNECTED) {
            // This is the two-argument overload taking the device id and a boolean, not a
            // recursive call to this method.
            onConnectStatusChanged(getDid(), false);

            RingtonePlayer.stopFor(getDid());
            Map<String, Releasable> handlers = this.featureHandlers;
            if (handlers != null && handlers.size() > 0) {
                // The handlers are copied into a list first, so a release() that changes
                // featureHandlers does not disturb the loop.
                List<Releasable> releases = new ArrayList<>(this.featureHandlers.values());
                for (Releasable handler : releases) {
                    handler.release();
                }
            }
            // A reconnect is requested only while the device is active.
            if (isActive()) {
                DeviceConnectManager.getInstance().startReconnect(this, false);
            }
        }
    }

    /**
     * Starts a Bluetooth discovery and cancels it right away when the start succeeded. Any
     * exception, including a null adapter on hardware without Bluetooth, is logged and swallowed.
     */
    private void startDiscovery(ConnectCallback callback) {
        Logger.debug("|DEVICE|", "discovery");
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.startDiscovery()) {
                adapter.cancelDiscovery();
            }
        } catch (Exception e) {
            Logger.error("|DEVICE|", e);
        }
    }

    /**
     * The server unbind runs first, and its result then decides the local cleanup in
     * handleAccountResult.
     */
    @Override
    public Observable<MaiCommonResult<Boolean>> unbindDevice() {
        return MaiApiRequests.debindWatchDevice(getDid()).flatMap(t -> handleAccountResult(t));
    }

    /**
     * A failed server result passes through unchanged. On success, an unpaired watch has its bonds
     * removed at once. A paired watch is first told through sendMaiRequest, and the bonds are
     * removed when it answers.
     */
    private Observable<MaiCommonResult<Boolean>> handleAccountResult(MaiCommonResult<Boolean> result) {
        if (result.isSuccess()) {
            if (!isPaired()) {
                BluetoothUtils.removeBondByAddress(getAddress());
                if (product.supportRandomMac) {
                    String randomAddress = PairPreferences.getInstance().getPairedRandomAddress(getAddress());
                    if (!TextUtils.isEmpty(randomAddress)) {
                        BluetoothUtils.removeBondByAddress(randomAddress);
                    }
                }

                return Observable.just(result);
            } else {
                return Observable.create(s -> sendMaiRequest(result, s));
            }
        }

        return Observable.just(result);
    }

    /**
     * Type 2, sequence 0 with payload1 set to 1. The server result is emitted only after the
     * watch's reply arrives.
     */
    private void sendMaiRequest(MaiCommonResult<Boolean> result, ObservableEmitter<MaiCommonResult<Boolean>> s) throws Exception {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 0;
        MessageEnvelope envelope = new MessageEnvelope();
        envelope.setPayload1(1);
        request.setMessage(envelope);
        getWearApi().sendProto(request, false, res -> completeBindResult(s, result, res));
    }

    /**
     * The watch's reply is not inspected. The bonds are removed and the server result is emitted
     * whatever the reply says.
     */
    private void completeBindResult(ObservableEmitter<MaiCommonResult<Boolean>> s, MaiCommonResult<Boolean> result, WearApiResult res) {
        BluetoothUtils.removeBondByAddress(getAddress());
        if (product.supportRandomMac) {
            String randomAddress = PairPreferences.getInstance().getPairedRandomAddress(getAddress());
            if (!TextUtils.isEmpty(randomAddress)) {
                BluetoothUtils.removeBondByAddress(randomAddress);
            }
        }
        s.onNext(result);
        s.onComplete();
    }

    /**
     * Builds the BLE session from the device id, address and the product's private UUIDs and
     * default service version.
     */
    @Override
    protected WearApiBase createWearApi() {
        return new BleWearSession(getDid(), getAddress(), getProduct().privateUUID, getProduct().defaultServiceVersion);
    }

    /**
     * First step of the handshake: a type 3, sequence 0 request sent with sendTyped and 5 as the
     * first argument, like the other handshake steps.
     */
    private void checkUser(@NonNull ConnectCallback callback) {
        AppLogger.info("|DEVICE|to checkUser");
        Envelope7 request = new Envelope7();
        request.type = 3;
        request.sequence = 0;
        getWearApi().sendTyped(5, request, true, res -> verifyUser(callback, res));
    }

    /**
     * A container reporting a different user fails with 103. A failed result or a missing
     * container fails with 102.
     */
    private void verifyUser(@NonNull ConnectCallback callback, WearApiResult res) {
        AppLogger.info("|DEVICE|verifyUser:" + new Gson().toJson(res));
        if (res.isSuccess()) {
            if (res.getPacket() != null && res.getPacket().getContainer() != null) {
                if (!res.getPacket().getContainer().isUserMatched()) {
                    callback.onFailure(103);
                } else {
                    authSync(callback);
                }
            } else {
                callback.onFailure(102);
            }
        } else {
            callback.onFailure(102);
        }
    }

    /**
     * With no logged-in user it fails with 102 before sending anything. Otherwise it sends the
     * user id both in plain form and encrypted with the device's AES key, together with system
     * info built from the device type and module.
     */
    private void authSync(@NonNull ConnectCallback callback) {
        AppLogger.info("|DEVICE|to authSync");
        UserToken user = LoginManager2.getInstance().getUser();
        if (user == null) {
            callback.onFailure(102);
        } else {
            Envelope7 request = new Envelope7();
            request.type = 3;
            request.sequence = 3;
            byte[] secretData = new byte[0];
            try {
                secretData = AesCipherUtils.encryptText(getDeviceInfo().getAesKey(), String.valueOf(user.userID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AuthSyncRequest authSyncRequest = new AuthSyncRequest();
            authSyncRequest.encryptedUserId = secretData;
            authSyncRequest.userId = user.userID;
            authSyncRequest.systemInfo = AppUtils.buildSystemInfo(getDeviceType(), getDeviceModule());
            Container container = new Container();
            container.setRequest(authSyncRequest);
            request.setContainer(container);
            getWearApi().sendTyped(5, request, true, res -> handleAuthSyncResult(callback, res));
        }
    }

    /**
     * A container with a command starts the server challenge. An error fails with 102, with a
     * toast in debug builds for error code 4. A result fails with 102 unless its success flag is
     * set. A container with none of these counts as success.
     */
    private void handleAuthSyncResult(@NonNull ConnectCallback callback, WearApiResult res) {
        AppLogger.info("|DEVICE|authSync:" + new Gson().toJson(res));
        if (res.isSuccess()) {
            if (res.getPacket() != null && res.getPacket().getContainer() != null) {
                if (res.getPacket().getContainer().getCommand() != null) {
                    startAuthFlow(callback, res.getPacket().getContainer().getCommand());
                } else {
                    if (res.getPacket().getContainer().getError() != null) {
                        if (res.getPacket().getContainer().getError().code == 4) {
                            if (AppInfo.isDebugBuild()) {
                                ToastUtil.showToast("USER_ID_NOT_MATCH");
                            }
                        }
                        callback.onFailure(102);
                    } else {
                        if (res.getPacket().getContainer().getResult() != null) {
                            if (res.getPacket().getContainer().getResult().success) {
                                int status = res.getPacket().getContainer().getResult().status;
                                callback.onSuccess();
                            } else {
                                callback.onFailure(102);
                            }
                        } else {
                            callback.onSuccess();
                        }
                    }
                }
            } else {
                callback.onFailure(102);
            }
        } else {
            callback.onFailure(102);
        }
    }

    /**
     * Sends the challenge id and data to the server under the session's device name.
     */
    private void startAuthFlow(@NonNull ConnectCallback callback, Command command) {
        AppLogger.info("|DEVICE|authStart");
        if (authDisposable != null) {
            authDisposable.dispose();
        }

        // command.data is Base64-encoded before being sent to the server. A network error
        // ends the chain with 102.
        authDisposable = MaiApiRequests.challengeAuth(getWearApi().getDeviceName(), command.challengeId, ByteCodec.encode(command.data))
                .subscribe(res -> handleChallengeResult(callback, res), e -> callback.onFailure(102));
    }

    /**
     * A null, failed or bodiless server result fails with 102. Otherwise the body is cast to
     * ChallengeAuthResponse and passed to the watch.
     */
    private void handleChallengeResult(@NonNull ConnectCallback callback, MaiCommonResult challengeRes) throws Exception {
        if (challengeRes == null || !challengeRes.isSuccess() || challengeRes.resultBodyObject == null) {
            callback.onFailure(102);
        } else {
            sendChallengeAuth(callback, (MaiWatchModel.ChallengeAuthResponse) challengeRes.resultBodyObject);
        }
    }

    /**
     * Type 3, sequence 2 returns the server's answer to the watch in a Command container, with the
     * same system info as authSync.
     */
    private void sendChallengeAuth(@NonNull ConnectCallback callback, MaiWatchModel.ChallengeAuthResponse response) {
        AppLogger.info("|DEVICE|sendAuthResult");
        Envelope7 request = new Envelope7();
        request.type = 3;
        request.sequence = 2;
        Command command = new Command();
        // The server's Base64 response body is decoded to bytes for the watch.
        command.data = ByteCodec.decode(response.challengeRespBody);
        command.systemInfo = AppUtils.buildSystemInfo(getDeviceType(), getDeviceModule());
        Container container = new Container();
        container.setCommand(command);
        request.setContainer(container);
        getWearApi().sendTyped(5, request, true, res -> handleAuthResponse(callback, response, res));
    }

    /**
     * Success needs a successful result with a container and no error, and either no result part
     * or one whose success flag is set. Everything else fails with 102.
     */
    private void handleAuthResponse(@NonNull ConnectCallback callback, MaiWatchModel.ChallengeAuthResponse response, WearApiResult res) {
        AppLogger.info("|DEVICE|sendAuthResult:" + new Gson().toJson(res));
        if (res.isSuccess() && res.getPacket() != null && res.getPacket().getContainer() != null
                && res.getPacket().getContainer().getError() == null) {
            if (res.getPacket().getContainer().getResult() != null && !res.getPacket().getContainer().getResult().success) {
                callback.onFailure(102);
                return;
            }
            if (res.getPacket().getContainer().getResult() != null) {
                int status = res.getPacket().getContainer().getResult().status;
            }
            // The callback runs before the new key is stored with DeviceManager, so code inside
            // onSuccess that reads the key there still sees the old one. Only a BleWearSession
            // receives the key through setDeviceName.
            callback.onSuccess();
            DeviceManager.getInstance().setDeviceAesKey(getDid(), response.aesKey);
            if (getWearApi() != null && getWearApi() instanceof BleWearSession) {
                ((BleWearSession) getWearApi()).setDeviceName(response.aesKey);
            }
        } else {
            callback.onFailure(102);
        }
    }

    /**
     * Pairs each non-empty characteristic UUID with the service UUID, in this order: protoTX,
     * protoRX, fitness, voice, mass, otaTX, otaRX, authTX, authRX. Returns null when there is no
     * service or no characteristic. Malformed UUID text makes UUID.fromString throw
     * IllegalArgumentException.
     */
    private List<Pair<UUID, UUID>> buildPrivateUuidPairs() {
        ProductModel.PrivateUUID privateUUID = getProduct().privateUUID;
        if (privateUUID == null || TextUtils.isEmpty(privateUUID.service)) {
            return null;
        }
        UUID serviceUUID = UUID.fromString(privateUUID.service);
        List<Pair<UUID, UUID>> result = new ArrayList<>();
        if (!TextUtils.isEmpty(privateUUID.protoTX)) {
            result.add(new Pair<>(serviceUUID, UUID.fromString(privateUUID.protoTX)));
        }
        if (!TextUtils.isEmpty(privateUUID.protoRX)) {
            result.add(new Pair<>(serviceUUID, UUID.fromString(privateUUID.protoRX)));
        }

        if (!TextUtils.isEmpty(privateUUID.fitness)) {
            result.add(new Pair<>(serviceUUID, UUID.fromString(privateUUID.fitness)));
        }
        if (!TextUtils.isEmpty(privateUUID.voice)) {
            result.add(new Pair<>(serviceUUID, UUID.fromString(privateUUID.voice)));
        }
        if (!TextUtils.isEmpty(privateUUID.mass)) {
            result.add(new Pair<>(serviceUUID, UUID.fromString(privateUUID.mass)));
        }

        if (!TextUtils.isEmpty(privateUUID.otaTX)) {
            result.add(new Pair<>(serviceUUID, UUID.fromString(privateUUID.otaTX)));
        }
        if (!TextUtils.isEmpty(privateUUID.otaRX)) {
            result.add(new Pair<>(serviceUUID, UUID.fromString(privateUUID.otaRX)));
        }

        if (!TextUtils.isEmpty(privateUUID.authTX)) {
            result.add(new Pair<>(serviceUUID, UUID.fromString(privateUUID.authTX)));
        }
        if (!TextUtils.isEmpty(privateUUID.authRX)) {
            result.add(new Pair<>(serviceUUID, UUID.fromString(privateUUID.authRX)));
        }

        // An empty list is turned into null, the same value the missing-service case returns.
        return result.isEmpty() ? null : result;
    }

    /**
     * Returns a pair only when both service and serviceVersion are set, otherwise null.
     */
    private Pair<UUID, UUID> buildServiceVersionPair() {
        ProductModel.PrivateUUID privateUUID = getProduct().privateUUID;
        if (privateUUID == null || TextUtils.isEmpty(privateUUID.service)) {
            return null;
        }
        UUID serviceUUID = UUID.fromString(privateUUID.service);
        if (!TextUtils.isEmpty(privateUUID.serviceVersion)) {
            return new Pair<>(serviceUUID, UUID.fromString(privateUUID.serviceVersion));
        }
        return null;
    }

    /**
     * A successful reply without payload13 emits an empty list and leaves the cache unchanged.
     * With payload13, the submessage replaces stockInfo. A failed reply signals onError instead of
     * an empty list.
     */
    private void handleStockSymbolResult(ObservableEmitter<List<StockEntry>> s, WearApiResult res) {
        List<StockEntry> symbols = new ArrayList<>();
        if (res.isSuccess()) {
            if (res.getPacket().getPayload13() != null) {
                this.stockInfo = res.getPacket().getPayload13().getSubmessage();
                if (this.stockInfo.entries != null) {
                    Collections.addAll(symbols, this.stockInfo.entries);
                }
            }
            s.onNext(symbols);
            s.onComplete();
        } else {
            s.onError(new RuntimeException("getStockSymbolList"));
        }
    }

    /**
     * Type 7, sequence 8 writes the switch. querySyncSwitch reads it back with sequence 7. Emits
     * the success flag, then completes.
     */
    private void sendNfcSwitch(boolean on, ObservableEmitter<Boolean> e) throws Exception {
        Envelope7 request = new Envelope7();
        request.type = 7;
        request.sequence = 8;
        Envelope2 response = new Envelope2();
        response.setNfcEnabled(on);
        request.setPayload9(response);
        getWearApi().sendProto(request, true, res -> {
            e.onNext(res.isSuccess());
            e.onComplete();
        });
    }

    /**
     * A failed reply or a missing payload9 emits false rather than an error, so subscribers cannot
     * tell failure from a disabled switch.
     */
    private void querySyncSwitch(ObservableEmitter<Boolean> e) throws Exception {
        Envelope7 request = new Envelope7();
        request.type = 7;
        request.sequence = 7;
        getWearApi().sendProto(request, true, res -> {
            if (res.isSuccess() && res.getPacket() != null && res.getPacket().getPayload9() != null) {
                e.onNext(res.getPacket().getPayload9().getEnabled());
            } else {
                e.onNext(false);
            }
            e.onComplete();
        });
    }

    /**
     * Each subscription sends a new read request on io and delivers the one Boolean on the main
     * thread.
     */
    public Observable<Boolean> queryRemoteSwitch() {
        return Observable.<Boolean>create(s -> querySyncSwitch(s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Starts the notification sync service with the application context, then queues a sync job
     * with false as its argument.
     */
    private void startNotifyAndJobs() {
        NotifySyncService.start(WearableApplication.getInstance());

        SyncJobService.enqueueSync(false);
    }

    /**
     * Runs once until syncStarted is reset. Each switch is sent only when the product has the
     * matching key.
     */
    private void startSyncSettings() {
        if (syncStarted) {
            return;
        }
        syncStarted = true;
        if (matchesKey("calendar")) {
            sendCalendarSyncSwitch(BleSharePrefConfig.getInstance().isSyncCalendarEnable(getDid()));
        }

        if (matchesKey("weather")) {
            sendWeatherSyncSwitch(isWeatherSyncNeeded());
        }
    }

    /**
     * Needs the "weather" key, the per-device weather flag, and either phone-location weather or a
     * stored city. For example: key present, flag set, location off and city empty gives false.
     */
    public boolean isWeatherSyncNeeded() {
        boolean supported = matchesKey("weather");
        boolean needSyncWeather = BleSharePrefConfig.getInstance().isNeedSyncWeather(getDid());
        boolean needSync = needSyncWeather && (BleSharePrefConfig.getInstance().isMobileLocationWeather(getDid()) ||
                !TextUtils.isEmpty(BleSharePrefConfig.getInstance().getWeatherCityInfo(getDid())));
        Logger.info("isSyncWeather supportWeather == " + supported + " needSyncWeather == " + needSync);
        return supported && needSync;
    }

    /**
     * The bind key is the class name of BleDeviceFragment.
     */
    @Override
    public String getBindKey() {
        return BleDeviceFragment.class.getName();
    }
}
