/*
 * Base model for one paired wearable: it keeps the device's connection info, connect state,
 * feature handlers and a wear API session, and turns app requests into protocol packets sent
 * through that session. updateFromDevice loads stored watch info and creates the wear API, and the
 * subclass's onSyncReady is then called; setCurrent hands the model to DeviceSyncManager, which
 * calls startSync to run each queued sync id through dispatchSync. Sync results go back through
 * SyncResultListener, while battery and connect-state changes also go to weakly held listeners per
 * DeviceEvent. Watch-face and Alexa calls are forwarded to handlers built from product.features
 * and do nothing, or return null, when the product lacks them. destroy undoes the registration,
 * wear API and time receiver set up along the way.
 */
package com.mibetro.sport.common.device.model;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.logger.AppLogger;
import log.Logger;
import app.proto.messages.AvsMessage;
import app.proto.messages.BatteryStatus;
import app.proto.messages.Command;
import app.proto.messages.Container;
import app.proto.messages.DeviceInfoRecord;
import app.proto.messages.FitnessData;
import app.proto.messages.Envelope7;
import app.proto.messages.Envelope9;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.MonitorSwitch;
import app.proto.messages.Options;
import app.proto.messages.Payload;
import app.proto.messages.Setting;
import app.proto.messages.Settings2;
import app.proto.messages.Summary;
import app.proto.messages.Variant;
import app.quarerio.Releasable;
import app.quarerio.ResourceReleaser;
import app.quarerio.alexa.AlexaService;
import app.quarerio.alexa.AlexaServiceImpl;
import app.quarerio.watchface.WatchFaceCapacity;
import app.quarerio.watchface.WatchFaceCapacityImpl;
import app.quarerio.watchface.WatchFaceCapacityV1Impl;
import app.device.sync.DeviceSyncManager;
import app.device.sync.DeviceSyncStep;
import app.device.sync.SyncResultListener;
import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;
import app.util.VersionUtils;
import app.fitness.api.MaiApiRequests;
import app.bridge.AppConfigBridge;
import app.wear.mass.MassDataSender;
import app.wear.mass.listener.SendListener;
import app.device.watch.WatchInfoRepository;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.MaiUserInfo;
import com.mibetro.sport.common.db.table.WatchInfo;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.helper.model.DeviceState;
import com.mibetro.sport.common.device.model.connection.DeviceConnectionInfo;
import com.mibetro.sport.common.device.model.connection.ValueTracker;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.device.helper.model.DeviceEvent;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.home.devices.ble.avs.AvsManager;
import com.mibetro.sport.home.devices.ble.setting.presenter.LanguagePackagePresenter;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.ActionCallback;
import com.mibetro.sport.wear.api.BleWearSession;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备的基类
 */
public abstract class BaseDeviceModel implements DeviceModel2, DeviceSyncStep {
    /**
     * Set by markReAdd, cleared by disconnect, and returned by isReAdded.
     */
    protected boolean reAdd = false;
    /**
     * Set by setCurrent and read by isActive.
     */
    private boolean connected;
    /**
     * Listeners per event, held through weak references so a registered consumer does not stay
     * alive because of this model. Cleared references are pruned whenever a list is walked. Only
     * DEVICE_BATTERY and DEVICE_STATUS are fired from this class.
     */
    private final Map<DeviceEvent, List<WeakReference<Consumer<Object>>>> eventListeners = new HashMap<>();
    /**
     * Filled once by initFeatures with at most two entries, keyed "watch_face" and
     * "alexa_voice_service"; each delegating method looks its key up and checks the handler type
     * with instanceof before calling it.
     */
    protected Map<String, Releasable> featureHandlers;
    /**
     * Shared holder for did, MAC, names, versions, channel and battery level; the final getters
     * read from it, and loadWatchInfo, onDeviceInfoResult and onBatteryResult write into it.
     */
    private DeviceConnectionInfo deviceInfo = new DeviceConnectionInfo();
    /**
     * Cache for getDeviceConfig; stays null until a matching config is found.
     */
    private AppConfig.DeviceConfig deviceConfig;
    /**
     * Starts at 0. Status listeners hear only changes made through setConnectState.
     */
    protected DeviceState connectState = new DeviceState(0);
    /**
     * Created by initWearApi through the subclass's createWearApi and detached and nulled by
     * releaseWearApi. Several send methods use this field directly and so need updateFromDevice to
     * have run first.
     */
    protected WearApiBase wearApi;
    /**
     * getAllIds drives dispatchSyncList and getSyncTypes. getForcedIds feeds
     * getForceSyncTypes.
     */
    protected ValueTracker syncCommands = new ValueTracker();
    /**
     * Registered with the application context in the constructor and unregistered in
     * releaseTimeReceiver, which destroy calls.
     */
    private BroadcastReceiver timeReceiver;
    protected ProductModel.Product product;

    /**
     * The three init calls run during construction, so subclass overrides of initSyncCommands or
     * initFeatures run before the subclass's own field initializers. product must be set first
     * because both read product.features.
     */
    protected BaseDeviceModel(@NonNull ProductModel.Product product) {
        this.product = product;
        initSyncCommands();
        initFeatures();
        registerTimeReceiver();
    }

    /**
     * Reports the connected firmware version to the server for this did; the result and any error
     * are both dropped, so this never affects the caller.
     */
    @SuppressLint("CheckResult")
    private void reportDeviceInfo(DeviceInfoRecord info) {
        MaiApiRequests
                .reportWatchConnected(getDid(), info.firmwareVersion)
                .subscribe(apiResultBindCallback -> {
                }, throwable -> {
                });
    }

    /**
     * onDetach comes before nulling so the session can tear down while still reachable; a second
     * call is a no-op because of the null check.
     */
    private void releaseWearApi() {
        if (wearApi != null) {
            wearApi.onDetach();
            wearApi = null;
        }
    }

