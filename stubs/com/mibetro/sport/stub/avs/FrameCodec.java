// Part of the stand-ins for the watch's audio decoders (the native libraries jni_byopus and the
// Veryfit protocol's SBC decoder, which can't be had). A stand-in decoder can't turn real Opus or
// SBC into sound; it turns each frame into a PCM block of the length the real decoder gives, with
// the frame's payload bytes in the high byte of the block's first samples and silence after them.
// The watch stand-in puts the words of an utterance in its frames, and the voice service stand-in
// reads them back with textOf().
package com.mibetro.sport.stub.avs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class FrameCodec {
    private FrameCodec() {
    }

    /** Writes one PCM block of pcmBytes bytes (16-bit little-endian) for the payload into out. */
    public static void toPcm(byte[] payload, int offset, int length, byte[] out, int outOffset, int pcmBytes) {
        for (int i = 0; i < pcmBytes; i++) {
            out[outOffset + i] = 0;
        }
        int samples = Math.min(length, pcmBytes / 2);
        for (int i = 0; i < samples; i++) {
            out[outOffset + 2 * i + 1] = payload[offset + i];
        }
    }

    /** The payload bytes carried by 16-bit little-endian PCM, silence dropped, as text. */
    public static String textOf(byte[] pcm, int length) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 1; i < length; i += 2) {
            if (pcm[i] != 0) {
                text.write(pcm[i]);
            }
        }
        return new String(text.toByteArray(), StandardCharsets.UTF_8).trim();
    }
}
