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

import shared.base.app.device.thread.WorkerLooper;
import shared.logging.trace.core.util.Logger;
import shared.logging.writer.core.LogWriter;

import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.c2;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.e2;
import no.nordicsemi.android.ble.j2;
import no.nordicsemi.android.ble.u2;
import no.nordicsemi.android.ble.v1;
import no.nordicsemi.android.ble.v2.c_2;
import no.nordicsemi.android.ble.v2.e_2;
import no.nordicsemi.android.ble.v2.k;
import no.nordicsemi.android.ble.x1;

/**
 * Requests report success and failure through AsyncCallback; connection and bonding events go to
 * the BleManagerListener.
 */
public abstract class BaseBleManager extends v1 {

    protected BluetoothGatt gatt;
    /**
     * One notify callback per characteristic object. Cleared when services are invalidated, so a
     * later connection registers them again.
     */
    private Map<BluetoothGattCharacteristic, CharacteristicNotifyCallback> notificationHandlers = new HashMap<>();
    /**
     * Keyed by characteristic UUID only, so the serviceId argument plays no part in adding or
     * removing listeners.
     */
    private Map<UUID, List<AsyncCallback<byte[]>>> notificationListeners = new HashMap<>();
    private final BleManagerListener listener;

    @NonNull
    protected abstract x1 createCallbacks();

    public BaseBleManager(@NonNull final Context context, @NonNull BleManagerListener managerListener) {
        super(context, new Handler(WorkerLooper.get()));
        listener = managerListener;
        // Called from the constructor, so a subclass override runs before the subclass's own
        // fields are initialised and must not rely on them.
        w(createCallbacks());
    }

    protected class GattCallback extends v1.b_2 {

        protected void p0() {
            // Throws at runtime unless a subclass overrides it.
            throw new AbstractMethodError();
        }

        @CallSuper
        @Override
        protected boolean T0(@NonNull BluetoothGatt gatt) {
            /* You may get references to the services and characteristics here. */
            BaseBleManager.this.gatt = gatt;
            return true;
        }

        @Override
        protected void U1() {
            /* Ensure to reset all characteristics to ensure clean reconnection in future. */
            Logger.logTagged("BleManager", "onServicesInvalidated");
            // With gatt null, lookups fail with -1 or -3 until a new connection stores a gatt.
            // Clearing the handlers lets enableNotifications register again.
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            if (notificationHandlers != null) {
                notificationHandlers.clear();
            }
        }
    }

    protected class BleManagerCallbacks implements x1 {
        @CallSuper
        @Override
        public void b(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceConnecting", device);
        }

        @CallSuper
        @Override
        public void f(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceConnected", device);
            io.reactivex.u.c.a.c().b(() -> listener.onDeviceConnected(device.getAddress()));

        }

        @CallSuper
        @Override
        public void c(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceDisconnecting", device);
        }

        @CallSuper
        @Override
        public void i(@NonNull BluetoothDevice device) {
            Logger.i("BaseBleManagerCallbacks onDeviceDisconnected"+ device);
            io.reactivex.u.c.a.c().b(() -> listener.onDeviceDisconnected(device.getAddress()));

        }

        @CallSuper
        @Override
        public void k(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onLinkLossOccurred", device);
            // A link loss reaches the listener as an ordinary disconnect.
            io.reactivex.u.c.a.c().b(() -> listener.onDeviceDisconnected(device.getAddress()));

        }

        @CallSuper
        @Override
        public void l(@NonNull BluetoothDevice device, boolean optionalServicesFound) {
            Logger.logValue("BaseBleManagerCallbacks onServicesDiscovered", device);
        }

        @CallSuper
        @Override
        public void a(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceReady", device);
        }

        @CallSuper
        @Override
        public void g(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onBondingRequired", device);
            io.reactivex.u.c.a.c().b(() -> listener.onBondingRequired(device.getAddress()));
        }

        @CallSuper
        @Override
        public void d(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onBonded", device);
            io.reactivex.u.c.a.c().b(() -> listener.onBonded(device.getAddress()));
        }

