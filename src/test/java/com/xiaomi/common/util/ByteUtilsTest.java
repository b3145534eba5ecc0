/*
 * Checks that ByteUtils' little-endian int encoding, hex printing, int decoding and hex parsing
 * agree on one value: 0x12345678 stored low byte first is 78 56 34 12.
 */
package com.xiaomi.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {
    @Test
    public void hexAndIntegersRoundTrip() {
        byte[] le = ByteUtils.intToLeBytes(0x12345678);
        assertEquals("78563412", ByteUtils.toHexString(le).toLowerCase());
        assertEquals(0x12345678, ByteUtils.bytesToInt(le, true));
        assertArrayEquals(le, ByteUtils.hexToBytes("78563412"));
    }
}
