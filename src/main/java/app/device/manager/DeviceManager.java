/*
 * Keeps the list of watch devices and which one is current. requestDevices fetches the list, then
 * parses and filters it on an io thread. On the main thread it passes the result to
 * onDeviceListRequested, which copies it into deviceList, refreshes deviceStore, picks the current
 * device from the id saved in AppPrefs and posts DeviceListChangeEvent. Lists from the server,
 * removals and AES key changes are also serialized to a cache file on the application's executor.
 * Replacing or removing the current device first releases its Bluetooth cache and fitness sync.
 * requestLog gathers notes for one request and is logged when that request ends.
 */
package app.device.manager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.bluetooth.bridge.AdapterStateListener;
import app.bluetooth.bridge.BluetoothBridge;
import app.bluetooth.bridge.BluetoothUtils;
import app.bridge.AppConfigBridge;
import app.common.callback.ListLoadCallback;
import app.device.manager.connect.DeviceConnectManager;
import app.device.sync.DeviceSyncManager;
import app.fitness.api.MaiApiRequests;
import app.fitness.sync.FitnessDataSyncManager;
import app.logger.AppLogger;
import app.secure.prefs.AppPrefs;
import app.secure.prefs.UserInfoStore;
import log.Logger;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util.PermissionHelper;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.DeviceBoundChangeEvent;
import com.mibetro.sport.common.event.DeviceListChangeEvent;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;
import com.mibetro.sport.home.devices.ble.sync.NotifySyncService;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action0;

public class DeviceManager {

    private static class DeviceManagerHolder {
        private static final DeviceManager instance = new DeviceManager();
    }

    /**
     * Holds the DeviceModel2 objects that getDeviceById, getAllDevices and the current-device
     * choice draw on; onDeviceListRequested rebuilds it from deviceList, and destroyAll empties
     * it.
     */
    private com.mibetro.sport.common.device.helper.model.DeviceManager deviceStore = new com.mibetro.sport.common.device.helper.model.DeviceManager();
    /**
     * Replaced on each successful non-empty response before filtering, so it keeps entries of
     * unsupported types that deviceList drops.
     */
    private ArrayList<MaiWatchModel.WatchDevice> cachedDevices;//缓存的，未过滤的
    private ArrayList<MaiWatchModel.WatchDevice> deviceList; // 设备列表
    private DeviceModel2 currentDevice; //当前设备
    private Disposable disposable;
    /**
     * Created anew by each requestDevices call and appended to by the parse, handle and error
     * steps of that request; it is null until the first request, hence the check in
     * onDeviceListRequested.
     */
    private StringBuilder requestLog;

    /**
     * The callback hears of the failure before the stack trace is added and the whole request log
     * is written.
     */
    private void onRequestError(ListLoadCallback callback, Throwable throwable) throws Exception {
        if (callback != null)
            callback.onFailure(throwable);
        requestLog.append("request error:").append(AppUtils.getStackTraceString(throwable)).append(",");
        AppLogger.info("|DEVICE|" + requestLog.toString());
    }

    private void saveDeviceList(ArrayList<MaiWatchModel.WatchDevice> deviceList) {
        // A non-empty list is serialized to the cache path; a null or empty list deletes the file
        // instead, so no earlier list survives. Write failures are logged, not thrown.
        if (deviceList != null && deviceList.size() != 0) {
            try {
                FileUtil.writeSerializable(deviceList, getDeviceCachePath());
                AppLogger.info("|DEVICE|save deviceList size:" + deviceList.size() + "\n");
            } catch (Exception exception) {
                AppLogger.error("|DEVICE|save deviceList error:", exception);
            }
        } else {
            AppLogger.info("|DEVICE|delete device file\n");
            FileUtil.deleteFile(getDeviceCachePath());
        }
    }

    private synchronized void refreshDeviceList(List<MaiWatchModel.WatchDevice> deviceList, ListLoadCallback<MaiWatchModel.WatchDevice> callback) {
        // Passes isOnAppCreate as false, so an empty list clears the devices, and both branches
        // post DeviceListChangeEvent.
        onDeviceListRequested(false, deviceList, callback);
    }

