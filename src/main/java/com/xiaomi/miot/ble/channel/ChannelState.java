/*
 * Nine constants naming channel states, from idle through writing, sync and reading; no behaviour
 * attached.
 */
package com.xiaomi.miot.ble.channel;

public enum ChannelState {
    IDLE,
    READY,

    WAIT_START_ACK,
    WAIT_SGL_ACK,
    WRITING,

    SYNC,
    SYNC_ACK,

    SYNC_WAIT_PACKET,
    READING;
}
