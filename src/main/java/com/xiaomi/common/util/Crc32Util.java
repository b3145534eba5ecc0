package com.xiaomi.common.util;

import java.util.zip.CRC32;

/** CRC-32 checksums of packets: as a value, or as 4 little-endian bytes. */
public class Crc32Util {

    /** The CRC-32 of the first length bytes of data. */
    public static int calculate(int length, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, Math.min(length, data.length));
        return (int) crc.getValue();
    }

    public static byte[] calculate(byte[] data) {
        return crc32(data);
    }

    public static byte[] crc32(byte[] data) {
        return ByteUtils.intToBytesOfLength(calculate(data.length, data), true, 4);
    }
}
