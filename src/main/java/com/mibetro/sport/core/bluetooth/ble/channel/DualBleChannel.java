/*
 * Pairs two GattChannels on the same device and service but on different characteristics, and
 * presents them as one MessageChannel. Outgoing messages and the packet size go only to the plain
 * channel. Incoming data reaches the MessageListener only through the secure channel, because the
 * plain one is built with a null listener. Subscribe, unsubscribe, close, mode and connection info
 * are applied to both channels, plain first.
 */
package com.mibetro.sport.core.bluetooth.ble.channel;

import com.mibetro.sport.core.bluetooth.ble.Version;

import com.xiaomi.miot.ble.channel.SendCallback;
import com.xiaomi.miot.ble.channel.MessageListener;
import com.xiaomi.miot.ble.channel.MessageChannel;

import java.util.UUID;

public class DualBleChannel implements MessageChannel {
    private final GattChannel plainChannel;
    private final GattChannel secureChannel;

    /**
     * Both channels get the same secure flag, so isSecure and shouldDeliver behave alike on each;
     * only the characteristic and the listener differ.
     */
    public DualBleChannel(String macAddress, boolean secure, UUID serviceId, UUID plainCharId, UUID secureCharId, MessageListener dataHandler) {
        plainChannel = new GattChannel(macAddress, secure, serviceId, plainCharId, null);
        secureChannel = new GattChannel(macAddress, secure, serviceId, secureCharId, dataHandler);
    }

    /**
     * Enable notifications for the GATT characteristic
     */
    public void subscribe() {
        // The boolean results of both subscribe calls are ignored, so a failed registration on
        // either side goes unreported here.
        plainChannel.subscribe();
        secureChannel.subscribe();
    }

    /**
     * Send GATT data to GATT characteristic
     */
    @Override
    public void sendMessage(byte[] data, int framing, SendCallback callback) {
        plainChannel.sendMessage(data, framing, callback);
    }

    public void close() {
        plainChannel.close();
        secureChannel.close();
    }

    public void setPacketSize(int packetSize) {
        plainChannel.setPacketSize(packetSize);
    }

    public void setMode(Version mode) {
        plainChannel.setMode(mode);
        secureChannel.setMode(mode);
    }

    public void setConnectionInfo(boolean connected, String deviceName) {
        plainChannel.setConnectionInfo(connected, deviceName);
        secureChannel.setConnectionInfo(connected, deviceName);
    }

    public void unsubscribe() {
        plainChannel.unsubscribe();
        secureChannel.unsubscribe();
    }
}