    private void saveDeviceListAsync(ArrayList<MaiWatchModel.WatchDevice> deviceList) {
        // The copy is made on the calling thread, so later clear or add calls on deviceList cannot
        // change the list while the executor serializes it; the device objects themselves are
        // shared, not copied.
        ArrayList<MaiWatchModel.WatchDevice> snapshot = deviceList == null ? null : new ArrayList<>(deviceList);
        WearableApplication.getInstance().getExecutorService().execute(() -> saveDeviceList(snapshot));
    }

    /**
     * Returns the device whose id matches, else the first entry. Example: ids [a, b] with saved id
     * c, or with an empty saved id, give a. When the list is null or empty, it also clears
     * currentDevice and returns null.
     */
    private MaiWatchModel.WatchDevice findDeviceById(String currentDeviceId) {
        if (deviceList == null || deviceList.size() == 0) {
            currentDevice = null;
            return null;
        }
        MaiWatchModel.WatchDevice mCurrentDevice = null;
        if (!TextUtils.isEmpty(currentDeviceId)) {
            for (int i = 0; i < deviceList.size(); i++) {
                MaiWatchModel.WatchDevice device = deviceList.get(i);
                if (device != null && currentDeviceId.equals(device.deviceId)) {
                    mCurrentDevice = device;
                    break;
                }
            }
        }
        if (mCurrentDevice == null && deviceList.get(0) != null) {
            mCurrentDevice = deviceList.get(0);
        }
        return mCurrentDevice;
    }

    private void stopNotifySyncService(Context context) {
        Intent intent = new Intent(context, NotifySyncService.class);
        context.stopService(intent);
    }

    /**
     * Emits true when Bluetooth is on or turns on, and false otherwise, without prompting the
     * user.
     */
    public static Observable<Boolean> checkBluetoothAvailable() {
        return checkAndOpenBluetoothInternal(false, null, null);
    }

    public static Observable<Boolean> checkAndOpenBluetooth(Context context, Action0 callback) {
        return checkAndOpenBluetoothInternal(true, context, callback);
    }

    /**
     * 检查并打开蓝牙
     */
    private static Observable<Boolean> checkAndOpenBluetoothInternal(boolean openDialog, Context context, Action0 callback) {
        // If Bluetooth is already enabled, emits true at once. Otherwise, on an io thread, it asks
        // the adapter to turn on and waits for the next adapter state change, delivering the
        // result on the main thread; an error is emitted if the enable request itself returns
        // false.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                    if (BluetoothUtils.enableAdapter()) {
                        BluetoothBridge.getInstance().addStateListener(new AdapterStateListener() {
                            @Override
                            public void onAdapterStateChanged(int state) {
                                // Unregisters on the first callback, so each subscription emits
                                // exactly one value and then completes.
                                BluetoothBridge.getInstance().removeStateListener(this);
                                boolean open = state == BluetoothAdapter.STATE_ON;
                                Logger.info("checkAndOpenBluetooth bluetooth opened:" + open);
                                if (open) {
                                    emitter.onNext(true);
                                } else {
                                    if (openDialog) {
                                        // Only the checkAndOpenBluetooth path sets openDialog, and
                                        // that path supplies the context and callback the prompt
                                        // uses.
                                        PermissionHelper.getInstance().promptEnableBluetooth(context, callback);
                                    }
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();
                            }
                        });
                    } else {
                        emitter.onError(new RuntimeException("checkAndOpenBluetooth error"));
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return Observable.just(true);
    }

    /**
     * 更新设备列表
     */
    private void updateDeviceList(ArrayList<MaiWatchModel.WatchDevice> deviceList, ListLoadCallback<MaiWatchModel.WatchDevice> callback) {
        // In-memory state is refreshed first; persisting the same list then runs on the executor.
        refreshDeviceList(deviceList, callback);
        saveDeviceListAsync(deviceList);
    }

    // 移除不支持的设备类型
    private synchronized void filterSupportedDevices(List<MaiWatchModel.WatchDevice> deviceList) {
        // Edits the passed list in place: an entry stays only if AppConfigBridge knows a product
        // for its (type, module) pair.
        Iterator<MaiWatchModel.WatchDevice> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            MaiWatchModel.WatchDevice nextDevice;
            nextDevice = iterator.next();
            if (AppConfigBridge.getInstance().getProductByPair(new Pair<>(nextDevice.type, nextDevice.module)) == null) {
                iterator.remove();
            }
        }
    }

