/*
 * Runs connection attempts for a device as one process-wide instance, relays each state change to
 * the registered ConnectListeners and reacts to Bluetooth adapter changes. Every attempt passes
 * through connectAsync, which runs connectDevice on the main thread; success leads to onConnected,
 * and failure leads to onConnectFailed and connectIfPossible, whose scheduled retry returns
 * through onRetry. Adapter events arrive only between registerBluetoothListener and
 * unregisterBluetoothListener or release.
 */
package app.device.manager.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import app.bluetooth.bridge.AdapterStateListener;
import app.bluetooth.bridge.BluetoothBridge;
import app.bluetooth.bridge.BluetoothUtils;
import app.device.manager.DeviceManager;
import app.logger.AppLogger;
import log.Logger;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.home.devices.ble.page.RetryHelper;

import java.util.HashSet;
import java.util.Set;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceConnectManager implements AdapterStateListener {
    /**
     * Gates the automatic retry in connectIfPossible. connectDevice sets it back to true for every
     * bound device it is given, so setReconnectEnabled(false) only holds until the next attempt.
     */
    private boolean reconnectEnabled = true;
    private Set<ConnectListener> listeners = new HashSet<>();
    private RetryHelper retryHelper = new RetryHelper(this::onRetry);

    public static DeviceConnectManager getInstance() {
        return DeviceConnectManager.SingletonHolder.INSTANCE;
    }

    private void clearListeners() {
        listeners.clear();
    }

    /**
     * Its result becomes the discovery flag handed to connectDevice, not a yes or no on retrying.
     * It is true only when the app is in the foreground, the main page is current, getNextInterval
     * returns at least 1 and the helper is not flagged as retrying; with the app in the background
     * it is false whatever the interval.
     */
    private boolean isRetryAllowed() {
        int retryCount = retryHelper.getNextInterval();
        boolean isForeground = WearableApplication.getInstance().isForeground();
        Logger.debug("|DEVICE|CONNECT|", "foreground == " + isForeground);
        boolean mainPageCurrent = WearableApplication.getInstance().isMainPageCurrent();
        Logger.debug("|DEVICE|CONNECT|", "mainPageCurrent == " + mainPageCurrent);
        boolean moreThanCount = retryCount >= 1;
        Logger.debug("|DEVICE|CONNECT|", "moreThanCount == " + moreThanCount);
        // connectDevice sets the retrying flag whenever it runs with discovery requested, so
        // checks made while that flag stays set yield false.
        boolean hasDiscoveryed = !retryHelper.isRetrying();
        Logger.debug("|DEVICE|CONNECT|", "hasDiscoveryed == " + hasDiscoveryed);
        return isForeground && mainPageCurrent && moreThanCount && hasDiscoveryed;
    }

    private void onRetry(final DeviceModel2 device) {
        AppLogger.debug("|DEVICE|CONNECT| retryConnectHelper callback toConnectDevice");
        connectAsync(isRetryAllowed(), device);
    }

    /**
     * An unbound device is ignored with no listener call. A device that already reports connected
     * goes straight to onConnected, so listeners still hear onConnected and retries stop, without
     * device.connect being called.
     */
    private void connectDevice(@NonNull DeviceModel2 device, boolean isNeedDisCarvery) {
        if (device.isNotBound()) {
            AppLogger.info("|DEVICE|CONNECT|reConnectDevice:" + device.getModel() + " isNotBound");
            return;
        }
        reconnectEnabled = true;
        if (device.isConnected()) {
            AppLogger.info("|DEVICE|CONNECT|connectDevice:status is already connected");
            DeviceConnectManager.this.onConnected(device);
            return;
        }
        if (isNeedDisCarvery) {
            retryHelper.setRetrying(true);
        }
        // State 2 is set before listeners hear onConnecting, so a startReconnect during the
        // attempt sees it and only logs; cancelRetry is called before connecting so an earlier
        // scheduled retry is not left pending beside this attempt.
        device.setConnectState(2);
        retryHelper.cancelRetry();
        DeviceConnectManager.this.notifyConnecting();
        AppLogger.debug("|DEVICE|CONNECT|connectDevice isNeedDisCarvery == " + isNeedDisCarvery + " deviceModel == " + device.getModel());
        device.connect(isNeedDisCarvery, new ConnectCallback() {
            @Override
            public void onSuccess() {
                DeviceConnectManager.this.onConnected(device);
            }

            @Override
            public void onFailure(int errorCode) {
                DeviceConnectManager.this.onConnectFailed(device, errorCode);
            }
        });
    }


    private void notifyDisconnected() {
        if (listeners.size() == 0) {
            return;
        }
        for (ConnectListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    private void notifyConnectError(int errorCode) {
        if (listeners.size() == 0) {
            return;
        }
        for (ConnectListener listener : listeners) {
            listener.onConnectError(errorCode);
        }
    }

    /**
     * Marks the device state 1, then connectIfPossible reports the error to listeners and may
     * schedule a retry. A null device is ignored.
     */
    private void onConnectFailed(DeviceModel2 device, int errorCode) {
        if (device == null) {
            return;
        }
        device.setConnectState(1);
        connectIfPossible(device, errorCode);
    }

    private void onBluetoothClosed(DeviceModel2 device) {
        if (device == null) {
            return;
        }
        AppLogger.info("|DEVICE|CONNECT|bluetooth closed not_connected");
        device.setConnectState(1);
        notifyDisconnected();
    }

    private void notifyConnecting() {
        if (listeners.size() == 0) {
            return;
        }
        for (ConnectListener listener : listeners) {
            listener.onConnecting();
        }
    }

    private void notifyConnected() {
        if (listeners.size() == 0) {
            return;
        }
        for (ConnectListener listener : listeners) {
            listener.onConnected();
        }
    }

    /**
     * State 3 is written only if the device does not already report connected. The
     * ConnectStatusChangeEvent carries the device's did and true, for EventBus subscribers outside
     * the listener set.
     */
    private void onConnected(DeviceModel2 device) {
        if (device == null) {
            return;
        }
        if (!device.isConnected()) {
            device.setConnectState(3);
        }
        notifyConnected();
        retryHelper.stopRetry();
        ConnectStatusChangeEvent event = new ConnectStatusChangeEvent(device.getDid(), true);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }


    /**
     * Takes the flag first and the device second, the reverse of connectDevice. Posting to the
     * main thread means connectDevice and its onConnecting calls run there whatever thread the
     * caller is on.
     */
    private void connectAsync(boolean isNeedDisCarvey, @NonNull DeviceModel2 device) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> connectDevice(device, isNeedDisCarvey));
    }


    public void unregisterBluetoothListener() {
        BluetoothBridge.getInstance().removeStateListener(this);
    }

    public void removeListener(ConnectListener connectListener) {
        if (connectListener == null) {
            return;
        }
        listeners.remove(connectListener);
    }

    public void setReconnectEnabled(boolean enabled) {
        reconnectEnabled = enabled;
    }

    /**
     * With isBluetoothOpen true the adapter check is skipped; with false, BluetoothUtils decides
     * and eventName only labels the logs. A device already connected or in state 2 is left alone.
     * Example: adapter off and isBluetoothOpen false ends at the first return with nothing
     * scheduled.
     */
    @SuppressLint("DefaultLocale")
    public void startReconnect(DeviceModel2 device, boolean isBluetoothOpen) {
        String eventName;
        boolean isOpen;
        if (isBluetoothOpen) {
            eventName = "onBluetoothOpen";
            isOpen = true;
        } else {
            isOpen = BluetoothUtils.isBluetoothEnabled();
            eventName = "onConnectStop";
        }
        if (!isOpen) {
            AppLogger.info(String.format("%s startReconnectDevice bluetooth not open,eventName:%s", "|DEVICE|CONNECT|", eventName));
            return;
        }
        if (device.isConnected() || device.getConnectState() == 2) {
            AppLogger.info(String.format("%s eventName:%s,current status:%d", "|DEVICE|CONNECT|", eventName, device.getConnectState()));
        } else {
            AppLogger.info(String.format("%s eventName:%s,startReConnectDevice", "|DEVICE|CONNECT|", eventName));
            connectAsync(isRetryAllowed(), device);
        }
    }

    public void stopRetry() {
        if (retryHelper != null) {
            retryHelper.stopRetry();
        }
    }

    @Override
    public void onAdapterStateChanged(int state) {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            AppLogger.info("|DEVICE|CONNECT|remove current=null bluetoothStateListener");
            unregisterBluetoothListener();
            return;
        } else {
            final DeviceModel2 deviceModel = device;
            if (state == BluetoothAdapter.STATE_ON) {
                AppLogger.info("|DEVICE|CONNECT|DeviceConnectManager bluetooth opened");
                String manufacturer = Build.MANUFACTURER;
                // The reconnect waits 1000 ms when the manufacturer is huawei, case ignored, and
                // 500 ms otherwise. new Handler() binds to the calling thread's Looper, so this
                // callback must arrive on a thread that has one.
                int delay = "huawei".equalsIgnoreCase(manufacturer) ? 1000 : 500;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startReconnect(deviceModel, true);
                    }
                }, delay);
                return;
            } else if (device.getConnectState() == 4) {
                AppLogger.info("|DEVICE|CONNECT|DeviceConnectManager onStateChanged bluetooth closed,status==connect_stop");
                return;
            } else {
                // Every state other than STATE_ON lands here, including the turning-on and
                // turning-off states, so those also stop retries, set state 1 and notify
                // onDisconnected.
                AppLogger.info("|DEVICE|CONNECT|DeviceConnectManager onStateChanged bluetooth closed,status!=connect_stop");
                stopRetry();
                onBluetoothClosed(device);
            }
        }
    }

    public void registerBluetoothListener() {
        BluetoothBridge.getInstance().addStateListener(this);
    }

    public void addListener(ConnectListener connectListener) {
        if (connectListener == null) {
            return;
        }
        listeners.add(connectListener);
    }


    public void reconnect(@NonNull DeviceModel2 device) {
        connectAsync(isRetryAllowed(), device);
    }


    /**
     * With discovery true the flag is forced on and isRetryAllowed is not evaluated, since ||
     * short-circuits, so its log lines are skipped; with false the call behaves like reconnect.
     */
    public void reconnectForce(@NonNull DeviceModel2 device, boolean discovery) {
        if (discovery) {
            setReconnectEnabled(true);
        }
        connectAsync(discovery || isRetryAllowed(), device);
    }

    public void release() {
        clearListeners();
        unregisterBluetoothListener();
    }

    /**
     * Listeners always get the error code first; a retry is scheduled only for a WearDeviceModel
     * while Bluetooth is on and reconnectEnabled holds, so other device types just see the error.
     */
    public void connectIfPossible(final DeviceModel2 device, int errorCode) {
        notifyConnectError(errorCode);
        if (device instanceof WearDeviceModel && BluetoothUtils.isBluetoothEnabled() && reconnectEnabled) {
            retryHelper.startRetry(device);
        }
    }

    public int getRetryCount() {
        return retryHelper.getNextInterval();
    }

    public boolean isReconnectEnabled() {
        return reconnectEnabled;
    }

    /**
     * The instance is built once, by class initialization on the first getInstance call, and the
     * private constructor keeps it the only one.
     */
    private static class SingletonHolder {
        private static final DeviceConnectManager INSTANCE = new DeviceConnectManager();
    }

    private DeviceConnectManager() {
    }
}
