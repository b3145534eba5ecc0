/*
 * Manages one GATT connection on top of BaseBleManager. On connect it can request a 512-byte MTU
 * and read a target characteristic into serviceVersion, checks that every configured
 * characteristic exists, and enables notifications on those found once the device is ready or
 * bonded. ConnectionCallbacks and GattCallbacks each hold a back-reference to the manager and
 * write into its fields, so the manager's flags and lists are state shared by both callback
 * classes. onServicesInvalidated resets that per-connection state and stores the negotiated MTU in
 * a static per-address cache, which a later failed MTU request reuses if the entry is under two
 * minutes old.
 */
package com.mibetro.sport.core.bluetooth.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.bridge.BluetoothUtils;
import log.Logger;
import com.mibetro.sport.core.bluetooth.ble.Version;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.MtuRequest;
import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.MtuCallback;

public class ServiceBleManager extends BaseBleManager {

    boolean notificationsEnabled = false;
    /**
     * When true and onDeviceReady sees the device unbonded, enabling notifications waits for
     * onBonded.
     */
    final boolean waitForBond;
    /**
     * When true, initialize enqueues an MTU request for 512 before the target characteristic read.
     */
    final boolean requestMtu;
    /**
     * Pairs of (service UUID, characteristic UUID) passed to findCharacteristic; null turns off
     * both the lookup and the all-found check in isRequiredServiceSupported.
     */
    final List<Pair<UUID, UUID>> characteristicUuids;
    /**
     * Optional (service, characteristic) pair read once in initialize; a 3-byte value becomes
     * serviceVersion.
     */
    Pair<UUID, UUID> targetCharacteristic;
    /**
     * Characteristics found for the current connection: null before discoverCharacteristics runs
     * and again after invalidation.
     */
    List<BluetoothGattCharacteristic> characteristics;
    // Device address -> (time the connection ended, MTU used on it)
    static Map<String, Pair<Long,Integer>> mtuCache = new HashMap<>();
    /**
     * Holds (device address, MTU) from the latest MTU change or cache reuse, and is copied into
     * mtuCache on invalidation, so it must be null when no usable MTU was obtained.
     */
    Pair<String, Integer> lastMtu;
    /**
     * Stays null until a 3-byte read of targetCharacteristic arrives, and invalidation does not
     * clear it, so it keeps the last value read.
     */
    Version serviceVersion;

    public ServiceBleManager(@NonNull Context context, @NonNull BleManagerListener listener, boolean waitForBond, boolean requestMtu, @Nullable List<Pair<UUID, UUID>> characteristicUuids, @Nullable Pair<UUID, UUID> targetCharacteristic) {
        super(context, listener);
        this.waitForBond = waitForBond;
        this.requestMtu = requestMtu;
        this.characteristicUuids = characteristicUuids;
        this.targetCharacteristic = targetCharacteristic;
    }

    @NonNull
    @Override
    protected BleManagerCallbacks createCallbacks() {
        return new ConnectionCallbacks(this);
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new GattCallbacks(this);
    }

    /**
     * Runs once per connection: a non-null list means the lookup already ran, and the list is
     * reset to null again in onServicesInvalidated. Characteristics that are not found are left
     * out, so the list can be shorter than characteristicUuids.
     */
    final void discoverCharacteristics() {
        if (characteristicUuids == null || characteristics != null) {
            return;
        }
        // A copy-on-write list lets the loop in enableNotifications finish on its own snapshot
        // even if onServicesInvalidated clears the list meanwhile.
        characteristics = new CopyOnWriteArrayList<>();
        BluetoothGattCharacteristic ch;
        for (final Pair<UUID, UUID> pair : characteristicUuids) {
            ch = findCharacteristic(pair.first, pair.second);
            if (ch != null) {
                characteristics.add(ch);
            }
        }
    }

    /**
     * Both onDeviceReady and onBonded call this, so the flag keeps it from running twice. The flag
     * is set even when there is nothing to enable, and onServicesInvalidated clears it.
     */
    final void enableNotifications() {
        // Returning before the flag is set when gatt is null means a later call can still enable
        // notifications.
        if (gatt == null || notificationsEnabled) {
            return;
        }
        discoverCharacteristics();
        if (characteristics != null) {
            for (final BluetoothGattCharacteristic characteristic :
                    characteristics) {
                enableNotificationCallback(characteristic);
                // The request is only enqueued here and runs later from the manager's request
                // queue.
                enableNotifications(characteristic).enqueue();
            }
        }
        notificationsEnabled = true;
    }

    public Version getServiceVersion() {
        return serviceVersion;
    }

    class ConnectionCallbacks extends BaseBleManager.BleManagerCallbacks {
        final ServiceBleManager manager;
        ConnectionCallbacks(final ServiceBleManager manager) {
            this.manager = manager;
        }

        @Override
        public void onDeviceReady(@NonNull final BluetoothDevice device) {
            super.onDeviceReady(device);
            // With waitForBond set, an unbonded device is left to onBonded, which enables without
            // checking bond state.
            if (!manager.waitForBond || BluetoothUtils.getBondState(device) == BluetoothDevice.BOND_BONDED) {
                manager.enableNotifications();
            }
        }

