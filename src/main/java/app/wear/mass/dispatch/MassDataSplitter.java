/*
 * Prepares a byte payload for segmented sending by appending a CRC32 of the whole payload and
 * cutting the result into fixed-size segments. Each segment begins with the little-endian short
 * total count and its 1-based short index, followed by its slice of data. The queue holds segments
 * in index order for the dispatcher to poll. Null comes back for null data, a segment size of 4 or
 * less, or more segments than a short can count.
 */
package app.wear.mass.dispatch;

import log.Logger;

import com.xiaomi.common.util.Crc32Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.Queue;

public class MassDataSplitter {

    private static byte[] appendChecksum(byte[] totalData) {
        byte[] crc32 = Crc32Util.crc32(totalData);
        // The checksum bytes from Crc32Util follow the data unchanged.
        ByteBuffer buffer = ByteBuffer.allocate(totalData.length + crc32.length);
        buffer.put(totalData);
        buffer.put(crc32);
        return buffer.array();
    }

    public static Queue<byte[]> split(byte[] data, int segmentSize) {
        if (data == null) {
            Logger.w("MassDataSplitter", "empty data, should not be split");
            return null;
        }
        // At 4 or below there is no room for data after the segment header.
        if (segmentSize <= 4) {
            Logger.w("MassDataSplitter", "segmentSize should greater than 4");
            return null;
        }
        byte[] totalData = appendChecksum(data);
        return buildSegments(totalData, segmentSize);
    }

    // Each segment starts with the total segment count and its 1-based index
    private static Queue<byte[]> buildSegments(byte[] totalData, int segmentSize) {
        // Four header bytes per segment: two for the count and two for the index.
        int normalSharedDataLength = segmentSize - 4;
        int dataLength = totalData.length;
        // Example: 10000 bytes at segment size 4096 gives 4092 per segment, ceil(10000 / 4092) = 3
        // segments, and the last holds 10000 - 2 * 4092 = 1816 bytes.
        int segmentCount = (int) Math.ceil(dataLength / (normalSharedDataLength * 1.0));
        // The count must fit the signed short header field.
        if (segmentCount > Short.MAX_VALUE) {
            Logger.w("MassDataSplitter", "data too large for segmentSize, count = " + segmentCount);
            return null;
        }
        short totalCount = (short) segmentCount;
        int lastSharedDataLength = dataLength - normalSharedDataLength * (totalCount - 1);
        Queue<byte[]> dataQueue = new LinkedList<>();
        for (int i = 1; i <= totalCount; i++) {
            int actualSharedDataLength = i == totalCount ? lastSharedDataLength : normalSharedDataLength;
            ByteBuffer buffer = ByteBuffer
                    .allocate(4 + actualSharedDataLength)
                    .order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(totalCount);
            buffer.putShort((short) i);
            // Segment i starts (i - 1) * 4092 bytes into the data when the segment size is 4096.
            buffer.put(totalData, (i - 1) * normalSharedDataLength, actualSharedDataLength);
            byte[] array = buffer.array();
            dataQueue.add(array);
        }
        Logger.d("MassDataSplitter", "split data, dataLen = " + totalData.length + " segmentSize = " + totalCount);
        return dataQueue;
    }

}
