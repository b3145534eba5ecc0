package com.xiaomi.miot.ble.channel;

/**
 * Receives each whole message that arrives on a channel.
 */
public interface MessageListener {
    void onMessage(byte[] data, int length);
}
