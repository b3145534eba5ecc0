/*
 * Adapts an OpusDecoder to the Decoder interface by holding a native handle, where a negative
 * value means no live handle. decode initializes lazily on first use, and release returns the
 * handle so that a later decode initializes again.
 */
package com.mibetro.sport.home.devices.ble.avs.codec;

import com.meldenix.opus.OpusDecoder;

public class OpusDecoderAdapter implements Decoder {
    private int handle = -1;
    private OpusDecoder decoder;

    @Override
    public void init() {
        try {
            if (decoder == null)
                decoder = new OpusDecoder(16000, 1, 640, 80);
            // After release, this obtains a new handle while reusing the same OpusDecoder object.
            this.handle = decoder.initDecoder();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public byte[] decode(byte[] input) {
        byte[] opusBuffer = null;
        // Null or empty input returns null without touching the decoder.
        if (input != null && input.length > 0)
            try {

                // A failed init leaves the handle negative, so this frame returns null and the
                // next decode call retries init.
                if (this.handle < 0) {
                    init();
                    if (this.handle >= 0)
                        opusBuffer = decoder.decodeBuffer(this.handle, input, input.length);
                } else {
                    opusBuffer = decoder.decodeBuffer(this.handle, input, input.length);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        return opusBuffer;
    }

    @Override
    public void release() {
        try {
            if (this.handle >= 0) {
                this.decoder.release(this.handle);
                this.handle = -1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
