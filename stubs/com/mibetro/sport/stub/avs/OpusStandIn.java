// Stand-in for the native Opus decoder jni_byopus (not available): stubs/jni/jni_byopus.c hands
// com.meldenix.opus.OpusDecoder's native calls to these methods. A session is a number; decode
// fills the PCM block for one packet by FrameCodec's plain stand-in rule and answers 0, or -1 for
// a session that doesn't exist.
package com.mibetro.sport.stub.avs;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class OpusStandIn {
    private static final AtomicInteger NEXT_SESSION = new AtomicInteger();
    private static final Set<Integer> SESSIONS = ConcurrentHashMap.newKeySet();

    private OpusStandIn() {
    }

    public static int createDecoder(int sampleRate, int channels) {
        if (sampleRate <= 0 || channels <= 0) {
            return -1;
        }
        int session = NEXT_SESSION.getAndIncrement();
        SESSIONS.add(session);
        return session;
    }

    public static int decode(int session, byte[] in, int len, int frameSize, byte[] out, int size) {
        if (!SESSIONS.contains(session) || out.length < size) {
            return -1;
        }
        FrameCodec.toPcm(in, 0, len, out, 0, size);
        return 0;
    }

    public static void destroyDecoder(int session) {
        SESSIONS.remove(session);
    }
}
