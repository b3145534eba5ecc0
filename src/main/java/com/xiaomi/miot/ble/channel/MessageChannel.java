package com.xiaomi.miot.ble.channel;

/**
 * A channel that a message can be sent on. framing says how the
 * message goes out: see {@link BleChannel}.
 */
public interface MessageChannel {
    void sendMessage(byte[] data, int framing, SendCallback callback);
}
