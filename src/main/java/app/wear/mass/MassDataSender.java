/*
 * Reads a file from disk and sends it, with a header in front, through a shared dispatcher that
 * uses the file path as the message key. The header holds a flag byte, a byte packing a type and
 * an id, the MD5 of the file contents and the little-endian content length. The public send
 * methods differ only in the type and id they pass. Each one queues the work on a single worker
 * thread, so file reading and hashing happen off the caller's thread and in submission order. The
 * listener is handed to the dispatcher, which reports start, progress and the result.
 */
package app.wear.mass;

import app.wear.mass.dispatch.MassDataDispatcher;
import app.wear.mass.listener.SendListener;

import log.Logger;

import com.mibetro.sport.wear.api.WearApiBase;
import com.xiaomi.common.util.FileLockUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App 侧数据发送类
 */
public class MassDataSender {
    /**
     * One worker thread, so packets are built one after another in the order the send methods were
     * called.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    private final MassDataDispatcher dispatcher;

    public MassDataSender(final WearApiBase wearApi) {
        checkApi(wearApi);
        // Senders built with the same WearApiBase object share one dispatcher and its pending
        // queue; a different object replaces the shared instance.
        dispatcher = MassDataDispatcher.getInstance(wearApi);
    }

    private void checkApi(WearApiBase wearApi) {
        if (wearApi == null) {
            throw new IllegalArgumentException("WearApiCall should not be null");
        }
    }

    // Header layout: flag byte, type/id byte, MD5 of the payload, payload length
    private static byte[] buildHeader(final int type, final int id, byte[] bytes) {
        // MD5 digests are 16 bytes, so the header is 1 + 1 + 16 + 4 = 22 bytes.
        int size = 16;

        byte[] hash = md5(bytes);
        int fullLen = bytes.length;
        ByteBuffer buffer = ByteBuffer
                .allocate(1 + 1 + size + 4)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0);
        // Type goes in the high nibble and id in the low nibble, e.g. type 2, id 0 gives 0x20 and
        // sendWithId with id 5 gives 0x05; the pair stays unambiguous only while id is below 16,
        // and the cast keeps just the low eight bits.
        buffer.put((byte) (type * 16 + id));
        buffer.put(hash);
        // Length of the file contents only, excluding the header.
        buffer.putInt(fullLen);
        return buffer.array();
    }


    private static byte[] buildPacket(int type, int id, String path) {
        byte[] fileBytes = readFile(path);
        // Null when the file does not exist or the locked read yields no data.
        if (fileBytes == null) {
            Logger.i("MassDataSender","file data is null");
            return null;
        }

        byte[] headerBytes = buildHeader(type, id, fileBytes);
        ByteBuffer buffer = ByteBuffer
                .allocate(headerBytes.length + fileBytes.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(headerBytes);
        buffer.put(fileBytes);
        return buffer.array();
    }

    private static byte[] readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            Logger.i("MassDataSender","file not exists: " + path);
            return null;
        }

        // Reads the whole file while holding a file lock via FileLockUtils.
        byte[] data = FileLockUtils.readFileWithLock(file, 1000L);
        return data;
    }

    private static byte[] md5(byte[] bytes) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] digest = instance.digest(bytes);
            return digest;
        } catch (NoSuchAlgorithmException e) {
            Logger.e("MassDataSender","hashWithMd5", e);
        }
        return null;
    }

    private void sendData(int type, int id, String path, SendListener listener) {
        byte[] packet = buildPacket(type, id, path);
        // A null packet still reaches the dispatcher, where the split yields nothing and the
        // listener gets error code 2. Sending a path that is still pending gets error code 1
        // instead.
        dispatcher.sendMessage(path, packet, listener);
    }

    private void submit(int type, int id, String path, SendListener listener) {
        // Returns at once; listener callbacks arrive later from the dispatcher.
        sendExecutor.execute(() -> sendData(type, id, path, listener));
    }

    /**
     * Type 0 is the only variant that carries a caller-chosen id; the typed variants below always
     * use id 0.
     */
    public void sendWithId(String path, int id, SendListener listener) {
        submit(0, id, path, listener);
    }

    public void sendAsType4(String path, SendListener listener) {
        submit(4, 0, path, listener);
    }

    public void sendAsType2(String path, SendListener listener) {
        submit(2, 0, path, listener);
    }

    public void sendAsType3(String path, SendListener listener) {
        submit(3, 0, path, listener);
    }

    public void sendAsType1(String path, SendListener listener) {
        submit(1, 0, path, listener);
    }
}
