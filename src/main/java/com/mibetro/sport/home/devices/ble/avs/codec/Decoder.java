/*
 * Contract for byte-array decoders, driven through init, decode and release.
 */
package com.mibetro.sport.home.devices.ble.avs.codec;

public interface Decoder {
    void init();

    byte[] decode(byte[] input);

    void release();
}