    /**
     * Maps a sync id to its sync method: 2 watch faces, 3 battery, 5 time, 6 user profile, 7
     * language. Id 1, which initSyncCommands also adds, has no case here and falls through with no
     * action and no listener call.
     */
    private void dispatchSync(int i, SyncResultListener listener) {
        switch (i) {
            case 2:
                syncWatchFaces(listener);
                break;
            case 3:
                syncBattery(listener);
                break;

            case 5:
                syncTime(listener);
                break;

            case 6:
                syncUserProfile(listener);
                break;
            case 7:
                syncLanguage(listener);
                break;
        }
    }

    /**
     * An existing session is kept; onSyncReady is called on every call, whether or not a new
     * session was created.
     */
    private void initWearApi() {
        if (wearApi == null) {
            wearApi = createWearApi();
        }
        onSyncReady();
    }

    /**
     * 同步多语言：仅从未手动设置
     */
    private void syncLanguage(SyncResultListener listener) {
        // A new presenter is built per call, keyed by this device's did.
        LanguagePackagePresenter languagePackagePresenter = new LanguagePackagePresenter(getDid());

        // Only when the device follows the system language is anything sent; otherwise this
        // returns without calling the listener for id 7.
        if (languagePackagePresenter.isFollowSystemLang()) {
            languagePackagePresenter.attachView(null);
            languagePackagePresenter.setFollowSystemLang(new ActionCallback() {
                @Override
                public void onError(int errCode) {
                    Logger.warn("|DEVICE|", "syncLanguage error " + errCode);
                    if (listener != null) {
                        listener.onError(BaseDeviceModel.this, 7);
                    }
                }

                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onSuccess(BaseDeviceModel.this, 7, null);
                    }
                }
            });
        }
    }

    /**
     * Sends the time request without waiting for a reply-type flag (false) and reports id 5
     * through onSyncTimeResult. Called with a null listener from TimeBroadcastReceiver, which
     * onSyncTimeResult tolerates.
     */
    private void syncTime(SyncResultListener listener) {
        Envelope7 e = new Envelope7();
        e.type = 2;
        e.sequence = 3;

        WearApiBase wearApiBase = getWearApi();
        wearApiBase.sendProto(e, false, result -> {
            onSyncTimeResult(listener, result);
        });
    }

    private void writeUserProfile(MaiUserInfo mMaiUserInfo, SyncResultListener listener) {
        // Sends two packets: first the weight and length unit settings, fire-and-forget, then the
        // body and goal values, whose reply alone decides success for sync id 6.
        if (mMaiUserInfo == null) {
            throw new IllegalArgumentException("profile can not be null");
        }
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 2;
        wearPacket.sequence = 115;

        MessageEnvelope messageEnvelope = new MessageEnvelope();

        Setting.SettingList settingList = new Setting.SettingList();
        settingList.items = new Setting[2];
        settingList.items[0] = new Setting();
        settingList.items[0].mode = 2;
        // Level 0 only when the stored unit is exactly "metric"; null or any other string gives 1.
        // Item 0 takes the weight unit and item 1 the length unit.
        settingList.items[0].level = "metric".equals(mMaiUserInfo.realmGet$publicWeightUnit()) ? 0 : 1;
        settingList.items[1] = new Setting();
        settingList.items[1].mode = 0;
        settingList.items[1].level = "metric".equals(mMaiUserInfo.realmGet$publicLengthUnit()) ? 0 : 1;

        messageEnvelope.setPayload72(settingList);

        wearPacket.setMessage(messageEnvelope);
        // No callback: a failure of the unit packet is not reported to the listener.
        wearApi.sendProto(wearPacket, false, null);


        Envelope7 env = new Envelope7();
        env.type = 8;
        env.sequence = 0x0;

        Settings2 settings2 = new Settings2();
        settings2.birth = mMaiUserInfo.birthToInt();
        settings2.height = mMaiUserInfo.heightToIntByUnit();
        settings2.weight = mMaiUserInfo.weightToFloat();
        settings2.sex = mMaiUserInfo.sexToInt();
        settings2.maxHeartRate = mMaiUserInfo.maxHeartRate();
        // steps and highIntensity are narrowed to int by cast, so values above Integer.MAX_VALUE
        // wrap.
        settings2.steps = (int) mMaiUserInfo.realmGet$steps();
        settings2.activeCalories = mMaiUserInfo.realmGet$activeCalories();
        settings2.validStand = mMaiUserInfo.realmGet$validStand();
        settings2.sleep = mMaiUserInfo.realmGet$sleep();
        settings2.highIntensity = (int) mMaiUserInfo.realmGet$highIntensity();

        FitnessData m = new FitnessData();
        m.setField1(settings2);
        env.setFitnessData(m);

        WearApiBase wearApiBase = getWearApi();
        // The second packet asks for a reply (true), and onProfileWritten then reports id 6 and
        // records the did in the database on success.
        wearApiBase.sendProto(env, true, result -> onProfileWritten(listener, result));
    }

    /**
     * 注册时间间接回调
     */
    private void registerTimeReceiver() {
        // Listens for both clock and time-zone changes; TimeBroadcastReceiver tells the two apart
        // by action.
        timeReceiver = new TimeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        WearableApplication.getInstance().registerReceiver(timeReceiver, intentFilter);
    }

    /**
     * 加载数据库中的信息
     */
    private void loadWatchInfo() {
        // With no stored record for this did, deviceInfo keeps whatever it held before.
        WatchInfo localInfo = WatchInfoRepository.findByDid(getDid());

        if (localInfo != null) {
            deviceInfo.setDeviceChannel(localInfo.realmGet$deviceChannel());
            deviceInfo.ignoreSerialNumber(localInfo.realmGet$serialNumber());
            deviceInfo.setFirmwareVersion(localInfo.realmGet$firmwareVersion());
            deviceInfo.setFitnessHeadVersion(localInfo.realmGet$fitnessHeadVersion());
        }
    }

    /**
     * 把服务端返回的十六进制数据下发到设备
     */
    private void onDeviceInfoResultBridge(MaiCommonResult<String> apiResultBindCallback) throws Exception {
        // Only a successful result with a non-empty body is forwarded; otherwise nothing is sent
        // to the device.
        if (apiResultBindCallback.isSuccess() && !TextUtils.isEmpty(apiResultBindCallback.resultBodyObject)) {
            Envelope7 e = new Envelope7();
            e.type = 3;
            e.sequence = 16;
            Container container = new Container();
            Payload payload = new Payload();
            // The server body is a hex string, turned into raw bytes and placed as the container
            // payload.
            byte[] bytes = com.xiaomi.miot.ble.channel.BleChannel.hexToBytes(apiResultBindCallback.resultBodyObject);
            Logger.debug("|DEVICE|", com.xiaomi.miot.ble.channel.BleChannel.toHexString(bytes));
            payload.data = bytes;
            container.setPayload(payload);
            e.setContainer(container);
            // Sent through sendTyped rather than sendProto, and the reply is only logged.
            wearApi.sendTyped(5, e, false, result -> Logger.info("|DEVICE|", result));
        }
    }


    /**
     * Last step of fetchUpgradeInfo: a failed server result throws, which surfaces as an onError
     * in the stream. A null or invalid info is returned as is, with needUpdate untouched.
     */
    private MaiWatchModel.UpgradeInfo parseUpgradeInfo(MaiCommonResult<MaiWatchModel.UpgradeInfo> result) throws Exception {
        Logger.debug("|DEVICE|", "checkNewRomFromApp map: " + new Gson().toJson(result));

        if (!result.isSuccess()) {
            throw new RuntimeException("checkNewRomFromApp map error");
        }

        MaiWatchModel.UpgradeInfo info = result.resultBodyObject;

        if (info != null && info.isValid()) {
            final String to = info.version;
            final String from = getModel();

            // A forced upgrade on a WearDeviceModel sets that model's alias to the offered
            // version.
            if (info.force && this instanceof WearDeviceModel) {
                ((WearDeviceModel) this).setDeviceAlias(info.version);
            }

            // "from" is getModel, which reads the firmware version in deviceInfo; a positive
            // compare of the offered version against it sets needUpdate, and only then is
            // deviceInfo marked active.
            info.needUpdate = VersionUtils.compareVersions(to, from) > 0;

            if (info.needUpdate) {
                getDeviceInfo().markActive();
            }
        }

        return info;
    }

    private ObservableSource<MaiCommonResult<MaiWatchModel.UpgradeInfo>> buildUpgradeRequest(DeviceInfoRecord info) throws Exception {
        // An empty firmware version returns null, and RxJava's flatMap turns a null source into a
        // NullPointerException error in the stream.
        if (!TextUtils.isEmpty(info.firmwareVersion)) {
            int productType;
            int platform;
            long romId;

            // All three fields must parse; one bad value, say a non-numeric deviceChannel, drops
            // all three to the fallbacks below, with romId 0.
            try {
                productType = Integer.parseInt(info.deviceType);
                platform = Integer.parseInt(info.deviceModel);
                romId = Long.parseLong(info.deviceChannel);
            } catch (NumberFormatException e) {
                productType = getDeviceType();
                platform = getDeviceModule();
                romId = 0L;
            }

            Observable<MaiCommonResult<MaiWatchModel.UpgradeInfo>> observable = MaiApiRequests
                    .checkNewRomForDevice(romId, productType, platform, getDid(), info.firmwareVersion);

            return observable;
        }

        return null;
    }

    /**
     * Emits exactly one result and completes; the disposed check stops a late reply from reaching
     * a subscriber that has already gone.
     */
    private void requestDeviceState(ObservableEmitter<WearApiResult> emitter) throws Exception {
        Envelope7 e = new Envelope7();
        e.type = 2;
        e.sequence = 19;
        getWearApi().sendProto(e, true, result -> {
            if (!emitter.isDisposed()) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }


    /**
     * Runs inside the async transaction. The stored device id is what lets syncUserProfile skip
     * rewriting the profile later.
     */
    private void markProfileWritten(Realm realm) {
        // Looks up the current user by id, inside the transaction handed in by onProfileWritten.
        RealmQuery<MaiUserInfo> userQuery = realm.where(MaiUserInfo.class);
        userQuery.equalTo("userId", UserInfoStore.getInstance().getUserId());
        MaiUserInfo userInfo = userQuery.findFirst();

        RealmList<String> dids = null;
        if (userInfo != null) {
            dids = userInfo.realmGet$dids();
        }

        if (dids == null) {
            dids = new RealmList<>();
        }
        dids.add(getDid());
    }

    /**
     * 同步电量回调
     */
    private void onBatteryResult(@NonNull SyncResultListener listener, WearApiResult result) {
        // -1 marks failure; any level of 0 or more from a successful reply counts as success, so a
        // level of 0 still updates deviceInfo and notifies listeners.
        int battery = -1;

        if (result.isSuccess()) {
            Envelope7 e = result.getPacket();
            if (e != null && e.getMessage() != null) {
                BatteryStatus payload = e.getMessage().getBatteryStatus();
                if (payload != null && payload.level != null) {
                    battery = payload.level.value;
                }
            }
        }

        // The sync listener is told before the DEVICE_BATTERY listeners, and both get the same
        // value.
        if (battery >= 0) {
            getDeviceInfo().setSignalLevel(battery);

            listener.onSuccess(this, 3, battery);
            notifyBatteryListeners(battery);
            AppLogger.info(String.format("%s get battery success:%d,tag:%s", "|DEVICE|", battery, getTag()));
        } else {
            AppLogger.info(String.format("%s get battery failure,errorCode=%d,tag:%s", "|DEVICE|", result.getCode(), getTag()));
            listener.onError(this, 3);
        }
    }

    /**
     * Success needs only a non-null DeviceInfoRecord in the reply; the callback may be null, and
     * on failure it gets the result code.
     */
    private void onDeviceInfoResult(@Nullable Callback<DeviceInfoRecord> callback, WearApiResult result) {
        DeviceInfoRecord info = null;
        if (result.isSuccess()) {
            Envelope7 e = result.getPacket();
            if (e != null && e.getMessage() != null) {
                info = e.getMessage().getDeviceInfo();
            }
        }

        if (info != null) {
            // Saved to the repository even when the firmware version is empty; deviceInfo and the
            // server report are updated only when it is not.
            WatchInfoRepository.saveWatchInfo(getDid(), info);

            if (!TextUtils.isEmpty(info.firmwareVersion)) {
                getDeviceInfo().setFirmwareVersion(info.firmwareVersion);
                getDeviceInfo().setFitnessHeadVersion(info.fitnessHeadVersion);
                getDeviceInfo().ignoreSerialNumber(info.serialNumber);
                getDeviceInfo().setDeviceChannel(info.deviceChannel);
                reportDeviceInfo(info);
            }

            if (callback != null) {
                callback.onSuccess(info);
            }
            AppLogger.debug(String.format("%s get deviceInfo success:%s", "|DEVICE|", info.toString()));
        } else {
            AppLogger.warn(String.format("%s get deviceInfo failure:errorCode=%d,tag:%s", "|DEVICE|", result.getCode(), getTag()));
            if (callback != null) {
                callback.onError(result.getCode());
            }
        }
    }

    /**
     * Emits one result and completes, like requestDeviceState; uses the wearApi field directly, so
     * it needs a session.
     */
    private void sendMonitorSetting(int mode, boolean isOn, ObservableEmitter<WearApiResult> emitter) throws Exception {
        Envelope7 request = new Envelope7();
        request.type = 2;
        request.sequence = 20;

        MessageEnvelope messageEnvelope = new MessageEnvelope();
        MonitorSwitch monitorSwitch = new MonitorSwitch();
        monitorSwitch.mode = mode;
        monitorSwitch.enabled = isOn;
        messageEnvelope.setMonitorSwitch(monitorSwitch);
        request.setMessage(messageEnvelope);
        wearApi.sendProto(request, true, result -> {
            if (!emitter.isDisposed()) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    /**
     * Both branches check for a null listener because TimeBroadcastReceiver passes null.
     */
    private void onSyncTimeResult(SyncResultListener listener, WearApiResult apiResult) {
        if (apiResult.isSuccess()) {
            if (listener != null) {
                listener.onSuccess(this, 5, null);
            }
        } else {
            if (listener != null) {
                listener.onError(this, 5);
            }
        }
    }


    private void onProfileWritten(SyncResultListener listener, WearApiResult result) {
        // A null result is treated as failure, with "null" logged in place of a code.
        if (result != null && result.isSuccess()) {
            AppLogger.info("|DEVICE|write profile to device success");
            if (listener != null) {
                listener.onSuccess(this, 6, null);
            }

            // The listener hears success before the database write; the write runs asynchronously
            // and the realm is closed in both its success and error callbacks, so it is not left
            // open either way.
            Realm realm = RealmDbHelper.createRealm();
            realm
                    .executeTransactionAsync(realm1 -> {
                        markProfileWritten(realm1);
                    }, () -> {
                        AppLogger.info(String.format("%s modify write tag to db success", "|DEVICE|"));
                        realm.close();
                    }, throwable -> {
                        AppLogger.info(String.format("%s modify write tag to db failure:%s", "|DEVICE|", AppUtils.getStackTraceString(throwable)));
                        realm.close();
                    });
        } else {
            AppLogger.info("|DEVICE| write profile to device failure:code==" + ((result != null) ? result.getCode() : "null"));
            if (listener != null) {
                listener.onError(this, 6);
            }
        }
    }


    /**
     * Cleared or null references are removed while walking; live consumers receive the battery
     * level as an Integer.
     */
    private void notifyBatteryListeners(int battery) {
        List<WeakReference<Consumer<Object>>> listeners = eventListeners.get(DeviceEvent.DEVICE_BATTERY);
        if (null != listeners) {
            Iterator<WeakReference<Consumer<Object>>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<Consumer<Object>> listenerWeakReference = iterator.next();
                if (listenerWeakReference == null || listenerWeakReference.get() == null) {
                    iterator.remove();
                    continue;
                }
                Consumer<Object> cfg = listenerWeakReference.get();
                cfg.accept(battery);
            }
        }
    }

    /**
     * Same walk as notifyBatteryListeners but for DEVICE_STATUS; setConnectState calls it only on
     * an actual change.
     */
    private void notifyStatusListeners(int connectState) {
        List<WeakReference<Consumer<Object>>> listeners = eventListeners.get(DeviceEvent.DEVICE_STATUS);
        if (null != listeners) {
            Iterator<WeakReference<Consumer<Object>>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<Consumer<Object>> listenerWeakReference = iterator.next();
                if (listenerWeakReference == null || listenerWeakReference.get() == null) {
                    iterator.remove();
                    continue;
                }
                Consumer<Object> cfg = listenerWeakReference.get();
                cfg.accept(connectState);
            }
        }
    }

    @Override
    public Observable<Summary> getConfig() {
        // Returns null, not an empty Observable, when the product has no Alexa handler; callers
        // must check before subscribing. The other Alexa getters below behave the same.
        Releasable api = featureHandlers.get("alexa_voice_service");
        return api instanceof AlexaService ? ((AlexaService) api).getConfig() : null;
    }

    @Override
    public void addEventListener(DeviceEvent event, Consumer<Object> listener) {
        // Creates the event's list on first use so later notifies find it.
        List<WeakReference<Consumer<Object>>> listeners = eventListeners.get(event);

        if (listeners == null) {
            listeners = new ArrayList<>();
            eventListeners.put(event, listeners);
        }

        // Duplicates are found by identity (==), so adding the same consumer twice keeps one
        // entry; the same walk prunes cleared references.
        boolean hasListener = false;
        Iterator<WeakReference<Consumer<Object>>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<Consumer<Object>> listenerWeakReference = iterator.next();
            if (listenerWeakReference == null || listenerWeakReference.get() == null) {
                iterator.remove();
                continue;
            }
            if (listenerWeakReference.get() == listener) {
                hasListener = true;
            }
        }
        if (!hasListener) {
            listeners.add(new WeakReference<Consumer<Object>>(listener));
        }
    }

    @Override
    public void removeWatchFaces(WatchFaceInfo watchFaceInfo, String[] filePaths, int[] brightnessArray, Callback<Integer> callback) {
        Releasable api = featureHandlers.get("watch_face");
        if (api instanceof WatchFaceCapacity) {
            ((WatchFaceCapacity) api).removeWatchFaces(watchFaceInfo, filePaths, brightnessArray, callback);
        }
    }


    /**
     * 直接发送透传数据
     */
    public void forwardRequest(MassDataSender massDataSender, String path, SendListener sendListener) {
        // Sends through the given sender, not through this model's wearApi.
        massDataSender.sendAsType3(path, sendListener);
    }

    @Override
    public int getConnectState() {
        return connectState.getState();
    }

    @Override
    public Observable<Boolean> login(String access, String refresh) {
        Releasable api = featureHandlers.get("alexa_voice_service");
        return api instanceof AlexaService ? ((AlexaService) api).login(access, refresh) : null;
    }

    public void sendRequest(String path, SendListener sendListener) {
        // Builds a new sender around the current wearApi on every call.
        new MassDataSender(wearApi).sendAsType3(path, sendListener);
    }

    @Override
    public boolean isNotBound() {
        return connectState.isIdle();
    }

    @Override
    public void disconnect() {
        // Clears only the re-add flag; the connection itself is not touched here.
        reAdd = false;
    }

    @Override
    public void setConnectState(int state) {
        // Equal states are ignored, so status listeners hear only real changes: setting 3 twice
        // notifies once.
        if (connectState.getState() != state) {
            connectState.setState(state);
            notifyStatusListeners(state);
        }
    }


    public void markReAdd() {
        this.reAdd = true;
    }

    /**
     * The wear API is suspended or resumed before the connect state changes, so status listeners
     * already see the API in its new state. Not ready maps to state 4 and ready maps to state 3.
     */
    protected void onConnectStatusChanged(String deviceAddr, boolean readyOrNot) {
        if (!readyOrNot) {
            if (wearApi != null) {
                wearApi.onSuspend();
            }
            setConnectState(4);
            // The EventBus post happens after the state change, so subscribers read the new state
            // from the model.
            EventBus.getDefault().post(new ConnectStatusChangeEvent(deviceAddr, false));
        } else {
            if (wearApi != null) {
                wearApi.onResume();
            }
            setConnectState(3);
            EventBus.getDefault().post(new ConnectStatusChangeEvent(deviceAddr, true));
        }
    }

    /**
     * Dispatches every id from getAllIds in turn and never calls onFinish itself on that
     * path. Only a null or empty list finishes at once, with true. Overrides must call super.
     */
    @CallSuper
    protected void dispatchSyncList(@NonNull SyncResultListener listener) {
        if (syncCommands.getAllIds() != null && syncCommands.getAllIds().size() != 0) {
            for (Integer commandId : syncCommands.getAllIds()) {
                // Runs each id in the order initSyncCommands added it; for the base list that is
                // 1, 6, 3, 5, then 2 if watch faces are supported, then 7.
                dispatchSync(commandId, listener);
            }
        } else {
            listener.onFinish(this, true);
        }
    }

    @Override
    public final String getAddress() {
        return deviceInfo.getMac();
    }

    /**
     * 设备的标示
     */
    protected String getTag() {
        // The tag used in log lines is the MAC from deviceInfo.
        return getAddress();
    }


    @Override
    public long getDeviceChannel() {
        return deviceInfo.getChannel();
    }


    /**
     * 初始化功能特性
     */
    protected void initFeatures() {
        // product.features must be non-null here, although matchesKey tolerates null. A watch_face
        // version of exactly "1" selects WatchFaceCapacityV1Impl. Any other value, including a
        // missing one, selects WatchFaceCapacityImpl.
        featureHandlers = new HashMap<>();
        for (String key : product.features) {
            if ("watch_face".equals(key)) {
                if ("1".equals(getSetting("watch_face", "version"))) {
                    featureHandlers.put(key, new WatchFaceCapacityV1Impl(this));
                } else {
                    featureHandlers.put(key, new WatchFaceCapacityImpl(this));
                }
            }
            // A key other than these two gets no handler, so the watch-face and Alexa delegations
            // in this class do nothing for it.
            if ("alexa_voice_service".equals(key)) {
                featureHandlers.put(key, new AlexaServiceImpl(this));
            }
        }
    }

    /**
     * 有不同的同步项目
     */
    @CallSuper
    protected void initSyncCommands() {
        // The boolean marks whether an id is forced: getForceSyncTypes returns the ids added with
        // true (1, 3 and 2 here), while getSyncTypes returns all of them.
        syncCommands.addId(true, 1);
        syncCommands.addId(false, 6);
        syncCommands.addId(true, 3);
        syncCommands.addId(false, 5);
        // Id 2 is only added when product.features lists watch_face, matching the handler
        // initFeatures creates.
        if (matchesKey("watch_face")) {
            syncCommands.addId(true, 2);
        }
        syncCommands.addId(false, 7);
    }


    @Override
    public void sendPacket(Command.Kind data) {
        Releasable api = featureHandlers.get("alexa_voice_service");
        if (api instanceof AlexaService) {
            ((AlexaService) api).sendPacket(data);
        }
    }

    @Override
    public boolean matchesKey(String feature) {
        // A null feature list means no feature is supported.
        List<String> list = product.features;
        return list != null && list.contains(feature);
    }

    public final boolean hasSmartFeatures() {
        // Any one of the three features is enough.
        return matchesKey("weather") ||
                matchesKey("calendar") ||
                matchesKey("device_capture");
    }

    @Override
    public void updateWatchFace(@NonNull long did, Long sid, long groupId, long watchFaceId, @NonNull Callback<Integer> apiResultBindCallback) {
        // Like every watch-face delegation here, this is a silent no-op, and the callback is never
        // called, when no watch-face handler exists.
        Releasable api = featureHandlers.get("watch_face");
        if (api instanceof WatchFaceCapacity) {
            ((WatchFaceCapacity) api).updateWatchFace(did, sid, groupId, watchFaceId, apiResultBindCallback);
        }
    }

    public final boolean hasNightMode() {
        return matchesKey("night_mode");
    }

    @Override
    public Observable<WearApiResult> fetchStatus() {
        // The state request is sent only on subscription, once per subscriber.
        return Observable.create(emitter ->
                requestDeviceState(emitter)
        );
    }

    public final boolean hasHealthMonitor() {
        // Any one monitor feature is enough for true.
        return matchesKey("monitor_heart_rate")
                || matchesKey("monitor_sedentary")
                || matchesKey("monitor_pressure")
                || matchesKey("monitor_drink")
                || matchesKey("monitor_bed_time");
    }

    @Override
    public ArrayList<Integer> getForceSyncTypes() {
        // Only the ids added with true in initSyncCommands or an override.
        return syncCommands.getForcedIds();
    }

    @Override
    public void waitForWatchFace(long did, Callback<Object> callback) {
        Releasable api = featureHandlers.get("watch_face");
        if (api instanceof WatchFaceCapacity) {
            ((WatchFaceCapacity) api).waitForWatchFace(did, callback);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void readDeviceInfo(@Nullable Callback<DeviceInfoRecord> callback) {
        Envelope7 e = new Envelope7();
        e.type = 2;
        e.sequence = 2;
        // Asks for a reply and passes a timeout of 20000; onDeviceInfoResult updates deviceInfo
        // and then calls the callback.
        wearApi.sendProtoWithTimeout(e, true, result -> onDeviceInfoResult(callback, result), 20000);
    }

    @Override
    public void unregisterReceiver() {
        Releasable api = featureHandlers.get("watch_face");
        if (api instanceof WatchFaceCapacity) {
            ((WatchFaceCapacity) api).unregisterReceiver();
        }
    }

    @Override
    public boolean isConnected() {
        return connectState.isUpgrading();
    }

    @Override
    public int getDeviceModule() {
        return deviceInfo.getModule();
    }

    @Override
    public Observable<MaiCommonResult<Boolean>> unbindDevice() {
        // Only the server call; local state is not changed here.
        return MaiApiRequests.debindWatchDevice(getDid());
    }

    @Override
    public void sendWeatherSyncSwitch(boolean selected) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 10;
        wearPacket.sequence = 16;
        Envelope9 envelope9 = new Envelope9();
        // 1 for on and 2 for off, sent without waiting for a reply; sendCalendarSyncSwitch uses
        // the same mapping.
        envelope9.setCount(selected ? 1 : 2);
        wearPacket.setPayload12(envelope9);
        getWearApi().sendProto(wearPacket, false, null);
    }

    @Override
    public boolean isSyncRunning() {
        return connectState.isSyncRunning();
    }

    @Override
    public void syncWatchFaces(@NonNull SyncResultListener listener) {
        // Without a watch-face handler the listener is never called, so a sync step for id 2 would
        // get no result.
        Releasable command = featureHandlers.get("watch_face");
        if (command instanceof WatchFaceCapacity) {
            ((WatchFaceCapacity) command).syncWatchFaces(listener);
        }
    }

    @Override
    public final String getFirmwareVersion() {
        return deviceInfo.getSsid().trim();
    }

    @Override
    public void setCurrent(boolean selected) {
        // Stored so isActive can report it; the current model is the one registered with
        // DeviceSyncManager.
        this.connected = selected;
        AppLogger.info(String.format("%s setCurrentStatus:%s,did:%s", "|DEVICE|", selected, getDid()));
        if (selected) {
            // Registering makes this model a sync step, so DeviceSyncManager can call startSync on
            // it.
            DeviceSyncManager.getInstance().addSyncStep(this);
        } else {
            DeviceSyncManager.getInstance().removeSyncStep(this);
        }
    }

    @Override
    public int getSignal() {
        return deviceInfo.getSignalLevel();
    }

    /**
     * 获取指定feature下指定key的value
     */
    @Override
    public String getSetting(String featureType, String key) {
        // Returns null when the product has no featureValues, has no entry for the feature, or
        // lacks the key.
        if (product.featureValues != null) {
            Map<String, String> specsMap = product.featureValues.get(featureType);
            if (specsMap != null)
                return specsMap.get(key);
        }
        return null;
    }

    @Override
    public void getCapacity(@NonNull Callback<int[]> apiResultBindCallback) {
        Releasable api = featureHandlers.get("watch_face");
        if (api instanceof WatchFaceCapacity) {
            ((WatchFaceCapacity) api).getCapacity(apiResultBindCallback);
        }
    }

    /**
     * Unregistering the sync step comes first so no new sync starts on a model being torn down.
     * setConnectState(0) notifies status listeners before the wear API is detached. The time
     * receiver is released last.
     */
    @CallSuper
    @Override
    public void destroy(boolean unbindDevice) {
        DeviceSyncManager.getInstance().removeSyncStep(this);
        AppLogger.info(String.format("%s%s destroy", "|DEVICE|", getDeviceInfo()));
        setConnectState(0);
        releaseWearApi();
        unregisterConnectListener();
        releaseTimeReceiver();
    }


    @Override
    public ProductModel.Product getProduct() {
        return product;
    }

    protected abstract WearApiBase createWearApi();

    protected abstract void onSyncReady();


    @Override
    public boolean equals(Object obj) {
        // Two models are equal when both have a did and those match; if either did is null the MAC
        // addresses are compared instead.
        if (obj == this) return true;
        if (obj instanceof DeviceModel2) {
            DeviceModel2 other = (DeviceModel2) obj;
            if (this.getDid() != null && other.getDid() != null) {
                return this.getDid().equals(other.getDid());
            }
            return other.getAddress().equals(this.getAddress());
        }
        return false;
    }

    @Override
    public void addWatchFaces(long did, @NonNull String[] filePaths, @NonNull Callback<Integer> callback) {
        Releasable addWatchFacesCommand = featureHandlers.get("watch_face");
        if (addWatchFacesCommand instanceof WatchFaceCapacity) {
            ((WatchFaceCapacity) addWatchFacesCommand).addWatchFaces(did, filePaths, callback);
        }
    }

    @Override
    public Observable<MaiWatchModel.UpgradeInfo> fetchUpgradeInfo() {
        // Refuses at once with an error Observable when isPaired is false, without sending
        // anything.
        if (isPaired()) {
            // Chain: read device info from the watch, ask the server for an upgrade based on it,
            // then decide needUpdate locally.
            return Observable.<DeviceInfoRecord>create(emitter -> requestDeviceInfo(emitter))
                    .flatMap(info -> buildUpgradeRequest(info))
                    .map(result -> parseUpgradeInfo(result));
        }
        return Observable.error(new RuntimeException("checkUpgrade device is not connected"));
    }

    private void requestDeviceInfo(ObservableEmitter<DeviceInfoRecord> emitter) throws Exception {
        readDeviceInfo(
                new Callback<DeviceInfoRecord>() {
                    @Override
                    public void onError(int code) {
                        // Errors are only emitted while someone is still subscribed.
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception("result is error"));
                        }
                    }

                    @Override
                    public void onSuccess(DeviceInfoRecord info) {
                        if (!emitter.isDisposed()) {
                            // A null record is turned into an error so the chain never passes null
                            // to buildUpgradeRequest.
                            if (info != null) {
                                emitter.onNext(info);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Exception("result is null"));
                            }
                        }
                    }
                }
        );
    }

    @Override
    public Observable<Options> getSettings() {
        Releasable o = featureHandlers.get("alexa_voice_service");
        return o instanceof AlexaService ? ((AlexaService) o).getSettings() : null;
    }

    @Override
    public final String getDid() {
        return deviceInfo.getDeviceId();
    }

    @Override
    public final String getName() {
        return deviceInfo.getDeviceName().trim();
    }

    @Override
    public void syncUserProfile(@Nullable SyncResultListener listener) {
        // Opens its own realm, closed on each of the three branches below before any listener call
        // or send.
        Realm realm = RealmDbHelper.createRealm();
        long l = UserInfoStore.getInstance().getUserId();
        RealmQuery<MaiUserInfo> o = realm.where(MaiUserInfo.class);
        o.equalTo("userId", l);
        final MaiUserInfo result = o.findFirst();

        if (result != null) {
            RealmList<String> dids = result.realmGet$dids();
            // A did already recorded by markProfileWritten counts as synced: success is reported
            // for id 6 without sending anything.
            if (dids != null && dids.contains(getDid())) {
                realm.close();
                if (listener != null) {
                    listener.onSuccess(this, 6, null);
                }

            } else {
                // A detached copy is taken because the realm is closed before writeUserProfile
                // reads the fields.
                MaiUserInfo mMaiUserInfo = realm.copyFromRealm(result);
                realm.close();
                writeUserProfile(mMaiUserInfo, listener);
            }
        } else {
            // With no user record the realm is closed, and the failure is logged and reported only
            // when a listener is given.
            realm.close();
            if (listener != null) {
                AppLogger.info("|DEVICE| write profile to device failure: haven't MaiUserInfo by" + l);
                listener.onError(this, 6);
            }
        }
    }

    @Override
    public String[] getSettingArray(String featureType, String key) {
        // Splits the stored value on commas: "a,b" gives ["a","b"], while a missing or empty value
        // gives null, not an empty array.
        try {
            Map<String, String> valuesMap = null;
            if (product.featureValues != null) {
                valuesMap = product.featureValues.get(featureType);
            }
            if (valuesMap != null) {
                String values = valuesMap.get(key);
                String[] spectrums = null;
                if (!TextUtils.isEmpty(values)) {
                    spectrums = values.split(",");
                }
                return spectrums;
            }
        } catch (Exception e) {
            Logger.error("|DEVICE|", e);
        }
        return null;
    }

    @Override
    public Observable<WearApiResult> sendCommand(int mode, boolean isOn) {
        // The monitor switch is sent on subscription; each subscriber sends its own packet.
        return Observable.create(emitter ->
                sendMonitorSetting(mode, isOn, emitter)
        );
    }

    @Override
    public Observable<Boolean> setFlag(boolean istrue) {
        Releasable o = featureHandlers.get("alexa_voice_service");
        return o instanceof AlexaService ? ((AlexaService) o).setFlag(istrue) : null;
    }


    @Override
    public boolean isSynced() {
        return connectState.isSynced();
    }

    @Override
    public boolean isReAdded() {
        return reAdd;
    }

    @Override
    public boolean isConnecting() {
        return connectState.isConnecting();
    }

    @Override
    public AvsManager getAlexaSession() {
        Releasable o = featureHandlers.get("alexa_voice_service");
        return o instanceof AlexaService ? ((AlexaService) o).getAlexaSession() : null;
    }

    @Override
    public void answerSignChallenge(String challengeBody) {
        MaiApiRequests.fetchDeviceSignToken(getDid(), challengeBody).subscribe(apiResultBindCallback ->
                onDeviceInfoResultBridge(apiResultBindCallback), throwable -> Logger.error("|DEVICE|", throwable)
        );
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void updateFromDevice(@NonNull MaiWatchModel.WatchDevice device) {
        // The base isDeviceMatch always returns false, so this branch only runs for subclasses
        // that override it.
        if (isDeviceMatch(device)) {
            getDeviceInfo().watchDevice = device;

            // On a match the old session is always replaced: released, stored info reloaded, and a
            // new one created.
            releaseWearApi();
            loadWatchInfo();
            initWearApi();
            // The aesKey from the server record is passed as the session's device name, on both
            // branches.
            if (this.wearApi instanceof BleWearSession) {
                ((BleWearSession) this.wearApi).setDeviceName(device.aesKey);
            }

            AppLogger.info(String.format("%s initDeviceModel reset device.did:%s connect status:%d isReAdd:%s", "|DEVICE|", device.deviceId, connectState.getState(), reAdd));
        } else {
            // A new device record also drops any earlier BLE device reference.
            getDeviceInfo().watchDevice = device;
            getDeviceInfo().bleDevice = null;
            loadWatchInfo();
            // Only a state of 0 is raised to 1; any other state is kept.
            if (getConnectState() == 0) {
                setConnectState(1);
            }
            // An existing session is reused here, unlike the matching branch.
            if (this.wearApi == null) {
                initWearApi();
            }
            if (this.wearApi instanceof BleWearSession) {
                ((BleWearSession) this.wearApi).setDeviceName(device.aesKey);
            }
            AppLogger.info(String.format("%s initDeviceModel device.did:%s connect status:%d isReAdd:%s", "|DEVICE|", device.deviceId, connectState.getState(), reAdd));
        }
    }

    /**
     * Hook for subclasses to choose the reset path in updateFromDevice.
     */
    protected boolean isDeviceMatch(MaiWatchModel.WatchDevice device) {
        return false;
    }

    /**
     * Empty hooks; subclasses override them as needed.
     */
    public void onInitialized(boolean serviceAvailable) {

    }

    public void onPrepared() {

    }

    @Override
    public Observable<Boolean> refreshToken(String refreshToken) {
        Releasable api = featureHandlers.get("alexa_voice_service");
        return api instanceof AlexaService ? ((AlexaService) api).refreshToken(refreshToken) : null;
    }

    @Override
    public ArrayList<Integer> getSyncTypes() {
        return syncCommands.getAllIds();
    }

    @Override
    public boolean isNotSupported(String feature) {
        // A null notSupport list means nothing is marked unsupported.
        return product.notSupport != null && product.notSupport.contains(feature);
    }

    @Override
    public boolean isActive() {
        return connected;
    }

    @Override
    public boolean isPaired() {
        return connectState.isConnected();
    }

    @Override
    public int getDeviceType() {
        return deviceInfo.getType();
    }

    @Override
    public final DeviceConnectionInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void removeEventListener(DeviceEvent event, Consumer<Object> listener) {
        List<WeakReference<Consumer<Object>>> listeners = eventListeners.get(event);
        if (listeners != null) {
            Iterator<WeakReference<Consumer<Object>>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<Consumer<Object>> listenerWeakReference = iterator.next();
                // Removes every entry that is the given consumer by identity, and cleared
                // references too; an unknown event or listener is a no-op.
                if (listenerWeakReference == null || listenerWeakReference.get() == null) {
                    iterator.remove();
                    continue;
                }
                if (listenerWeakReference.get() == listener) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public final void startSync(DeviceModel2 currentDevice, SyncResultListener listener) {
        // Syncs only when the manager's current device equals this model by did or address;
        // otherwise the listener is never called.
        if (currentDevice != null && currentDevice.equals(this)) {
            dispatchSyncList(listener);
        }
    }

    @Override
    public void setWatchFace(@NonNull WatchFaceInfo watchFace, @NonNull Callback<Integer> apiResultBindCallback) {
        Releasable api = featureHandlers.get("watch_face");
        if (api instanceof WatchFaceCapacity) {
            ((WatchFaceCapacity) api).setWatchFace(watchFace, apiResultBindCallback);
        }
    }

    @Override
    public Map<String, String> getSettingMap(String featureType) {
        if (product.featureValues != null) {
            // Returns the live map from the product, not a copy.
            return product.featureValues.get(featureType);
        }
        return null;
    }

    /**
     * A connected device that is not connecting is synced when the home page shows.
     */
    @Override
    public boolean needSync() {
        return isConnected() && !isConnecting();
    }

    /**
     * Size 1 gives the product's small icon, any other size the big one.
     */
    @Override
    public String getImageUrl(int size) {
        return size == 1 ? product.smallIcon : product.bigIcon;
    }

    @Override
    public String getModel() {
        return deviceInfo.getFirmwareVersion();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void syncBattery(@NonNull SyncResultListener listener) {
        Envelope7 e = new Envelope7();
        e.type = 2;
        e.sequence = 1;
        // Uses the wearApi field directly and asks for a reply; onBatteryResult reports id 3.
        wearApi.sendProto(e, true, result -> onBatteryResult(listener, result));
    }

    @Override
    public final WearApiBase getWearApi() {
        return wearApi;
    }

    /**
     * A found config is cached. With no match, a new default is returned each time and not cached,
     * so the lookup repeats on every call. The match compares config.model with getDeviceModule.
     */
    @Override
    public AppConfig.DeviceConfig getDeviceConfig() {
        if (deviceConfig != null) {
            return deviceConfig;
        }

        // Needs the app config's deviceConfigs list to be non-null; both model and type must
        // match.
        for (AppConfig.DeviceConfig config : AppConfigBridge.getInstance().getAppConfig().deviceConfigs) {
            if (config.model == getDeviceModule() && config.type == getDeviceType()) {
                deviceConfig = config;
                return deviceConfig;
            }
        }
        return new AppConfig.DeviceConfig();
    }


    @Override
    public void deleteWatchFace(@NonNull long did, @NonNull Callback<Integer> apiResultBindCallback) {
        Releasable api = featureHandlers.get("watch_face");
        if (api instanceof WatchFaceCapacity) {
            ((WatchFaceCapacity) api).deleteWatchFace(did, apiResultBindCallback);
        }
    }

    @Override
    public void sendCalendarSyncSwitch(boolean onOff) {
        Envelope7 wearPacket = new Envelope7();
        wearPacket.type = 12;
        wearPacket.sequence = 3;
        Variant variant = new Variant();
        // 1 for on and 2 for off, as in sendWeatherSyncSwitch, with no reply awaited.
        variant.setNumber(onOff ? 1 : 2);
        wearPacket.setPayload14(variant);
        getWearApi().sendProto(wearPacket, false, null);
    }

    @Override
    public void applySettings(Options options) {
        Releasable o = featureHandlers.get("alexa_voice_service");
        if (o instanceof AlexaService) {
            ((AlexaService) o).applySettings(options);
        }
    }

    protected void releaseTimeReceiver() {
        if (timeReceiver != null) {
            // The field is nulled only after a successful unregister; if it throws, the reference
            // stays and a later call tries again.
            try {
                WearableApplication.getInstance().unregisterReceiver(timeReceiver);
                timeReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner class, so it reaches this model's pairing state and sync methods.
     */
    public class TimeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is done while not paired; when paired the time is pushed with no listener.
            if (isPaired()) {
                syncTime(null);

                // Only a time-zone change, not a plain clock change, updates the Alexa session,
                // and only when one exists.
                if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
                        && getAlexaSession() != null) {
                    getAlexaSession().setTimeZone();
                }
            }
        }
    }

    @Override
    public void release() {
        // Hands this model to ResourceReleaser.
        ResourceReleaser.release(this);
    }
}
