// Stand-in for the SBC decoder of the Veryfit protocol library (native, not available). It reads
// the SBC frame headers (0x9C, or 0xAD for mSBC) to cut the input into frames and gives each frame
// a PCM block of its real length (blocks x subbands x channels samples); the content follows the
// plain stand-in rule of FrameCodec.
package com.veryfit.multi.nativeprotocol;

import com.mibetro.sport.stub.avs.FrameCodec;

import java.io.ByteArrayOutputStream;

public class Protocol {
    private static final int[] BLOCKS = {4, 8, 12, 16};
    private boolean ready;

    public void initDecoder() {
        ready = true;
    }

    public byte[] decode(byte[] input) {
        if (!ready) {
            throw new IllegalStateException("decoder not initialised");
        }
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int pos = 0;
        while (pos + 4 <= input.length) {
            int blocks;
            int subbands;
            int channels;
            int frameLength;
            if ((input[pos] & 0xFF) == 0xAD) {
                // mSBC: 16 kHz mono, 15 blocks, 8 subbands, bitpool 26, 57 bytes a frame
                blocks = 15;
                subbands = 8;
                channels = 1;
                frameLength = 57;
            } else if ((input[pos] & 0xFF) == 0x9C) {
                int h = input[pos + 1] & 0xFF;
                blocks = BLOCKS[(h >> 4) & 3];
                int mode = (h >> 2) & 3;
                subbands = (h & 1) == 0 ? 4 : 8;
                channels = mode == 0 ? 1 : 2;
                int bitpool = input[pos + 2] & 0xFF;
                int bits;
                if (mode == 0 || mode == 1) {
                    bits = blocks * channels * bitpool;
                } else if (mode == 2) {
                    bits = blocks * bitpool;
                } else {
                    bits = subbands + blocks * bitpool;
                }
                frameLength = 4 + (4 * subbands * channels) / 8 + (bits + 7) / 8;
            } else {
                break;
            }
            if (pos + frameLength > input.length) {
                break;
            }
            byte[] block = new byte[blocks * subbands * channels * 2];
            FrameCodec.toPcm(input, pos + 4, frameLength - 4, block, 0, block.length);
            pcm.write(block, 0, block.length);
            pos += frameLength;
        }
        return pcm.toByteArray();
    }
}