        @CallSuper
        @Override
        public void e(@NonNull BluetoothDevice device) {

            Logger.logValue("BaseBleManagerCallbacks onBondingFailed", device);
            io.reactivex.u.c.a.c().b(() -> listener.onBondingFailed(device.getAddress()));

        }

        @CallSuper
        @Override
        public void m(@NonNull BluetoothDevice device, @NonNull String message, int errorCode) {
            Logger.logTagged("BaseBleManagerCallbacks onError message == ", message + " errcode == " + errorCode);
        }

        @CallSuper
        @Override
        public void j(@NonNull BluetoothDevice device) {
            Logger.logValue("BaseBleManagerCallbacks onDeviceNotSupported ", device);
        }
    }

    public int getConnectionState() {
        return i();
    }

    public void connectDevice(BluetoothDevice device, boolean autoConnect, @NonNull final AsyncCallback<BluetoothGatt> callback) {
        callback.enableAsync();
        c2 conn = a(device);
        conn.R(autoConnect);
        conn.N(3, 100);
        conn.Q(30000L);
        conn.H(new k() {
            @Override
            public void a(@NonNull BluetoothDevice device) {
                // The connection counts as successful only if gatt was stored by then; otherwise
                // the caller sees progress code -2.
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
     * With no Bluetooth adapter, nothing happens and the callback is never called.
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
        executeRequest(b().e(new k() {
            @Override
            public void a(@NonNull BluetoothDevice device) {
                callback.notifyResult(null);
            }
        }), callback);
    }

    public void disableNotification(UUID serviceId, UUID charId, @NonNull final AsyncCallback<Void> callback) {
        // On lookup failure a negative code has already been reported and no request is sent.
        BluetoothGattCharacteristic ch = getCharacteristicOrError(serviceId, charId, callback);
        if (ch != null) {
            u2 conn = c(ch);
            final BluetoothGattCharacteristic characteristic = ch;
            conn.F(new k() {
                @Override
                public void a(@NonNull BluetoothDevice device) {
                    // Dropping the handler lets a later enableNotifications register again for
                    // this characteristic.
                    notificationHandlers.remove(characteristic);
                    callback.notifyResult(null);
                }
            });
            executeRequest(conn, callback);
        }
    }

    public void createBond(@NonNull final AsyncCallback<Void> callback) {
        callback.enableAsync();
        e2 conn = d();
        conn.G(new k() {
            @Override
            public void a(@NonNull BluetoothDevice device) {
                callback.notifyResult(null);
            }
        });
        executeRequest(conn, callback);
    }

    public void readCharacteristic(UUID serviceId, UUID charId, @NonNull final AsyncCallback<Void> callback) {
        BluetoothGattCharacteristic ch = getCharacteristicOrError(serviceId, charId, callback);
        if (ch != null) {
            u2 conn = f(ch);
            // Success is reported with null; the value that was read is not passed to this
            // callback.
            conn.F(new k() {
                @Override
                public void a(@NonNull BluetoothDevice device) {
                    callback.notifyResult(null);
                }
            });
            executeRequest(conn, callback);
        }
    }

    public void removeBond(@NonNull final AsyncCallback<Void> callback) {
        callback.enableAsync();
        executeRequest(u().e(new k() {
            @Override
            public void a(@NonNull BluetoothDevice device) {
                callback.notifyResult(null);
            }
        }), callback);
    }

    public void writeCharacteristic(UUID serviceId, UUID charId, byte[] data, @NonNull final AsyncCallback<Void> callback) {
        BluetoothGattCharacteristic ch = getCharacteristicOrError(serviceId, charId, callback);
        if (ch != null) {
            u2 conn = A(ch, data);
            conn.F(new k() {
                @Override
                public void a(@NonNull BluetoothDevice device) {
                    callback.notifyResult(null);
                }
            });
            executeRequest(conn, callback);
        }
    }

    /**
     * Null when no gatt is stored or when the service or characteristic is missing.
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

    /**
     * At most one notify callback per characteristic, so repeated calls do not duplicate
     * deliveries.
     */
    void enableNotifications(@NonNull BluetoothGattCharacteristic ch) {
        CharacteristicNotifyCallback cb = notificationHandlers.get(ch);
        if (cb == null) {
            cb = new CharacteristicNotifyCallback(ch);
            CharacteristicNotifyCallback characteristicNotifyCallback = cb;
            x(ch).h(characteristicNotifyCallback);
            notificationHandlers.put(ch, cb);
        }
    }

    /**
     * Returns false when the characteristic cannot be found; the request is not retried later.
     */
    public boolean enableNotificationsFor(UUID serviceId, UUID charId) {
        BluetoothGattCharacteristic ch = findCharacteristic(serviceId, charId);
        if (ch != null) {
            enableNotifications(ch);
            return true;
        }
        return false;
    }

    public void addNotificationListener(UUID serviceId, UUID charId, @NonNull AsyncCallback<byte[]> callback) {
        List<AsyncCallback<byte[]>> callbacks = notificationListeners.get(charId);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            notificationListeners.put(charId, callbacks);
        }
        // Duplicates are ignored, so each listener receives each notification once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeNotificationListener(UUID serviceId, UUID charId, @NonNull AsyncCallback<byte[]> callback) {
        List<AsyncCallback<byte[]>> callbacks = notificationListeners.get(charId);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * Every request shares one failure path, which passes the failure status to notifyProgress.
     */
    private void executeRequest(@NonNull j2 request,
                                @NonNull final AsyncCallback callback) {
        request.g(new FailureCallback(callback)).f();
    }

    /**
     * Reports a negative progress code and returns null on failure, so callers only need the null
     * check.
     */
    private BluetoothGattCharacteristic getCharacteristicOrError(UUID serviceId, UUID charId, @NonNull AsyncCallback callback) {
        BluetoothGattCharacteristic ch = findCharacteristic(serviceId, charId);
        if (ch == null) {
            if (k()) {
                callback.notifyProgress(-3);
            } else {
                callback.notifyProgress(-1);
            }
        } else {
            return ch;
        }
        return null;
    }

    private static class FailureCallback implements e_2 {

        private AsyncCallback callback;

        FailureCallback(@NonNull AsyncCallback callback) {
            this.callback = callback;
        }

        @Override
        public void a(@NonNull BluetoothDevice device, int status) {
            // The raw failure status arrives as a progress value, on the same channel as the
            // negative lookup codes.
            callback.notifyProgress(status);
        }
    }

    private class CharacteristicNotifyCallback implements c_2 {
        private final BluetoothGattCharacteristic characteristic;

        CharacteristicNotifyCallback(BluetoothGattCharacteristic ch) {
            characteristic = ch;
        }

        @Override
        public void a(@NonNull BluetoothDevice device, @NonNull Data data) {
            // The lookup happens at delivery time, so listeners added after registration still
            // receive data.
            List<AsyncCallback<byte[]>> callbacks = notificationListeners.get(characteristic.getUuid());
            if (callbacks != null) {
                // Iterating over a copy lets a listener remove itself or others during delivery
                // without a ConcurrentModificationException.
                List<AsyncCallback<byte[]>> lst = new ArrayList<>(callbacks);
                for (AsyncCallback<byte[]> callback : lst) {
                    callback.notifyResult(data.c());
                }
            }
        }
    }

    @Override
    public void p(int level, @NonNull String message) {
        // ASSERT is logged as error; VERBOSE, DEBUG and any unknown level fall through to debug.
        switch (level) {
            case Log.INFO:
                LogWriter.info("BleManager", message);
                break;
            case Log.WARN:
                LogWriter.warn("BleManager", message);
                break;
            case Log.ERROR:
            case Log.ASSERT:
                LogWriter.error("BleManager", message);
                break;
            default:
                LogWriter.debug("BleManager", message);
                break;
        }
    }
}
