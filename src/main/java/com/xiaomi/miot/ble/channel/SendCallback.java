package com.xiaomi.miot.ble.channel;

/**
 * Send status of one message on a channel. 0 is sent, -1 a failed
 * write, -2 refused because the channel is not connected.
 */
public interface SendCallback {
    void onStatus(int status);
}
