/*
 * Stand-in for the native library "mai-algorithm" (not available), called through
 * stubs/jni/mai_algorithm.c for MaiAlgorithm.nativeAlgorithm(ByteBuffer, int): it returns the
 * main colours of the picture given (R, G, B bytes per pixel), most frequent first, by counting
 * pixels in coarse colour bins and giving each bin's mean colour.
 */
package com.mibetro.aiwatch;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class MaiAlgorithmStandIn {

    static final int MAX_COLORS = 5;

    private MaiAlgorithmStandIn() {
    }

    public static int[] run(ByteBuffer buffer, int pixelCount) {
        int[] counts = new int[512];
        long[][] sums = new long[512][3];
        for (int i = 0; i < pixelCount; i++) {
            int r = buffer.get(i * 3) & 0xFF;
            int g = buffer.get(i * 3 + 1) & 0xFF;
            int b = buffer.get(i * 3 + 2) & 0xFF;
            int bin = (r >> 5) << 6 | (g >> 5) << 3 | (b >> 5);
            counts[bin]++;
            sums[bin][0] += r;
            sums[bin][1] += g;
            sums[bin][2] += b;
        }
        List<Integer> colors = new ArrayList<>();
        while (colors.size() < MAX_COLORS) {
            int best = -1;
            for (int bin = 0; bin < counts.length; bin++) {
                if (counts[bin] > 0 && (best < 0 || counts[bin] > counts[best])) {
                    best = bin;
                }
            }
            if (best < 0) {
                break;
            }
            int n = counts[best];
            colors.add(0xFF000000 | (int) (sums[best][0] / n) << 16 | (int) (sums[best][1] / n) << 8 | (int) (sums[best][2] / n));
            counts[best] = 0;
        }
        int[] result = new int[colors.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = colors.get(i);
        }
        return result;
    }
}