        @Override
        public void onBonded(@NonNull final BluetoothDevice device) {
            super.onBonded(device);
            manager.enableNotifications();
        }
    }

    class GattCallbacks extends BaseBleManager.GattCallback {
        final ServiceBleManager manager;

        GattCallbacks(final ServiceBleManager manager) {
            this.manager = manager;
        }

        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            if (!super.isRequiredServiceSupported(gatt)) {
                return false;
            }
            // With no UUIDs configured, only the base class check decides support.
            if (manager.characteristicUuids == null) {
                return true;
            }
            // The lookup runs during the service check, so enableNotifications usually finds the
            // list already filled and its own discoverCharacteristics call returns at once.
            manager.discoverCharacteristics();
            // Return true if all characteristics have been found.
            return manager.characteristics != null && manager.characteristicUuids.size() == manager.characteristics.size();
        }

        @Override
        protected void onServicesInvalidated() {
            super.onServicesInvalidated();
            if (manager.characteristics != null) {
                manager.characteristics.clear();
                // Setting the field to null, not just clearing it, is what lets
                // discoverCharacteristics run again on the next connection, since it skips any
                // non-null list.
                manager.characteristics = null;
            }
            manager.notificationsEnabled = false;
            if (manager.lastMtu != null) {
                // Stamps the MTU with the time the connection ended; for example, an MTU of 247
                // stored at time T can be reused by MtuFailureCallback until T plus 120000 ms.
                mtuCache.put(manager.lastMtu.first, new Pair<>(System.currentTimeMillis(), manager.lastMtu.second));
            }
        }

        @Override
        protected void initialize() {
            if (manager.requestMtu) {
                // 512 is only the requested size; the value actually agreed arrives in
                // MtuChangedCallback.
                MtuRequest request = manager.requestMtu(512);
                request.with(new MtuChangedCallback(this));
                request.fail(new MtuFailureCallback(this));
                request.enqueue();
            }

            if(manager.targetCharacteristic != null) {
                // Looked up directly instead of through discoverCharacteristics, so the target
                // need not be listed in characteristicUuids.
                BluetoothGattCharacteristic bluetoothGattCharacteristic = manager.findCharacteristic(manager.targetCharacteristic.first, manager.targetCharacteristic.second);
                if(bluetoothGattCharacteristic != null) {
                    ReadRequest readRequest = manager.readCharacteristic(bluetoothGattCharacteristic);
                    readRequest.with(new ServiceVersionCallback(this));
                    readRequest.enqueue();
                }
            }
        }

        class ServiceVersionCallback implements DataReceivedCallback {

            final GattCallbacks gattCallbacks;
            ServiceVersionCallback(final GattCallbacks gattCallbacks) {
                this.gattCallbacks = gattCallbacks;
            }
            @Override
            public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                // Only a value of exactly three bytes is taken as a version; any other length
                // leaves serviceVersion unchanged.
                if(data.getValue()!=null && data.getValue().length==3) {
                    gattCallbacks.manager.serviceVersion = new Version(data.getValue());
                    Logger.info("SimpleBleManager", "Service version:" + gattCallbacks.manager.serviceVersion);
                }
            }

        }

        class MtuChangedCallback implements MtuCallback {
            final GattCallbacks gattCallbacks;

            MtuChangedCallback(final GattCallbacks gattCallbacks) {
                this.gattCallbacks = gattCallbacks;
            }

            @Override
            public void onMtuChanged(@NonNull BluetoothDevice device, int mtu) {
                // Records the agreed MTU against this address so that onServicesInvalidated can
                // cache it.
                gattCallbacks.manager.lastMtu = new Pair<>(device.getAddress(), mtu);
            }
        }

        class MtuFailureCallback implements FailCallback {
            final GattCallbacks gattCallbacks;

            MtuFailureCallback(final GattCallbacks gattCallbacks) {
                this.gattCallbacks = gattCallbacks;
            }

            @Override
            public void onRequestFailed(@NonNull BluetoothDevice device, int status) {
                Logger.info("SimpleBleManager", "onRequestFailed status == " + status + " address == " + device.getAddress());
                Pair<Long, Integer> cache = mtuCache.get(device.getAddress());
                // Reuses a cached MTU only within 2 * 60 * 1000 = 120000 ms of when it was stored;
                // because of Math.abs, an entry whose stored time lies ahead of the current clock
                // is also accepted.
                if(cache!=null && Math.abs(System.currentTimeMillis() - cache.first) < 2 * 60 * 1000) {
                    gattCallbacks.manager.lastMtu = new Pair<>(device.getAddress(), cache.second);
                    Logger.debug("SimpleBleManager", "overrideMtu " + cache.second);
                    // Applies the cached value in place of the failed request, and setting lastMtu
                    // above lets the value be cached again when this connection ends.
                    gattCallbacks.manager.overrideMtu(cache.second);
                } else {
                    // Cleared so that a failed connection leaves no stale value to cache in
                    // onServicesInvalidated.
                    gattCallbacks.manager.lastMtu = null;
                }
            }
        }
    }
}
