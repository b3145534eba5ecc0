/*
 * Wraps the Nordic BleManager so that connection, bonding, notification and characteristic
 * operations report through AsyncCallback. Most public operations build a library request, attach
 * a success handler that notifies the callback, and enqueue it through executeRequest, which sends
 * failures to notifyProgress with the library status. The gatt field, stored during the service
 * check and cleared when services are invalidated, is what findCharacteristic searches, so
 * characteristic operations fail with -3 or -1 when it has nothing. Incoming notifications pass
 * through one handler per characteristic, which fans each payload out to listeners registered by
 * characteristic UUID. Connection and bonding events are forwarded to BleManagerListener on the
 * Android main thread.
 */
package com.mibetro.sport.core.bluetooth.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.ble.worker.BleWorker;
import log.Logger;

import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.Request;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class BaseBleManager extends BleManager {

    /**
     * Set by GattCallback.isRequiredServiceSupported and closed and nulled on service
     * invalidation; while null, every characteristic lookup returns null.
     */
    protected BluetoothGatt gatt;
    /**
     * Keyed by characteristic object, this keeps one data handler per characteristic. It is
     * cleared on invalidation so that a new connection registers fresh handlers.
     */
    private Map<BluetoothGattCharacteristic, CharacteristicNotifyCallback> notificationHandlers = new HashMap<>();
    /**
     * Keyed only by characteristic UUID, so the service UUID passed to add or remove plays no
     * part. Unlike the handler map, it is not cleared on invalidation, so listeners stay
     * registered across reconnections.
     */
    private Map<UUID, List<AsyncCallback<byte[]>>> notificationListeners = new HashMap<>();
    private final BleManagerListener listener;

    /**
     * Called from the constructor while the superclass is still being built, so an override must
     * not rely on the subclass's own instance fields being initialized yet.
     */
    @NonNull
    protected abstract no.nordicsemi.android.ble.BleManagerCallbacks createCallbacks();

    public BaseBleManager(@NonNull final Context context, @NonNull BleManagerListener managerListener) {
        // The Nordic library delivers its callbacks on this handler, so they run on the shared
        // BleWorker thread, not on the main thread.
        super(context, new Handler(BleWorker.getLooper()));
        listener = managerListener;
        setGattCallbacks(createCallbacks());
    }

    protected class GattCallback extends BleManager.BleManagerGattCallback {

        /**
         * Throws if reached, so a subclass of GattCallback must override initialize.
         */
        protected void initialize() {
            throw new AbstractMethodError();
        }

        /**
         * Accepts any device by returning true, and stores the gatt that every later lookup uses.
         * Overrides must call super, or connectDevice will report -2.
         */
        @CallSuper
        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            /* You may get references to the services and characteristics here. */
            BaseBleManager.this.gatt = gatt;
            return true;
        }

        /**
         * Only the gatt and the per-characteristic handlers are reset here; notification listeners
         * stay in place for the next connection.
         */
        @Override
        protected void onServicesInvalidated() {
            /* Ensure to reset all characteristics to ensure clean reconnection in future. */
            Logger.logTagged("BleManager", "onServicesInvalidated");
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            if (notificationHandlers != null) {
                notificationHandlers.clear();
            }
        }
    }

    /**
     * Logs every library event but forwards only connection, disconnection, link loss and the
     * three bonding events to the listener. Each forwarded event is posted to the main thread
     * because the library calls in on the worker thread.
     */
    protected class BleManagerCallbacks implements no.nordicsemi.android.ble.BleManagerCallbacks {
        @CallSuper
        @Override
        public void onDeviceConnecting(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceConnecting", device);
        }

        @CallSuper
        @Override
        public void onDeviceConnected(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceConnected", device);
            AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onDeviceConnected(device.getAddress()));

        }

        @CallSuper
        @Override
        public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceDisconnecting", device);
        }

        @CallSuper
        @Override
        public void onDeviceDisconnected(@NonNull BluetoothDevice device) {
            Logger.i("BaseBleManagerCallbacks onDeviceDisconnected"+ device);
            AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onDeviceDisconnected(device.getAddress()));

        }

        @CallSuper
        @Override
        public void onLinkLossOccurred(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onLinkLossOccurred", device);
            // Link loss is reported as an ordinary disconnection, so the listener cannot tell the
            // two apart.
            AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onDeviceDisconnected(device.getAddress()));

        }

        @CallSuper
        @Override
        public void onServicesDiscovered(@NonNull BluetoothDevice device, boolean optionalServicesFound) {
            Logger.logValue("BaseBleManagerCallbacks onServicesDiscovered", device);
        }

        @CallSuper
        @Override
        public void onDeviceReady(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceReady", device);
        }

        @CallSuper
        @Override
        public void onBondingRequired(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onBondingRequired", device);
            AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onBondingRequired(device.getAddress()));
        }

        @CallSuper
        @Override
        public void onBonded(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onBonded", device);
            AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onBonded(device.getAddress()));
        }

        @CallSuper
        @Override
        public void onBondingFailed(@NonNull BluetoothDevice device) {

            Logger.logValue("BaseBleManagerCallbacks onBondingFailed", device);
            AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onBondingFailed(device.getAddress()));

        }

        @CallSuper
        @Override
        public void onError(@NonNull BluetoothDevice device, @NonNull String message, int errorCode) {
            Logger.logTagged("BaseBleManagerCallbacks onError message == ", message + " errcode == " + errorCode);
        }

        @CallSuper
        @Override
        public void onDeviceNotSupported(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceNotSupported ", device);
        }
    }

    /**
     * Connects with up to 3 retries spaced 100 ms apart and a 30000 ms timeout. On success it
     * reports the stored gatt, or progress -2 if the service check never stored one. A failure
     * arrives as the library status through executeRequest.
     */
    public void connectDevice(BluetoothDevice device, boolean autoConnect, @NonNull final AsyncCallback<BluetoothGatt> callback) {
        callback.enableAsync();
        ConnectRequest conn = connect(device);
        conn.useAutoConnect(autoConnect);
        conn.retry(3, 100);
        conn.timeout(30000L);
        conn.done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(@NonNull BluetoothDevice device) {
                if (gatt != null) {
                    callback.notifyResult(gatt);
                } else {
                    callback.notifyProgress(-2);
                }
            }
        });
        executeRequest(conn, callback);
    }

    /**
     * Without a default Bluetooth adapter, nothing is enqueued and the callback is never notified.
     */
    public void connectToAddress(String address, boolean autoConnect, @NonNull final AsyncCallback<BluetoothGatt> callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            connectDevice(device, autoConnect, callback);
        }
    }

    public void disconnect(@NonNull final AsyncCallback<Void> callback) {
        callback.enableAsync();
        executeRequest(disconnect().done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(@NonNull BluetoothDevice device) {
                callback.notifyResult(null);
            }
        }), callback);
    }

    /**
     * If the characteristic is missing, getCharacteristicOrError has already reported -1 or -3. On
     * success the handler entry is removed, so a later enableNotificationCallback installs a new
     * one.
     */
    public void disableNotification(UUID serviceId, UUID charId, @NonNull final AsyncCallback<Void> callback) {
        BluetoothGattCharacteristic ch = getCharacteristicOrError(serviceId, charId, callback);
        if (ch != null) {
            WriteRequest conn = disableNotifications(ch);
            final BluetoothGattCharacteristic characteristic = ch;
            conn.done(new SuccessCallback() {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device) {
                    notificationHandlers.remove(characteristic);
                    callback.notifyResult(null);
                }
            });
            executeRequest(conn, callback);
        }
    }

    public void createBond(@NonNull final AsyncCallback<Void> callback) {
        callback.enableAsync();
        Request conn = createBond();
        conn.done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(@NonNull BluetoothDevice device) {
                callback.notifyResult(null);
            }
        });
        executeRequest(conn, callback);
    }

    /**
     * Enqueues an enable-notifications request on the characteristic, without reading its value.
     * Incoming data reaches listeners only after enableNotificationsFor has installed the handler.
     */
    public void readCharacteristic(UUID serviceId, UUID charId, @NonNull final AsyncCallback<Void> callback) {
        BluetoothGattCharacteristic ch = getCharacteristicOrError(serviceId, charId, callback);
        if (ch != null) {
            WriteRequest conn = enableNotifications(ch);
            conn.done(new SuccessCallback() {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device) {
                    callback.notifyResult(null);
                }
            });
            executeRequest(conn, callback);
        }
    }

    public void removeBond(@NonNull final AsyncCallback<Void> callback) {
        callback.enableAsync();
        executeRequest(removeBond().done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(@NonNull BluetoothDevice device) {
                callback.notifyResult(null);
            }
        }), callback);
    }

    /**
     * The success handler reports null with no payload; a missing characteristic is reported
     * before any request is built.
     */
    public void writeCharacteristic(UUID serviceId, UUID charId, byte[] data, @NonNull final AsyncCallback<Void> callback) {
        BluetoothGattCharacteristic ch = getCharacteristicOrError(serviceId, charId, callback);
        if (ch != null) {
            WriteRequest conn = writeCharacteristic(ch, data);
            conn.done(new SuccessCallback() {
                @Override
                public void onRequestCompleted(@NonNull BluetoothDevice device) {
                    callback.notifyResult(null);
                }
            });
            executeRequest(conn, callback);
        }
    }

    /**
     * Returns null in each of three cases: no gatt, a missing service, or a missing
     * characteristic.
     */
    BluetoothGattCharacteristic findCharacteristic(UUID serviceId, UUID charId) {
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(serviceId);
            if (service != null) {
                BluetoothGattCharacteristic ch = service.getCharacteristic(charId);
                if (ch != null) {
                    return ch;
                }
            }
        }
        return null;
    }

    public boolean hasCharacteristic(UUID serviceId, UUID charId) {
        return findCharacteristic(serviceId, charId) != null;
    }

    /**
     * Idempotent per characteristic object: a second call finds the map entry and does nothing, so
     * the library never gets two handlers for one characteristic.
     */
    void enableNotificationCallback(@NonNull BluetoothGattCharacteristic ch) {
        CharacteristicNotifyCallback cb = notificationHandlers.get(ch);
        if (cb == null) {
            cb = new CharacteristicNotifyCallback(ch);
            CharacteristicNotifyCallback characteristicNotifyCallback = cb;
            setNotificationCallback(ch).with(characteristicNotifyCallback);
            notificationHandlers.put(ch, cb);
        }
    }

    /**
     * Installs only the local data handler; the device is told to send notifications by the
     * request enqueued in readCharacteristic.
     */
    public boolean enableNotificationsFor(UUID serviceId, UUID charId) {
        BluetoothGattCharacteristic ch = findCharacteristic(serviceId, charId);
        if (ch != null) {
            enableNotificationCallback(ch);
            return true;
        }
        return false;
    }

    /**
     * Duplicates are ignored by equals, so adding the same callback twice still delivers each
     * payload once.
     */
    public void addNotificationListener(UUID serviceId, UUID charId, @NonNull AsyncCallback<byte[]> callback) {
        List<AsyncCallback<byte[]>> callbacks = notificationListeners.get(charId);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            notificationListeners.put(charId, callbacks);
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removing an absent callback does nothing, and an emptied list stays in the map.
     */
    public void removeNotificationListener(UUID serviceId, UUID charId, @NonNull AsyncCallback<byte[]> callback) {
        List<AsyncCallback<byte[]>> callbacks = notificationListeners.get(charId);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * Callers attach their success handler first; this adds the failure path and enqueues, so the
     * request runs in the library's queue order.
     */
    private void executeRequest(@NonNull Request request,
                                @NonNull final AsyncCallback callback) {
        request.fail(new FailureCallback(callback)).enqueue();
    }

    /**
     * Reports -3 when connected but the characteristic is absent, and -1 when not connected, then
     * returns null. For example, a wrong UUID on a live link gives -3.
     */
    private BluetoothGattCharacteristic getCharacteristicOrError(UUID serviceId, UUID charId, @NonNull AsyncCallback callback) {
        BluetoothGattCharacteristic ch = findCharacteristic(serviceId, charId);
        if (ch == null) {
            if (isConnected()) {
                callback.notifyProgress(-3);
            } else {
                callback.notifyProgress(-1);
            }
        } else {
            return ch;
        }
        return null;
    }

    /**
     * Passes the raw library status to notifyProgress, so library failure codes and this class's
     * own negative codes arrive on the same channel.
     */
    private static class FailureCallback implements FailCallback {

        private AsyncCallback callback;

        FailureCallback(@NonNull AsyncCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRequestFailed(@NonNull BluetoothDevice device, int status) {
            callback.notifyProgress(status);
        }
    }

    private class CharacteristicNotifyCallback implements DataReceivedCallback {
        private final BluetoothGattCharacteristic characteristic;

        CharacteristicNotifyCallback(BluetoothGattCharacteristic ch) {
            characteristic = ch;
        }

        @Override
        public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
            List<AsyncCallback<byte[]>> callbacks = notificationListeners.get(characteristic.getUuid());
            if (callbacks != null) {
                // Iterates over a copy, so a listener may add or remove listeners during delivery
                // without disturbing the loop.
                List<AsyncCallback<byte[]>> lst = new ArrayList<>(callbacks);
                for (AsyncCallback<byte[]> callback : lst) {
                    callback.notifyResult(data.getValue());
                }
            }
        }
    }

    @Override
    public void log(int level, @NonNull String message) {
        // Maps INFO, WARN, and ERROR or ASSERT to matching logger calls, and sends every other
        // level, such as VERBOSE or DEBUG, to debug.
        switch (level) {
            case Log.INFO:
                Logger.info("BleManager", message);
                break;
            case Log.WARN:
                Logger.warn("BleManager", message);
                break;
            case Log.ERROR:
            case Log.ASSERT:
                Logger.error("BleManager", message);
                break;
            default:
                Logger.debug("BleManager", message);
                break;
        }
    }
}
