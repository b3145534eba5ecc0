package com.xiaomi.miot.ble.channel;

/**
 * Receives each whole message that arrives on a channel (the name the callers use).
 */
public interface e_2 {
    void a(byte[] data, int length);
}
