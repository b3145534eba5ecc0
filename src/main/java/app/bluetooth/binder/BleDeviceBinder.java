/*
 * Binds a BLE wearable by reusing or creating a wear session, connecting through the Bluetooth
 * bridge with the product's private service and characteristic UUIDs, and then running an auth
 * exchange through DeviceAuthBinder. Connection and auth results arrive as numeric codes, which
 * notifyBindResult maps to stages of an internal ExtendedCallback; bind() forwards those stages to
 * the caller's weakly held callback. On code 0 the binder keeps the auth key, releases itself,
 * resets local records for the mac and fetches the device list until the mac appears or two
 * requests have failed. Call setRandomMac, if needed, before bind.
 */
package app.bluetooth.binder;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.util.Pair;

import app.bluetooth.bridge.BluetoothBridge;
import app.common.callback.ListLoadCallback;
import app.device.bind.DeviceAuthBinder;
import app.device.manager.DeviceManager;
import app.logger.AppLogger;
import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;

import com.mibetro.sport.common.device.model.BaseDeviceModel;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.event.DeviceBoundChangeEvent;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.bluetooth.ble.Version;
import com.mibetro.sport.core.bluetooth.ble.callback.ExtendedCallback;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.wear.api.BleWearSession;
import com.mibetro.sport.wear.api.WearApiBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

public class BleDeviceBinder {

    private static final String TAG = "|DEVICE|BLE_BINDER|";
    /**
     * Either reused from a model already registered under the mac (a rebind) or created here;
     * release only detaches a session created here, so a reused session stays with its model.
     */
    private WearApiBase wearDevice;
    /**
     * Set to null by release, after which bindToServer returns without starting auth.
     */
    private DeviceAuthBinder connection;
    private String mac;
    /**
     * True when a device model already exists for the mac, or when the DeviceModel2 constructor is
     * used.
     */
    private boolean isRebind;
    private boolean reBindOnHomeByUser;//重新绑定正常绑定
    private int retryCount = 0;//获取绑定结果的重试次数
    /**
     * The pending device-list request; it is disposed before each new request so at most one is in
     * flight.
     */
    private Disposable disposable;

    private ProductModel.PrivateUUID privateUUID;
    /**
     * Set only by setRandomMac and never cleared; it makes connectBle use connectRandomDevice with
     * bluetoothName.
     */
    private boolean hasRandomMac;
    private String bluetoothName;
    /**
     * Cleared each time auth starts and set only when auth reports code 0, so a failed retry
     * cannot leave an older key visible.
     */
    private String bindToken;

    /**
     * Used for a device from a scan: reBindOnHomeByUser stays false, so on code 0 the bridge cache
     * for the mac is refreshed and no model status is merged.
     */
    public BleDeviceBinder(BleDevice device, String mac, ProductModel.PrivateUUID privateUUID, Version version) {
        this.mac = mac;
        this.privateUUID = privateUUID;
        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getDeviceByKey(mac);
        if (deviceModel2 != null && deviceModel2.getWearApi() != null) {
            isRebind = true;
            wearDevice = deviceModel2.getWearApi();
        } else {
            wearDevice = new BleWearSession(null, mac, this.privateUUID, version);
        }
        // The auth binder is built from the scan's rssi and device type and shares wearDevice for
        // its exchange.
        connection = new DeviceAuthBinder(device.rssi, device.deviceType, wearDevice);
    }

