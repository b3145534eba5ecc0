/*
 * Binds one GATT characteristic of a device to the BleChannel framing layer, and runs channel work
 * on a Handler bound to the shared BleWorker looper. Outgoing packets go to
 * BluetoothBridge.writeCharacteristic. Incoming data reaches onPacket through the callback
 * registered in subscribe, and onMessage then forwards it to the optional listener. Decisions on
 * framing, delivery and acks depend on the Version set by setMode and on the connected and secure
 * flags. The connected flag starts false and the mode starts at ZERO until the setters run.
 */
package com.mibetro.sport.core.bluetooth.ble.channel;

import android.os.Handler;

import androidx.annotation.Nullable;

import app.bluetooth.bridge.BluetoothBridge;
import app.ble.worker.BleWorker;

import com.mibetro.sport.core.bluetooth.ble.Version;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;

import com.xiaomi.miot.ble.channel.BleChannel;
import com.xiaomi.miot.ble.channel.SendCallback;
import com.xiaomi.miot.ble.channel.MessageListener;

import java.util.UUID;

public class GattChannel extends BleChannel {

    private final UUID serviceUuid;
    private final UUID characteristicUuid;
    private final MessageListener dataListener;

    private final String macAddress;
    /**
     * Starts at ZERO; shouldFrame, shouldDeliver and shouldAck all branch on what isAtLeastInitial
     * reports for the current value.
     */
    private Version mode = Version.ZERO;
    private final boolean secure;
    private boolean connected;
    private String deviceName;
    /**
     * Non-null only while a registration is held: subscribe sets it after the bridge accepts it,
     * and unsubscribe clears it.
     */
    private AsyncCallback<byte[]> notifyCallback;

    public GattChannel(String macAddress, boolean secure, UUID serviceId, UUID charId, @Nullable MessageListener dataHandler) {
        super(new Handler(BleWorker.getLooper()));
        this.macAddress = macAddress;
        this.serviceUuid = serviceId;
        this.characteristicUuid = charId;
        this.secure = secure;
        dataListener = dataHandler;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public void onMessage(byte[] data, int length) {
        // A channel built with a null listener, such as the plain side of a DualBleChannel, drops
        // incoming messages here.
        if (dataListener != null) {
            dataListener.onMessage(data, length);
        }
    }

    @Override
    public void writePacket(byte[] data, final SendCallback callback, final boolean silent) {
        BluetoothBridge.getInstance().writeCharacteristic(macAddress, serviceUuid, characteristicUuid, data, new AsyncCallback<Void>() {
            @Override
            public void onResult(Void result) {
                if (!silent && callback != null) {
                    callback.onStatus(0);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (!silent && callback != null) {
                    callback.onStatus(-1);
                }
            }
        });
    }

    @Override
    public boolean shouldFrame(int target) {
        // From the initial version on, only target 1 is framed, and only while connected. For
        // example, connected with target 2 gives false. Older modes frame any target while
        // connected.
        if (mode.isAtLeastInitial()) {
            return isConnected() && target == 1;
        } else {
            return isConnected();
        }
    }

    @Override
    public boolean shouldDeliver(int from) {
        // The receive side has the same shape: in newer modes data from source 2 is never
        // delivered, and otherwise delivery depends only on the secure flag.
        if (mode.isAtLeastInitial()) {
            return isSecure() && from != 2;
        } else {
            return isSecure();
        }
    }

    @Override
    public boolean shouldAck() {
        return mode.isAtLeastInitial();
    }

    public boolean subscribe() {
        // Repeated calls return true without registering again, so each channel holds at most one
        // callback.
        if (notifyCallback != null) {
            return true;
        }
        AsyncCallback<byte[]> callback = new AsyncCallback<byte[]>() {
            @Override
            public void onResult(byte[] result) {
                onPacket(result);
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        if (BluetoothBridge.getInstance().readCharacteristic(macAddress, serviceUuid, characteristicUuid, callback)) {
            notifyCallback = callback;
            return true;
        }
        return false;
    }

    public void setMode(Version mode) {
        this.mode = mode;
    }

    /**
     * These values are only stored here; isConnected and getDeviceName read them back.
     */
    public void setConnectionInfo(boolean connected, String deviceName) {
        this.connected = connected;
        this.deviceName = deviceName;
    }

    public boolean unsubscribe() {
        // The callback is cleared only when the bridge call succeeds, so after a failure
        // unsubscribe can be retried with the same callback.
        if (notifyCallback != null && BluetoothBridge.getInstance().enableNotify(macAddress, serviceUuid, characteristicUuid, notifyCallback)) {
            notifyCallback = null;
            return true;
        }
        return false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isSecure() {
        return secure;
    }
}
