package com.xiaomi.miot.ble.channel;

/**
 * Send status of one message on a channel (the name the callers use). 0 is sent, -1 a failed
 * write, -2 refused because the channel is not connected.
 */
public interface b_2 {
    void a(int status);
}
