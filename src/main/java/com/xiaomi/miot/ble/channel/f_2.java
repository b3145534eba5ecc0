package com.xiaomi.miot.ble.channel;

/**
 * A channel that a message can be sent on (the name the callers use). framing says how the
 * message goes out: see {@link BleChannel}.
 */
public interface f_2 {
    void c(byte[] data, int framing, SendCallback callback);
}
