/*
 * Contract for every device model. It combines operation callbacks, settings storage, Alexa and
 * watch face capacity with identity, connection, sync and server calls. DeviceManager keeps these
 * models in a list keyed by did. It fills each new model through updateFromDevice, and before
 * dropping one it releases it if active and then calls destroy.
 */
package com.mibetro.sport.common.device.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.device.manager.connect.ConnectCallback;
import app.quarerio.alexa.AlexaService;
import app.quarerio.watchface.WatchFaceCapacity;
import app.device.sync.SyncResultListener;
import app.proto.messages.DeviceInfoRecord;

import com.mibetro.sport.common.device.helper.model.DeviceEvent;
import com.mibetro.sport.common.device.model.callback.DeviceOperationCallbacks;
import com.mibetro.sport.common.device.model.callback.SettingsStore;
import com.mibetro.sport.common.device.model.connection.DeviceConnectionInfo;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface DeviceModel2 extends DeviceOperationCallbacks, SettingsStore, AlexaService, WatchFaceCapacity {
    int getDeviceType();

    String getName();

    String getModel();

    /**
     * DeviceManager.findDevice compares this value with equals.
     */
    String getAddress();

    long getDeviceChannel();

    boolean isSyncRunning();

    int getDeviceModule();

    int getConnectState();

    void unregisterConnectListener();

    void connect(final boolean historyData, final ConnectCallback callback);

    void disconnect();

    boolean isConnected();

    /**
     * DeviceManager calls this on each model it drops, passing along its own force flag.
     */
    void destroy(boolean force);

    String getBindKey();

    boolean matchesKey(String key);

    /**
     * Called once after creation and again each time a reused model is refreshed, so repeated
     * calls with newer data must be handled.
     */
    void updateFromDevice(MaiWatchModel.WatchDevice watchDevice);

    DeviceConnectionInfo getDeviceInfo();

    Observable<MaiWatchModel.UpgradeInfo> fetchUpgradeInfo();

    WearApiBase getWearApi();

    AppConfig.DeviceConfig getDeviceConfig();

    ProductModel.Product getProduct();

    Observable<WearApiResult> fetchStatus();

    Observable<MaiCommonResult<Boolean>> unbindDevice();

    boolean isNotBound();

    boolean isReAdded();

    void sendWeatherSyncSwitch(boolean on);

    void setCurrent(boolean current);

    void answerSignChallenge(String challengeBody);

    int getSignal();

    ArrayList<Integer> getSyncTypes();

    ArrayList<Integer> getForceSyncTypes();

    void setConnectState(int state);

    void readDeviceInfo(@Nullable Callback<DeviceInfoRecord> callback);

    boolean isConnecting();

    boolean needSync();

    String getImageUrl(int size);

    void syncUserProfile(@Nullable SyncResultListener listener);


    String getFirmwareVersion();

    /**
     * DeviceManager keys reuse, lookup and removal on this value, compared with equals.
     */
    String getDid();

    /**
     * Unlike syncUserProfile, this method requires a non-null listener.
     */
    void syncBattery(@NonNull SyncResultListener listener);

    void sendCalendarSyncSwitch(boolean on);

    /**
     * DeviceManager releases active models through the app-level device manager before destroying
     * them.
     */
    boolean isActive();

    /**
     * Listeners are registered per DeviceEvent, and removal takes the same event and consumer
     * pair.
     */
    void addEventListener(DeviceEvent event, Consumer<Object> consumer);

    void removeEventListener(DeviceEvent event, Consumer<Object> consumer);

    boolean isPaired();

    boolean isSynced();

    Observable<WearApiResult> sendCommand(int cmd,boolean withNotification);

}