    private void connectBle(final ExtendedCallback callback) {
        // Discovery is stopped before connecting.
        resetDiscovery();
        AppLogger.log(TAG + "start bindDevice connectBle mac:" + mac);
        AsyncCallback<BluetoothGatt> connectCallback = new AsyncCallback<BluetoothGatt>() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onProgress(int errorCode) {
                AppLogger.log(String.format("%s start bindDevice connectBle failure errorCode=:%d", TAG, errorCode));
                if (callback != null) {
                    callback.onStep(errorCode);
                }
            }

            @Override
            public void onResult(BluetoothGatt result) {
                // wearDevice may already be null if release ran while the connection was pending.
                if (wearDevice != null) {
                    wearDevice.onResume();
                }
                // Auth only starts when a callback was given; with a null callback the link opens
                // but bindToServer is never called.
                if (callback != null) {
                    callback.onStart();
                    bindToServer(callback);
                }
            }
        };
        // The bridge receives every characteristic pair plus the service/version pair; either may
        // be null when the product defines no private UUIDs.
        if (hasRandomMac) {
            BluetoothBridge.getInstance().connectRandomDevice(mac, bluetoothName, false, getCharacteristicPairs(), getServicePair(), connectCallback);
        } else {
            BluetoothBridge.getInstance().connect(mac, false, getCharacteristicPairs(), getServicePair(), connectCallback);
        }
    }

    @SuppressLint("DefaultLocale")
    private void bindToServer(ExtendedCallback callback) {
        if (connection == null) {
            return;
        }
        AppLogger.log(String.format("%s bindToServer mac:%s isRebind:%b reBindOnHomeByUser:%b", TAG, mac, isRebind, reBindOnHomeByUser));
        bindToken = null;
        // Every result code from the auth exchange goes to notifyBindResult together with the same
        // callback.
        connection.start(resultCode -> notifyBindResult(callback, resultCode));
    }

    private void resetDiscovery() {
        // getDefaultAdapter returns null on hardware without Bluetooth; the resulting
        // NullPointerException is caught below with everything else.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // startDiscovery returns true only when a scan actually began, and that scan is
            // cancelled at once.
            if (bluetoothAdapter.startDiscovery()) {
                bluetoothAdapter.cancelDiscovery();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当设备需要对其它服务进行操作，需要在此方法返回其服务UUID和特征UUID对
     *
     * @return 服务UUID和特征UUID对
     */
    private List<Pair<UUID, UUID>> getCharacteristicPairs() {
        // Every pair uses the main service UUID and is added in a fixed order: protoTX, protoRX,
        // fitness, voice, mass, otaTX, otaRX, authTX, authRX. Empty fields are skipped, and a
        // malformed value makes UUID.fromString throw IllegalArgumentException out of this method.
        if (privateUUID != null && !TextUtils.isEmpty(privateUUID.service)) {
            UUID mainServiceUUID = UUID.fromString(privateUUID.service);

            List<Pair<UUID, UUID>> pairs = new ArrayList<>();
            if (!TextUtils.isEmpty(privateUUID.protoTX)) {
                pairs.add(new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.protoTX)));
            }
            if (!TextUtils.isEmpty(privateUUID.protoRX)) {
                pairs.add(new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.protoRX)));
            }
            if (!TextUtils.isEmpty(privateUUID.fitness)) {
                pairs.add(new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.fitness)));
            }
            if (!TextUtils.isEmpty(privateUUID.voice)) {
                pairs.add(new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.voice)));
            }
            if (!TextUtils.isEmpty(privateUUID.mass)) {
                pairs.add(new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.mass)));
            }
            if (!TextUtils.isEmpty(privateUUID.otaTX)) {
                pairs.add(new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.otaTX)));
            }
            if (!TextUtils.isEmpty(privateUUID.otaRX)) {
                pairs.add(new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.otaRX)));
            }
            if (!TextUtils.isEmpty(privateUUID.authTX)) {
                pairs.add(new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.authTX)));
            }
            if (!TextUtils.isEmpty(privateUUID.authRX)) {
                pairs.add(new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.authRX)));
            }
            // Returns null rather than an empty list: for example, a service UUID with all nine
            // characteristic fields empty yields null.
            if (!pairs.isEmpty()) {
                return pairs;
            }
        }
        return null;
    }

    /**
     * Returns a pair only when both service and serviceVersion are non-empty; otherwise null.
     */
    private Pair<UUID, UUID> getServicePair() {

        if (privateUUID == null || TextUtils.isEmpty(privateUUID.service)) {
            return null;
        }
        UUID mainServiceUUID = UUID.fromString(privateUUID.service);
        if (!TextUtils.isEmpty(privateUUID.serviceVersion)) {
            return new Pair<>(mainServiceUUID, UUID.fromString(privateUUID.serviceVersion));
        }
        return null;
    }

    private void notifyBindResult(ExtendedCallback callback, int errorCode) {
        if (callback == null) {
            return;
        }
        AppLogger.log(String.format("%s bindToServer,resultCode:%d", TAG, errorCode));
        // Mapping, as relayed by bind(): 1 becomes onBinding, 2, 3 and 6 become onBindFailed, 0
        // starts the post-bind steps, and any other code, say 4, goes to onResult(4) and reaches
        // the caller as onError(4).
        if (errorCode == 1) {
            callback.onFinish();
        } else if (errorCode == 2 || errorCode == 3 || errorCode == 6) {
            callback.onError(errorCode);
        } else if (errorCode == 0) {
            // The key must be read before onPause, because bind's onPause calls release, which
            // sets connection to null.
            bindToken = connection != null ? connection.getAuthKey() : null;
            callback.onPause();
        } else {
            callback.onResult(errorCode);
        }
    }

    /**
     * 绑定完成后拉取设备列表，最多请求两次
     */
    private void requestDeviceList(String mac, WeakReference<ExtendedCallback> callback) {
        // Each call counts one attempt, so only the first two calls send a request: call 1 sets
        // the count to 1 and requests, a failure leads to call 2 (count 2), and a second failure
        // leads to call 3, where 3 > 2 ends the loop.
        retryCount++;
        if (retryCount > 2) {
            // The count is reset so a later bind starts again from zero. Once retries run out, the
            // caller still gets onBindSuccess even though the device was never found in the list.
            retryCount = 0;
            if (callback != null) {
                ExtendedCallback finalCallback = callback.get();
                if (finalCallback != null) {
                    finalCallback.onBindSuccess();
                }
            }
            return;
        }
        // Disposing the previous request keeps an older response from triggering another retry.
        AppUtils.disposeQuietly(disposable);
        AppLogger.log(String.format("%s onBindFinish,start requestDeviceList,mac:%s\n\n", TAG, mac));
        disposable = DeviceManager.getInstance().requestDevices(new ListLoadCallback<MaiWatchModel.WatchDevice>() {
            @Override
            public void onProgress(int errorCode) {
                super.onProgress(errorCode);
                // A progress report is treated as a failed attempt and leads straight to the next
                // call.
                requestDeviceList(mac, callback);
                AppLogger.log(String.format("%s requestDeviceList errorCode:%s\n\n", TAG, errorCode + ""));
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                requestDeviceList(mac, callback);
                AppLogger.log(String.format("%s requestDeviceList exception:%s\n\n", TAG, AppUtils.getStackTraceString(t)));
            }

            @Override
            public void onSuccess(List<MaiWatchModel.WatchDevice> result) {
                // Success depends on DeviceManager holding a model for the mac after the fetch,
                // not on the mac appearing in result; a non-empty list without that model counts
                // as a failed attempt.
                if (result != null && result.size() > 0) {
                    DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceByKey(mac);
                    if (deviceModel != null) {
                        if (callback != null) {
                            ExtendedCallback finalCallback = callback.get();
                            if (finalCallback != null) {
                                finalCallback.onBindSuccess();
                            }
                        }
                        ((BaseDeviceModel)deviceModel).onInitialized(true);
                        // The status merge and the callback's onBindSuccess above only happen on a
                        // successful lookup, never on the exhausted-retry path.
                        if (deviceModel instanceof WearDeviceModel && reBindOnHomeByUser) {
                            ((WearDeviceModel) deviceModel).mergeDeviceStatus(3);
                        }
                        // The new device becomes current only when no device is selected, so an
                        // existing selection is kept.
                        if (DeviceManager.getInstance().getCurrentDevice() == null) {
                            DeviceManager.getInstance().switchDevice(false, deviceModel);
                        }
                        AppLogger.log(String.format("%s bind finish,requestDeviceList success,mac:%s\n\n", TAG, mac));
                        // Resetting on success lets a later bind on this instance get two requests
                        // again.
                        retryCount = 0;
                        EventBus.getDefault().post(new DeviceBoundChangeEvent(deviceModel.getDid(), true));
                    } else {
                        AppLogger.log(String.format("%s requestDeviceList,not findDevice,mac:%s\n\n", TAG, mac));
                        requestDeviceList(mac, callback);
                    }
                } else {
                    AppLogger.log(String.format("%s requestDeviceList size=0,mac:%s\n\n", TAG, mac));
                    requestDeviceList(mac, callback);
                }
            }
        });
    }

    /**
     * Called by bind's onPause after auth succeeds. A second call does nothing, because both
     * fields are null after the first.
     */
    public void release() {
        if (connection != null) {
            connection.cancel();
            connection = null;
        }
        if (!isRebind) {
            if (wearDevice != null) {
                wearDevice.onDetach();
                wearDevice = null;
            }
        }
    }

    /**
     * Null until auth reports code 0, and cleared again whenever a new auth attempt starts.
     */
    public String getBindToken() {
        return bindToken;
    }

    /**
     * The did of the device bound under this mac, or null until the device list holds it.
     */
    public String getDeviceId() {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceByKey(mac);
        return deviceModel != null ? deviceModel.getDid() : null;
    }

    /**
     * Takes effect only if called before bind, since connectBle reads hasRandomMac when it
     * connects.
     */
    public void setRandomMac(String bluetoothName) {
        hasRandomMac = true;
        this.bluetoothName = bluetoothName;
    }

    /**
     * Used for a rebind started from the home screen: both flags are true, so on code 0 the model
     * gets onPrepared and, after the list fetch, mergeDeviceStatus(3), and the bridge cache is not
     * refreshed. The auth binder is built from the stored type and module instead of scan data.
     */
    public BleDeviceBinder(DeviceModel2 bindModel) {
        isRebind = true;
        reBindOnHomeByUser = true;
        mac = bindModel.getAddress();
        privateUUID = bindModel.getProduct().privateUUID;
        wearDevice = bindModel.getWearApi();
        connection = new DeviceAuthBinder(bindModel.getDeviceInfo().getType(), bindModel.getDeviceInfo().getModule(), wearDevice);
        if (bindModel.getProduct().supportRandomMac) {
            // getFirmwareVersion returns deviceInfo.getSsid(), the Bluetooth name. After this,
            // connectBle always uses connectRandomDevice.
            setRandomMac(bindModel.getFirmwareVersion());
        }
    }

    /**
     * Internal stages reach the caller as follows: onStart as onPairing, onStep as
     * onConnectFailed, onError as onBindFailed, onResult as onError, onFinish as onBinding, and
     * onPause starts the post-bind steps. If the weak reference has been cleared, events are
     * dropped but the flow still continues.
     */
    public void bind(final WeakReference<ExtendedCallback> callback){
        connectBle(new ExtendedCallback() {
            @Override
            public void onStart() {
                if(callback != null){
                    ExtendedCallback finalCallback = callback.get();
                    if(finalCallback != null)finalCallback.onPairing();
                }
            }

            @Override
            public void onStep(int step) {
                if(callback != null){
                    ExtendedCallback finalCallback = callback.get();
                    if(finalCallback != null)finalCallback.onConnectFailed(step);
                }
            }

            @Override
            public void onError(int error) {
                if(callback != null){
                    ExtendedCallback finalCallback = callback.get();
                    if(finalCallback != null)finalCallback.onBindFailed(error);
                }
            }

            @Override
            public void onPause() {
                // Releasing first ends the auth session; connection is null afterwards, so no
                // further auth can start on this instance.
                release();
                DeviceModel2 deviceModel2 = DeviceManager.getInstance().getDeviceByKey(mac);
                // A model exists here only for a rebind; it is marked for re-adding, its active
                // time reset and its did removed from UserInfoStore before the device list is
                // fetched again.
                if (deviceModel2 != null) {
                    ((BaseDeviceModel)deviceModel2).markReAdd();
                    if (reBindOnHomeByUser) {
                        ((BaseDeviceModel)deviceModel2).onPrepared();
                    }
                    if (deviceModel2.getDeviceInfo() != null) {
                        deviceModel2.getDeviceInfo().resetActiveTime();
                    }
                    UserInfoStore.getInstance().removeDevice(deviceModel2.getDid());
                }
                if (!reBindOnHomeByUser) {
                    // The refresh result is ignored and the device-list request below does not
                    // wait for it.
                    BluetoothBridge.getInstance().refreshCache(mac, new AsyncCallback<Void>() {
                        @Override
                        public void onProgress(int errorCode) {
                        }

                        @Override
                        public void onResult(Void result) {
                        }
                    });
                }
                requestDeviceList(mac, callback);
            }

            @Override
            public void onResult(int resultCode) {
                if(callback != null){
                    ExtendedCallback finalCallback = callback.get();
                    if(finalCallback != null)finalCallback.onError(resultCode);
                }
            }

            @Override
            public void onFinish() {
                if(callback != null){
                    ExtendedCallback finalCallback = callback.get();
                    if(finalCallback != null)finalCallback.onBinding();
                }
            }
        });
    }
}
