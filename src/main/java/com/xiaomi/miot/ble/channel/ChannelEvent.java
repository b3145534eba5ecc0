/*
 * Nine constants naming receive, send and acknowledgement events; the enum has no fields or
 * behaviour.
 */
package com.xiaomi.miot.ble.channel;

public enum ChannelEvent {
    RECV_CTR,
    SEND_CTR,
    RECV_SGL,
    SEND_SGL,
    RECV_DATA,
    SEND_DATA,
    RECV_ACK,
    RECV_SGL_ACK,
    SEND_ACK;
}
