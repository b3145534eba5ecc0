/*
 * Decodes SBC data through a Protocol that init creates and initializes once. decode returns null
 * for empty input or when an exception is thrown.
 */
package com.mibetro.sport.home.devices.ble.avs.codec;

import com.veryfit.multi.nativeprotocol.Protocol;

public class SbcDecoder implements Decoder {

    private Protocol protocol;

    @Override
    public void init() {
        if (protocol == null) {
            protocol = new Protocol();
            protocol.initDecoder();
        }
    }

    @Override
    public byte[] decode(byte[] input) {
        byte[] sbcBuffer = null;
        if (input != null && input.length > 0)
            try {
                // init must run first, or this call fails inside the try and null comes back.
                sbcBuffer = protocol.decode(input);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        return sbcBuffer;
    }

    @Override
    public void release() {
        // Dropping the reference lets a later init build and initialize a new Protocol.
        protocol = null;
    }
}