    public static DeviceManager getInstance() {
        return DeviceManagerHolder.instance;
    }

    /**
     * 初始化当前设备
     */
    private void initCurrentDevice(DeviceModel2 device) {
        // Cases: with A current and a new B not equal to it, A is released, a running sync is
        // reset, A is unmarked and B becomes current. With A current and A again, A is only
        // re-marked and the method returns without re-running feature setup. With no current
        // device, the new one is simply taken. A null device while A is current releases A and
        // leaves no current device.
        if (isModeSwitch(device)) {
            AppLogger.info("|DEVICE| switchMode clear data");

            releaseDevice(false, currentDevice);

            // Only a device whose sync is running has its connect state set to 5 before it stops
            // being current.
            if (currentDevice.isSyncRunning()) {
                AppLogger.info(String.format("%s switchMode reset sync status\n", "|DEVICE|"));
                currentDevice.setConnectState(5);
            }
            currentDevice.setCurrent(false);
        } else if (currentDevice != null) {
            currentDevice.setCurrent(true);
            AppLogger.info("|DEVICE|not switchMode initialed");
            return;
        }
        currentDevice = device;
        if (currentDevice != null) {
            currentDevice.setCurrent(true);
            AppLogger.info(String.format("%s initCurrentDeviceModel did:%s", "|DEVICE|", currentDevice.getDid()));
            initDeviceFeatures(currentDevice);
            FaceIcon.applyProperties();
            // Saving the did lets the next initCurrentDeviceFromStore, for example after a fresh
            // device list, pick the same device again.
            AppPrefs.setCurrentDevice(currentDevice.getDid());
        } else {
            AppLogger.info(String.format("%s initCurrentDeviceModel null", "|DEVICE|"));
        }
    }

    //根据设备能力值初始化设备的功能属性
    private void initDeviceFeatures(@NonNull DeviceModel2 currentDevice) {
        ArrayList<Integer> syncTypes = currentDevice.getSyncTypes();
        // Fitness data sync is set up only when sync type 1 appears in either the normal or the
        // forced list; releaseDevice applies the same test before clearing it.
        Integer syncType = 1;
        if (syncTypes.contains(syncType)
                || currentDevice.getForceSyncTypes().contains(syncType)) {
            FitnessDataSyncManager.getInstance().initialize(currentDevice);
        }
    }

    /**
     * 初始化当前设备
     */
    private void initCurrentDeviceFromStore() {
        AppLogger.info(String.format("%s initCurrentDeviceModel", "|DEVICE|"));
        // The saved id, or the first list entry, is mapped to its DeviceModel2 through
        // deviceStore, and getDeviceByDid's result is passed on as it is.
        MaiWatchModel.WatchDevice watchDevice = findDeviceById(AppPrefs.getCurrentDevice());
        if (watchDevice != null) {
            initCurrentDevice(deviceStore.getDeviceByDid(watchDevice.deviceId));
        } else {
            initCurrentDevice(null);
        }
    }

    /**
     * 模式切换
     */
    private boolean isModeSwitch(DeviceModel2 device) {
        // Uses equals; a null device while one is current counts as a switch.
        return currentDevice != null && !currentDevice.equals(device);
    }

    private void deleteDeviceCache(boolean clearData) {
        File file = new File(getDeviceCachePath());
        boolean delete = FileUtil.deleteRecursively(file);
        if (!clearData) Logger.log("delete device cache:" + delete);
    }

