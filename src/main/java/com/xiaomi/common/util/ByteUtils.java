/*
 * Converts between byte arrays, hex strings and fixed-width integers, and compares or slices
 * arrays. The endian-aware int encoders share intToBytesOfLength and the decoders share
 * bytesToIntAt. Null and bounds handling differ from method to method.
 */
package com.xiaomi.common.util;

public class ByteUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (!isEmpty(bytes)) {
            for (int i = 0; i < bytes.length; i++) {
                // Each byte becomes two uppercase digits, e.g. {0x0A, -1} gives "0AFF"; null or
                // empty input gives "".
                sb.append(String.format("%02X", Byte.valueOf(bytes[i])));
            }
        }
        return sb.toString();
    }

    public static boolean equals(byte[] first, byte[] second) {
        // Both arrays must be non-null, because their lengths are read before prefixEquals checks
        // for null.
        if (first.length != second.length) {
            return false;
        }
        return prefixEquals(first, second, first.length);
    }

    public static boolean prefixEquals(byte[] first, byte[] second, int length) {
        // The same reference counts as equal, including both null; a length of 0 matches any two
        // non-null arrays.
        if (first == second) {
            return true;
        }
        if (first == null || second == null || first.length < length || second.length < length) {
            return false;
        }
        for (int index = 0; index < length; index++) {
            if (first[index] != second[index]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] intToLeBytes(int value) {
        byte[] bytes = new byte[4];
        for (int index = 0; index < 4; index++) {
            // The unsigned shift takes the low byte first, e.g. 0x01020304 gives {04, 03, 02, 01}.
            bytes[index] = (byte) (value >>> (index * 8));
        }
        return bytes;
    }

    public static byte[] intToBytes(int value, boolean littleEndian) {
        return intToBytesOfLength(value, littleEndian, 4);
    }

    public static byte[] intToBytesOfLength(int value, boolean littleEndian, int length) {
        byte[] bytes = new byte[length];
        if (littleEndian) {
            for (int index = 0; index < length; index++) {
                bytes[index] = (byte) (value & 255);
                // The shift is signed, so for a length above 4 the extra bytes of a negative value
                // fill with 0xFF and those of a positive value with 0; a length below 4 keeps only
                // the low bytes.
                value >>= 8;
            }
            return bytes;
        }
        // Big-endian fills from the end, e.g. 258 with length 2 gives {0x01, 0x02}.
        for (int index = length - 1; index >= 0; index--) {
            bytes[index] = (byte) (value & 255);
            value >>= 8;
        }
        return bytes;
    }

    public static byte[] dropPrefix(byte[] bytes, int offset) {
        // The third argument is a count, so this returns the tail, e.g. 10 bytes with offset 3
        // give the 7 bytes from index 3.
        return copyOfRange(bytes, offset, bytes.length - offset);
    }

    public static byte[] copyOfRange(byte[] bytes, int offset, int length) {
        byte[] result = new byte[length];
        // arraycopy throws if offset plus length passes the end, and a negative length fails at
        // the allocation above.
        System.arraycopy(bytes, offset, result, 0, length);
        return result;
    }

    // Returns bytes[start..end] inclusive, or null for invalid bounds
    public static byte[] subArray(byte[] bytes, int start, int end) {
        if (bytes == null) {
            return null;
        }
        if (start < 0 || start >= bytes.length || end < 0 || end >= bytes.length) {
            return null;
        }
        if (start > end) {
            return null;
        }
        // Bounds are inclusive, e.g. start 1 and end 3 give 3 bytes.
        byte[] result = new byte[((end - start) + 1)];
        for (int index = start; index <= end; index++) {
            result[index - start] = bytes[index];
        }
        return result;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int length = hex.length();
        // An odd length rounds up and the last digit is parsed alone, so "ABC" gives {0xAB, 0x0C}.
        byte[] bytes = new byte[((length + 1) / 2)];
        for (int i = 0; i < length; i += 2) {
            String pair = hex.substring(i, Math.min(2, length - i) + i);
            // The byte cast wraps values above 127, so "FF" gives -1; a non-hex pair throws
            // NumberFormatException.
            bytes[i / 2] = (byte) Integer.parseInt(pair, 16);
        }
        return bytes;
    }

    public static int bytesToInt(byte[] bytes, boolean littleEndian) {
        return bytesToIntAt(bytes, littleEndian, 0);
    }

    public static int bytesToIntAt(byte[] bytes, boolean littleEndian, int offset) {
        // Little-endian {01, 02, 03, 04} at offset 0 gives 0x04030201, and big-endian gives
        // 0x01020304.
        if (bytes.length >= offset + 4) {
            return littleEndian ? (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16) | ((bytes[offset + 3] & 255) << 24) : (bytes[offset + 3] & 255) | ((bytes[offset + 2] & 255) << 8) | ((bytes[offset + 1] & 255) << 16) | ((bytes[offset] & 255) << 24);
        }
        throw new IllegalArgumentException("bytes length too short");
    }

    public static short bytesToShort(byte[] bytes, boolean littleEndian) {
        // Only the first two bytes are read, with no length check, so a shorter array throws
        // ArrayIndexOutOfBoundsException.
        if (littleEndian) {
            return (short) ((bytes[0] & 255) | ((bytes[1] & 255) << 8));
        }
        return (short) ((bytes[1] & 255) | ((bytes[0] & 255) << 8));
    }
}
