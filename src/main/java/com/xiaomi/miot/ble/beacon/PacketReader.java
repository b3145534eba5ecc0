/*
 * Reads typed values in sequence from one element's data through a little-endian ByteBuffer. Each
 * read advances the shared position, so callers must read in wire order. Reading past the end
 * throws an underflow exception. The bit helpers only inspect values already read.
 */
package com.xiaomi.miot.ble.beacon;

import com.xiaomi.common.util.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketReader {

    private byte[] bytes;
    private ByteBuffer buffer;

    public PacketReader(AdElement element) {
        this.bytes = element.data;
        this.buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int readUnsignedByte() {
        int value = (this.buffer.get() & 0xff);
        return value;
    }

    public int readInt() {
        // Masking with ~0 keeps all 32 bits, so the result is the plain signed little-endian int.
        int value = (this.buffer.getInt() & ~(0));
        return value;
    }

    public String readMac() {
        String[] macSegs = new String[6];
        // The MAC arrives least significant byte first; filling from index 5 down reverses it, so
        // bytes 11 22 33 44 55 66 become segments 66, 55, 44, 33, 22, 11.
        for (int i = 5; i >= 0; i--) {
            macSegs[i] = String.format("%02x", readUnsignedByte()).toUpperCase();
        }
        String mac = StringUtils.join(macSegs, ":");
        return mac;
    }

    public int readUnsignedShort() {
        int value = (this.buffer.getShort() & 0xffff);
        return value;
    }

    public boolean isBitSet(int data, int bitIndex) {
        return (data & (1 << bitIndex)) != 0;
    }

    // Returns the bits fromBitIndex..toBitIndex (both inclusive) of value.
    public int extractBits(int value, int fromBitIndex, int toBitIndex) {
        // For example extractBits(0x0C, 2, 3): 0x0C >> 2 is 3, the mask is (1 << 2) - 1 = 3, and
        // the result is 3.
        return (value >> fromBitIndex) & ((1 << (toBitIndex - fromBitIndex + 1)) - 1);
    }
}