    /**
     * 解析设备列表结果
     */
    private Object parseDeviceListResult(MaiCommonResult result) throws Exception {
        // Returns an ArrayList on success, empty when the body or list is missing, or the boxed
        // error code on failure; handleDeviceListResult tells them apart by type. Example: a
        // success with three devices, one of them unsupported, returns a two-element list.
        if (result.isSuccess()) { // 成功
            if (result.resultBodyObject != null) { // 处理返回对象
                MaiWatchModel.GetWatchDevicesResponse data = (MaiWatchModel.GetWatchDevicesResponse) result.resultBodyObject;
                if (data.watchDeviceList != null && data.watchDeviceList.size() != 0) {
                    // The old cache list is cleared before the field is replaced by a copy of the
                    // full response.
                    ArrayList<MaiWatchModel.WatchDevice> temp = cachedDevices;
                    if (temp != null) {
                        temp.clear();
                        cachedDevices = null;
                    }
                    cachedDevices = new ArrayList<>(data.watchDeviceList);
                    // Filtering runs after the copy, so cachedDevices keeps unsupported entries;
                    // it also edits the response's own list.
                    this.filterSupportedDevices(data.watchDeviceList);
                    requestLog.append("after filter device size=").append(data.watchDeviceList.size()).append(",");
                    return new ArrayList<>(data.watchDeviceList);
                } else { // 设备列表为空
                    requestLog.append("device size=0,");
                    return new ArrayList<MaiWatchModel.WatchDevice>();
                }
            } else {
                requestLog.append("result==null").append(",");
                return new ArrayList<MaiWatchModel.WatchDevice>();
            }
        } else { // 获取设备列表错误
            requestLog.append("error code=").append(result.errorCode).append(",").append("error message=").append(result.errorMessage).append(",");
            return result.errorCode;
        }
    }

    /**
     * 处理设备列表结果
     */
    private void handleDeviceListResult(ListLoadCallback callback, Object data) throws Exception {
        // An empty list also takes this branch and, through updateDeviceList, clears the devices
        // and deletes the cache.
        if (data instanceof ArrayList) {
            ArrayList<MaiWatchModel.WatchDevice> list = (ArrayList) data;
            requestLog.append("thread:").append(Thread.currentThread().getName());
            updateDeviceList(list, callback); // 更新设备列表
        } else {
            // A server error code goes to onProgress, not onFailure; onFailure is only reached for
            // thrown errors, via onRequestError.
            int code = (int) data;
            if (callback != null)
                callback.onProgress(code);
            AppLogger.info("|DEVICE|" + requestLog.toString());
        }
    }

    /**
     * 请求设备列表成功回调
     */
    public synchronized void onDeviceListRequested(boolean isOnAppCreate, List<MaiWatchModel.WatchDevice> list, ListLoadCallback<MaiWatchModel.WatchDevice> callback) {
        // Synchronized on this instance, like removeDevice, switchDevice and requestDevices, so
        // list updates do not interleave with them.
        AppLogger.info(String.format("%s onRequestDeviceList,isOnAppCreate:%s,%s", "|DEVICE|", isOnAppCreate, requestLog == null ? "" : requestLog.toString()));

        // With a non-empty list, deviceList is reused and refilled, so holders of it see the new
        // contents, and the callback receives this live list. During app creation, no event is
        // posted.
        if (list != null && list.size() > 0) {// 设备列表不为空
            if (deviceList != null) {
                deviceList.clear();
            } else {
                deviceList = new ArrayList<>();
            }
            deviceList.addAll(list);

            deviceStore.updateDevices(deviceList);
            initCurrentDeviceFromStore();
            if (callback != null) {
                callback.onSuccess(deviceList);
            }
            if (isOnAppCreate) return;
            EventBus.getDefault().post(new DeviceListChangeEvent());
        } else { // 设备列表为空
            // During app creation, an empty list changes nothing and keeps the existing state.
            // Otherwise the store's devices are destroyed, the list and current device are
            // dropped, the cache file is deleted and the callback gets null.
            if (isOnAppCreate) return;
            deviceStore.destroyAll(false);
            deviceList = null;
            currentDevice = null;
            clearDeviceCacheAsync(false);
            if (callback != null)
                callback.onSuccess(null);
            EventBus.getDefault().post(new DeviceListChangeEvent());
        }
    }

