package com.xiaomi.miot.ble.channel;

/**
 * Receives each whole message that arrives on a channel.
 */
public interface MessageListener {
    void a(byte[] data, int length);
}
