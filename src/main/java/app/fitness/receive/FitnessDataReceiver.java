/*
 * Rebuilds a fitness packet that a device sends as several frames, then hands it to an uploader.
 * Each frame begins with two little-endian shorts: the total frame count and this frame's
 * sequence, which starts at 1. The rest of the frame is kept as a chunk. Frames must arrive in
 * order and agree on the total; any mismatch throws away everything gathered so far. After the
 * last frame, the chunks are joined, optionally checked against a trailing CRC32, and split into a
 * DataId header, whose size depends on the device's signal, and content for upload.
 */
package app.fitness.receive;

import app.fitness.upload.FitnessDataUploader;

import app.device.manager.DeviceManager;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.wear.api.WearApiBase;
import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.common.util.Crc32Util;
import com.xiaomi.wear.common.fitness.data.DataId;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class FitnessDataReceiver {
    private static final String TAG = "FitnessDataReceiver";
    /**
     * Each chunk refers to the caller's frame array and does not copy it, so those arrays must
     * stay unchanged until the packet is assembled.
     */
    private final List<DataChunk> chunks = new ArrayList<>();
    private final boolean checkCrc;
    private final String deviceId;
    private final FitnessDataUploader manager;
    /**
     * currentSeq is the last accepted sequence, and 0 means no frame has been accepted yet.
     * totalCount 0 means no packet is in progress. totalBytes is the sum of the payload lengths of
     * all chunks.
     */
    private int currentSeq = 0;
    private int totalCount = 0;
    private int totalBytes = 0;

    public FitnessDataReceiver(WearApiBase wearApiBase, boolean checkCrc) {
        deviceId = wearApiBase.getDeviceAddress();
        manager = new FitnessDataUploader(wearApiBase.getDeviceAddress());
        this.checkCrc = checkCrc;
    }

    private void assemblePacket() {
        // The buffer is exactly the size of the payload. Chunks are written in arrival order,
        // which equals sequence order because out-of-order frames are rejected.
        ByteBuffer byteBuffer = ByteBuffer.allocate(totalBytes);
        for (DataChunk chunk1 : chunks) {
            chunk1.writeTo(byteBuffer);
        }

        // With the CRC check on, the last 4 bytes are the checksum. For example, three frames with
        // 16-byte payloads give totalBytes 48, so 44 data bytes are followed by 4 CRC bytes. clear
        // rewinds the position so reading starts at the first byte.
        byte[] data = new byte[checkCrc ? totalBytes - 4 : totalBytes];
        ((Buffer) byteBuffer).clear();
        byteBuffer.get(data);
        if (checkCrc) {
            // 验证效验值是否匹配
            byte[] crcByte = new byte[4];
            byteBuffer.get(crcByte);
            byte[] calCrcByte = Crc32Util.calculate(data);
            // A mismatch drops the packet. The caller's finally block still resets the state.
            if (!ByteUtils.equals(crcByte, calCrcByte)) {
                FitnessLogger.logDebug(TAG, "check crc32 failed!!! ");
                return;
            }
        }

        FitnessLogger.logInfo(TAG, "received " + totalBytes + " bytes");
        // 解析出DataId
        int signal = DeviceManager.getInstance().getDeviceById(deviceId).getSignal();
        int len = DataId.sizeOf(signal);
        byte[] dataIdByteArray = new byte[len];
        byte[] contentByteArray = new byte[data.length - len];
        ((Buffer) byteBuffer).clear();
        byteBuffer.get(dataIdByteArray);
        byteBuffer.get(contentByteArray);

        DataId dataId = new DataId(dataIdByteArray, signal);
        FitnessLogger.logVerbose(TAG, "merge after FitnessDataId == " + dataId);
        manager.upload(dataId, contentByteArray);
    }

    private void reset() {
        currentSeq = 0;
        totalCount = 0;
        totalBytes = 0;
        chunks.clear();
    }

    public void onDataReceived(byte[] inData) {
        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(inData).order(ByteOrder.LITTLE_ENDIAN);
            // Reading the header needs at least 4 bytes. A shorter frame underflows and is only
            // logged by the catch below.
            short total = byteBuffer.getShort();
            short thisSeq = byteBuffer.getShort();
            if (thisSeq > total) {
                FitnessLogger.logDebug(TAG, "receive exception data!!!");
                reset();
                return;
            }

            // The first accepted frame fixes the total, and every later frame must repeat it.
            if (totalCount == 0) {
                totalCount = total;
            } else if (totalCount != total) {
                FitnessLogger.logDebug(TAG, "total not match!!!");
                reset();
                return;
            }

            // After frames 1 and 2, currentSeq is 2, so only frame 3 is accepted. A frame 4 resets
            // the state and is itself dropped, so the next packet has to start again at 1.
            if (thisSeq != currentSeq + 1) {
                FitnessLogger.logDebug(TAG, "sequence not match!!! " + thisSeq + ", current count: " + currentSeq);
                reset();
                return;
            }

            currentSeq = thisSeq;

            // The payload is everything after the 4-byte header.
            DataChunk chunk = new DataChunk(thisSeq, inData, 4, inData.length);
            totalBytes += chunk.length();
            chunks.add(chunk);
            // The finally block resets the state even when assembly throws or the CRC check fails,
            // so the next frame starts a new packet.
            if (total == thisSeq) {
                try {
                    assemblePacket();
                } finally {
                    reset();
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged. Gathered frames are kept, unless they were assembled.
            FitnessLogger.logDebugWithThrowable(TAG, "parse fail!!!", e);
        }
    }

    /**
     * A chunk is a view of the range from start up to, but not including, end in an existing
     * array.
     */
    private static final class DataChunk {
        final byte[] data;
        final int start;
        final int end;

        DataChunk(int seq, byte[] data, int start, int end) {
            this.data = data;
            this.start = start;
            this.end = end;
        }

        void writeTo(ByteBuffer buffer) {
            buffer.put(data, start, length());
        }

        int length() {
            return end - start;
        }
    }
}
