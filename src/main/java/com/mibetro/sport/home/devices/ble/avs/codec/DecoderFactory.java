/*
 * Maps a decoder type name to a new Decoder, creating a fresh instance on every call.
 */
package com.mibetro.sport.home.devices.ble.avs.codec;

import android.text.TextUtils;

public class DecoderFactory {

    public static Decoder createDecoder(String decoderType) {

        if (!TextUtils.isEmpty(decoderType))
            switch (decoderType) {
                case "sbc":
                    return new SbcDecoder();
                case "opus":
                    return new OpusDecoderAdapter();
                default:
                    break;
            }
        // Reached for null, empty or unknown names; for example "SBC" fails because the switch
        // match is case-sensitive.
        throw new IllegalArgumentException("Decoder type:" + decoderType + " is unSupported!!!");
    }
}