    /**
     * Stops connection retries and asks BluetoothBridge to refresh the cache for the device's
     * address, whose asynchronous outcome is only logged. It clears fitness sync when sync type 1
     * is enabled. The device must be non-null.
     */
    public void releaseDevice(boolean soft, DeviceModel2 device) {
        DeviceConnectManager.getInstance().stopRetry();
        BluetoothBridge.getInstance().refreshCache(device.getAddress(), new AsyncCallback<Void>() {
            @Override
            public void onProgress(int progress) {
                Logger.logCode("|DEVICE|", progress);
            }

            @Override
            public void onResult(Void data) {
                Logger.log("|DEVICE|", "releaseByDeviceModel onResponse");
            }
        });

        ArrayList<Integer> syncTypes = device.getSyncTypes();
        Integer syncType = 1;
        if (syncTypes.contains(syncType)
                || device.getForceSyncTypes().contains(syncType)) {
            FitnessDataSyncManager.getInstance().clear();
        }
    }


    /**
     * 移除设备：从列表中移除对应的设备并销毁，若移除的是当前设备则重新初始化当前设备。
     */
    public synchronized void removeDevice(String deviceId) {

        // Removes the first entry with a matching id from deviceList, deviceStore and
        // UserInfoStore. If it was current, it is released and destroyed, the saved id is cleared
        // and the first remaining device becomes current; otherwise only the removed model is
        // destroyed. An unknown id changes nothing but is still logged and saved.
        StringBuilder logBuilder = new StringBuilder();
        if (deviceList == null || deviceList.size() <= 0) {
            return;
        }
        Iterator<MaiWatchModel.WatchDevice> deviceIt = deviceList.iterator();
        MaiWatchModel.WatchDevice d;
        while (deviceIt.hasNext()) {
            d = deviceIt.next();
            if (d != null && d.deviceId.equals(deviceId)) {
                logBuilder.append("start remove device:").append(deviceId).append(",");

                deviceIt.remove(); // 列表中移除
                DeviceModel2 removedDevice = deviceStore.removeDevice(deviceId);
                UserInfoStore.getInstance().removeDevice(deviceId);
                if (currentDevice != null && currentDevice.getDid().equals(deviceId)) {//移除的是当前设备
                    logBuilder.append("is current,");
                    releaseDevice(true, currentDevice);
                    // Posted before destroy and before currentDevice is nulled, since the event
                    // reads its did.
                    EventBus.getDefault().post(new DeviceBoundChangeEvent(currentDevice.getDid(), false));
                    currentDevice.destroy(true);
                    currentDevice = null;
                    AppPrefs.setCurrentDevice(null);
                    logBuilder.append("to init current device,");
                    // The saved id was just cleared, so findDeviceById falls back to the first
                    // remaining device; with none left, the current device stays null.
                    initCurrentDeviceFromStore();
                    EventBus.getDefault().post(new DeviceListChangeEvent());

                } else {
                    logBuilder.append("not current,");
                    removedDevice.destroy(true);
                }
                break;
            }
        }
        AppLogger.info("|DEVICE|" + logBuilder.append("thread:").append(Thread.currentThread().getName()).toString());
        saveDeviceListAsync(deviceList);
    }

