package com.xiaomi.miot.ble.channel;

import android.os.Handler;

import com.xiaomi.common.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * One BLE characteristic as a message channel. A message longer than one packet is split, and the
 * far side joins it again:
 * <ul>
 * <li>framed, when {@link #shouldFrame(int)} allows the framing asked for: a start packet
 * {@code A5 5A framing len0 len1 len2 len3} (the message length, little endian), then the message
 * in packets of at most the packet size. The receiver answers a whole framed message with the ack
 * packet {@code A5 5A FF} when {@link #shouldAck()} holds, and hands it on only when
 * {@link #shouldDeliver(int)} accepts its framing;</li>
 * <li>plain, otherwise: the message in packets of at most the packet size, each handed on as it
 * comes.</li>
 * </ul>
 * The subclass writes one packet ({@link #writePacket}), hands whole messages on
 * ({@link #onMessage(byte[], int)}) and feeds arriving packets to {@link #onPacket(byte[])}.
 * Packets are handled on the given handler.
 */
public abstract class BleChannel implements MessageChannel {
    private static final byte MARK0 = (byte) 0xA5;
    private static final byte MARK1 = (byte) 0x5A;
    private static final byte ACK = (byte) 0xFF;
    private static final int START_SIZE = 7;

    private final Handler handler;
    private int packetSize = 20;
    private ChannelState state = ChannelState.IDLE;
    private ByteArrayOutputStream incoming;
    private int incomingLength;
    private int incomingFraming;

    protected BleChannel(Handler handler) {
        this.handler = handler;
    }

    /** The device name, for the log. */
    public abstract String getDeviceName();

    /** A whole message arrived. */
    public abstract void onMessage(byte[] data, int length);

    /** Writes one packet; the callback gets 0 once it is written. */
    public abstract void writePacket(byte[] packet, SendCallback callback, boolean silent);

    /** Whether a message asked with this framing goes out framed. */
    public abstract boolean shouldFrame(int framing);

    /** Whether a framed message that came with this framing is handed on. */
    public abstract boolean shouldDeliver(int framing);

    /** Whether whole framed messages are acknowledged. */
    public abstract boolean shouldAck();

    /** Sets the largest packet the link takes (its MTU less the ATT header). */
    public void setPacketSize(int size) {
        if (size > START_SIZE) {
            packetSize = size;
        }
    }

    @Override
    public void sendMessage(final byte[] data, final int framing, final SendCallback callback) {
        handler.post(() -> send(data, framing, callback));
    }

    private void send(byte[] data, int framing, SendCallback callback) {
        boolean framed = shouldFrame(framing);
        int packets = (data.length + packetSize - 1) / packetSize + (framed ? 1 : 0);
        if (packets == 0) {
            packets = 1;
        }
        state = ChannelState.WRITING;
        final int[] left = {packets};
        final boolean[] failed = {false};
        SendCallback each = status -> {
            if (status == -1 && !failed[0]) {
                failed[0] = true;
                state = ChannelState.READY;
                if (callback != null) callback.onStatus(-1);
            } else if (status == 0 && !failed[0] && --left[0] == 0) {
                state = ChannelState.READY;
                if (callback != null) callback.onStatus(0);
            }
        };
        if (framed) {
            byte[] start = {MARK0, MARK1, (byte) framing, 0, 0, 0, 0};
            System.arraycopy(ByteUtils.intToLeBytes(data.length), 0, start, 3, 4);
            writePacket(start, each, false);
        }
        if (data.length == 0 && !framed) {
            writePacket(data, each, false);
        }
        for (int offset = 0; offset < data.length; offset += packetSize) {
            writePacket(ByteUtils.copyOfRange(data, offset, Math.min(packetSize, data.length - offset)), each, false);
        }
    }

    /** A packet arrived on the characteristic. */
    public void onPacket(final byte[] packet) {
        handler.post(() -> receive(packet));
    }

    private void receive(byte[] packet) {
        if (packet == null) {
            return;
        }
        if (packet.length == START_SIZE && packet[0] == MARK0 && packet[1] == MARK1) {
            incomingFraming = packet[2];
            incomingLength = ByteUtils.bytesToIntAt(packet, true, 3);
            incoming = new ByteArrayOutputStream(incomingLength);
            state = ChannelState.READING;
        } else if (packet.length == 3 && packet[0] == MARK0 && packet[1] == MARK1 && packet[2] == ACK) {
            state = ChannelState.READY;
            return;
        } else if (incoming != null) {
            incoming.write(packet, 0, packet.length);
        } else {
            onMessage(packet, packet.length);
            return;
        }
        if (incoming.size() >= incomingLength) {
            byte[] message = ByteUtils.copyOfRange(incoming.toByteArray(), 0, incomingLength);
            incoming = null;
            state = ChannelState.READY;
            if (shouldAck()) {
                writePacket(new byte[] {MARK0, MARK1, ACK}, null, true);
            }
            if (shouldDeliver(incomingFraming)) {
                onMessage(message, message.length);
            }
        }
    }

    /** Closes the channel: a message half received is dropped. */
    public void close() {
        handler.post(() -> {
            incoming = null;
            state = ChannelState.IDLE;
        });
    }

    /** The bytes of a hex string, as the server sends them. */
    public static byte[] hexToBytes(String hex) {
        return ByteUtils.hexToBytes(hex);
    }

    /** A hex string of the bytes, for the log. */
    public static String toHexString(byte[] bytes) {
        return ByteUtils.toHexString(bytes);
    }
}