    /**
     * 请求设备列表信息
     */
    public synchronized Disposable requestDevices(ListLoadCallback<MaiWatchModel.WatchDevice> callback) {
        // The request time is recorded before the call is made, whatever its outcome.
        DeviceSyncManager.getInstance().setLastDeviceListTime(System.currentTimeMillis());
        requestLog = new StringBuilder();
        requestLog.append("requestDevices:");

        // Parsing runs on an io thread and result handling on the main thread; the returned
        // Disposable is how the caller can cancel the request.
        return MaiApiRequests.fetchWatchDevices(null)
                .observeOn(Schedulers.io())
                .map(result -> parseDeviceListResult(result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handleDeviceListResult(callback, data), throwable -> onRequestError(callback, throwable));
    }

    public void switchToDevice(DeviceModel2 device) {
        switchDevice(true, device);
    }

    /**
     * 切换设备
     *
     * @param device 即将要切换的设备
     */
    public synchronized void switchDevice(boolean isChangePage, DeviceModel2 device) {
        // Only a device that is not active becomes current; an active one is left as it is. Then
        // either MainActivity is started with the did under key_device, or the dispatcher's
        // listeners are told the did.
        if (!device.isActive()) { // 设备切换
            initCurrentDevice(device);
        }

        AppLogger.info(String.format("%s isChangePage:%s did:%s", "|DEVICE|", isChangePage, device.getDid()));
        if (isChangePage) {
            Bundle bundle = new Bundle();
            bundle.putString("key_device", device.getDid());
            MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", bundle);
        } else {
            DeviceEventDispatcher.getInstance().notifyListeners(device.getDid());
        }
    }

    public boolean isDeviceReady(boolean announced) {
        if (currentDevice == null) {
        }
        return false;
    }

    public void setDeviceAesKey(String aesDeviceId, String aesKey) {
        if (deviceList == null) {
            return;
        }
        for (MaiWatchModel.WatchDevice device : deviceList) {
            // Only the first matching entry gets the key; the whole list is saved afterwards, even
            // when no id matches.
            if (device == null || device.deviceId == null || !device.deviceId.equals(aesDeviceId)) {
                continue;
            }
            device.aesKey = aesKey;
            break;
        }
        saveDeviceListAsync(deviceList);
    }

    public boolean requestLocationPermission(Fragment fragment) {
        String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // Returns true when coarse location is already granted; otherwise it starts the permission
        // request and returns false.
        if (PermissionHelper.getInstance().hasMissingPermissions(locationPermissions)) {
            PermissionHelper.getInstance().requestPermissions(fragment, locationPermissions);
            return false;
        }
        return true;
    }

    public void clearDeviceCacheAsync(boolean clearData) {
        WearableApplication.getInstance().getExecutorService().execute(() -> deleteDeviceCache(clearData));
    }

    public void destroy(boolean isDestroy) {
        Logger.debug("|DEVICE| DeviceManager.destroy");
        // Tears down the in-memory state but leaves the cache file on disk; getCurrentDevice
        // returns null until a new list arrives.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        deviceStore.destroyAll(isDestroy);
        DeviceConnectManager.getInstance().release();
        stopNotifySyncService(WearableApplication.getInstance());
        currentDevice = null;
        deviceList = null;
        cachedDevices = null;
    }

    public DeviceModel2 getCurrentDevice() {
        return currentDevice;
    }

    public String getDeviceCachePath() {
        // Gives <filesDir>/cache_devices; saveDeviceList writes and deletes this path, and
        // deleteDeviceCache deletes it.
        return WearableApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "cache_devices";
    }


    public DeviceModel2 getDeviceById(String did) {
        DeviceModel2 model = deviceStore.getDeviceByDid(did);
        return model;
    }

    public DeviceModel2 getDeviceByKey(String key) {
        DeviceModel2 d = deviceStore.findDevice(key);
        return d;
    }

    public DeviceModel2[] getAllDevices() {
        return deviceStore.getDevices();
    }

    public boolean isCurrentDevice(DeviceModel2 device) {
        if (device == null) return false;
        // Compares by equals, so a distinct object equal to the current device counts as current.
        if (device.equals(currentDevice)) {
            return true;
        }
        return false;
    }

    public boolean isCurrentDeviceConnected() {
        // Connected here means a current device exists and reports isPaired.
        return currentDevice != null && currentDevice.isPaired();
    }


}
