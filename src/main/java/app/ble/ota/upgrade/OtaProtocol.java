/*
 * Encodes and decodes the frames and commands of the chunked firmware exchange. Commands and
 * responses are byte arrays that start with 0x0A and a code byte. splitPackets cuts them into
 * sub-packets, OtaPacket.toBytes frames each one, and parsePacket undoes the framing on receipt.
 * parseResponse maps a reassembled response to one of four response types, and buildChunks turns a
 * range response's offset, count and bitmap into DataChunk reads from the firmware file.
 */
package app.ble.ota.upgrade;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.common.util.Crc32Util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class OtaProtocol {

    /**
     * One slot of a requested range, read from the shared firmware file.
     */
    public static class DataChunk {
        public int index;
        public RandomAccessFile file;
        public int offset;
        public int length;

        public DataChunk(RandomAccessFile file, int index, int offset, int length) {
            this.file = file;
            this.index = index;
            this.offset = offset;
            this.length = length;
        }

        /**
         * Builds a data command from 0x0A, 0x02, the slot index cut to one byte and then the file
         * bytes, so a length of 1024 gives a 1027-byte array.
         */
        public byte[] readData() throws IOException {
            byte[] data = new byte[length + 3];
            data[0] = 0x0A;
            data[1] = 0x02;
            data[2] = (byte) index;
            file.seek(offset);
            file.read(data, 3, length);
            return data;
        }
    }

    public static class OtaPacket {
        /**
         * Largest payload per sub-packet, 4217 bytes; splitPackets divides longer data.
         */
        static final int SUBPACK_LENGTH = 0x1079;
        /**
         * The series type tells the receiver whether a payload stands alone or is the first, a
         * middle or the last part of a split message.
         */
        public static final byte TYPE_SERIES_NONE = 0x00;
        public static final byte TYPE_SERIES_START = 0x01;
        public static final byte TYPE_SERIES_MIDDLE = 0x02;
        public static final byte TYPE_SERIES_END = 0x03;
        public byte[] payload;
        public byte type;
        public int index;

        /**
         * Another source for the payload: when payload is null, toBytes reads fileLength bytes at
         * fileOffset from this file.
         */
        public RandomAccessFile file;
        public int fileOffset;
        public int fileLength;

        public OtaPacket(byte[] data, byte type, int index) {
            this.payload = data;
            this.type = type;
            this.index = index;
        }

        // Frame: 0x5A, 2-byte length, type, index, payload, 2-byte checksum.
        public byte[] toBytes() throws IOException {
            byte[] buf;
            int payloadLength;
            if (payload != null) {
                payloadLength = payload.length;
                buf = new byte[payloadLength + 7];
                buf[0] = 0x5A;
                // The length field counts the payload plus the two checksum bytes; for example a
                // 3-byte payload gives 5 and a 10-byte frame.
                byte[] temp = ByteUtils.intToBytesOfLength(payloadLength + 2, false, 2);
                buf[1] = temp[0];
                buf[2] = temp[1];
                buf[3] = type;
                buf[4] = (byte) index;
                System.arraycopy(payload, 0, buf, 5, payloadLength);
                // The checksum covers the length, type, index and payload, which is payloadLength
                // + 4 bytes from offset 1, and is written as two bytes.
                temp = ByteUtils.intToBytesOfLength(Crc32Util.calculate(payloadLength + 4,
                        ByteUtils.copyOfRange(buf, 1, payloadLength + 4)), false, 2);
                buf[payloadLength + 5] = temp[0];
                buf[payloadLength + 6] = temp[1];
            } else {
                // Same layout, but the payload is read straight from the file into the frame.
                payloadLength = fileLength;
                buf = new byte[payloadLength + 7];
                buf[0] = 0x5A;
                byte[] temp = ByteUtils.intToBytesOfLength(payloadLength + 2, false, 2);
                buf[1] = temp[0];
                buf[2] = temp[1];
                buf[3] = type;
                buf[4] = (byte) index;
                file.seek(fileOffset);
                file.read(buf, 5, fileLength);
                temp = ByteUtils.intToBytesOfLength(Crc32Util.calculate(payloadLength + 4,
                        ByteUtils.copyOfRange(buf, 1, payloadLength + 4)), false, 2);
                buf[payloadLength + 5] = temp[0];
                buf[payloadLength + 6] = temp[1];
            }
            return buf;
        }
    }

    public static class ErrorResponse {
        public int code;
        public String message;

        /**
         * The first byte is the unsigned error code and the rest is the message as UTF-8 text.
         * Empty data throws, and parseResponse turns that into null.
         */
        public static ErrorResponse parse(byte[] data) {
            ErrorResponse err = new ErrorResponse();
            err.code = data[0] & 0xFF;
            try {
                err.message = new String(ByteUtils.dropPrefix(data, 1), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                err.message = ByteUtils.toHexString(ByteUtils.dropPrefix(data, 1));
            }
            return err;
        }
    }

    public static class EndCommand {
        /**
         * Two-byte command that the upgrader sends first to open the exchange.
         */
        public static byte[] buildEndCommand() {
            return new byte[]{0x0A, 0x00};
        }
    }

    public static class InfoResponse {
        public int bufferSize;
        public long interval;
        public long retryDelay;

        /**
         * Scales three unsigned bytes: the buffer size in units of 32 bytes, the send interval in
         * 10 ms units and the retry delay in 100 ms units. For example 0x20, 0x05 and 0x1E give
         * 1024, 50 and 3000.
         */
        public static InfoResponse parse(byte[] data) {
            InfoResponse info = new InfoResponse();
            info.bufferSize = (data[0] & 0xFF) * 32;
            info.interval = (data[1] & 0xFF) * 10;
            info.retryDelay = ((data[2] & 0xFF) * 100);
            return info;
        }
    }

    public static class StartCommand {
        /**
         * Two-byte command sent once the device reports 100 percent.
         */
        public static byte[] buildStartCommand() {
            return new byte[]{0x0A, 0x04};
        }
    }

    public static class TransferStartCommand {
        /**
         * Builds ten bytes: 0x0A, 0x01, the file size cast to int and then the fixed value 0x400,
         * each value written as four bytes. The cast keeps only the low 32 bits of the size.
         */
        public static byte[] buildTransferStart(long size) {
            byte[] sizeBuf = ByteUtils.intToBytes((int) size, false);
            byte[] bufferSizeBuf = ByteUtils.intToBytes(0x400, false);
            byte[] cmd = new byte[10];
            cmd[0] = 0x0A;
            cmd[1] = 0x01;
            System.arraycopy(sizeBuf, 0, cmd, 0x02, 0x04);
            System.arraycopy(bufferSizeBuf, 0, cmd, 0x06, 0x04);
            return cmd;
        }
    }

    public static class ProgressResponse {
        public int progress;

        /**
         * Reads the first byte as an unsigned percentage from 0 to 255.
         */
        public static ProgressResponse parse(byte[] data) {
            ProgressResponse progress = new ProgressResponse();
            progress.progress = data[0] & 0xFF;
            return progress;
        }
    }

    // Reads bit `index` of a bitmap of up to four bytes; missing bytes count as 0.
    public static int getBit(byte[] data, int index) {
        int byteIndex = 0;
        if (index < 8 && data.length > byteIndex) {
            // Bits count from the least significant bit of each byte, so for data {0x05} indices 0
            // and 2 give 1 and index 1 gives 0. The mask keeps the result correct even though
            // shifting a negative byte extends its sign.
            return (data[byteIndex] >> index) & 1;
        }
        ++byteIndex;
        if (index >= 8 && index < 16 && data.length > byteIndex) {
            return (data[byteIndex] >> (index - 8)) & 1;
        }
        ++byteIndex;
        if (index >= 16 && index < 24 && data.length > byteIndex) {
            return (data[byteIndex] >> (index - 16)) & 1;
        }
        ++byteIndex;
        if (index >= 24 && index < 32 && data.length > byteIndex) {
            return (data[byteIndex] >> (index - 24)) & 1;
        }
        // Indices of 32 or more, or indices past the end of the array, read as 0.
        return 0;
    }

    public static class RangeResponse {
        public int offset;
        public int count;
        public byte[] body;

        /**
         * Bytes 0 to 3 give the start offset, bytes 4 to 7 give the byte count, and the rest is
         * the bitmap of slots to send.
         */
        public static RangeResponse parse(byte[] data) {
            RangeResponse range = new RangeResponse();
            range.offset = ByteUtils.bytesToInt(ByteUtils.copyOfRange(data, 0, 4), false);
            range.count = ByteUtils.bytesToInt(ByteUtils.copyOfRange(data, 4, 4), false);
            range.body = ByteUtils.dropPrefix(data, 8);
            return range;
        }
    }

    /**
     * Needs a 0x0A lead byte and a code byte. Code 0 is info, 2 is range, 3 is error and 5 is
     * progress; any other code, short input or parse exception gives null.
     */
    public static Object parseResponse(byte[] rawData) {
        try {
            if (rawData == null
                    || rawData.length < 2
                    || rawData[0] != 0x0A) {
                return null;
            }
            switch (rawData[1]) {
                case 0:
                    return InfoResponse.parse(ByteUtils.dropPrefix(rawData, 2));
                case 2:
                    return RangeResponse.parse(ByteUtils.dropPrefix(rawData, 2));
                case 3:
                    return ErrorResponse.parse(ByteUtils.dropPrefix(rawData, 2));
                case 5:
                    return ProgressResponse.parse(ByteUtils.dropPrefix(rawData, 2));
            }
        } catch (Exception e) {
            // malformed response is treated as unknown
        }
        return null;
    }

    /**
     * Accepts a frame only if it starts with 0x5A and its length field plus 5 equals the array
     * length. The payload is the length field minus the two checksum bytes, so a 10-byte frame
     * with length 5 gives a 3-byte payload.
     */
    public static OtaPacket parsePacket(byte[] raw) {
        OtaPacket packet;
        if (raw != null && raw.length > 5 && raw[0] == 0x5A) {
            int payloadLen = ByteUtils.bytesToShort(ByteUtils.copyOfRange(raw, 1, 2), false);
            if (payloadLen + 5 == raw.length) {
                packet = new OtaPacket(ByteUtils.copyOfRange(raw, 5, payloadLen - 2), raw[3], raw[4] & 0xFF);
                return packet;
            }
        }
        return null;
    }

    /**
     * Divides count into ceil(count / bufferSize) slots and keeps those whose bitmap bit is 1; the
     * last slot may be shorter. For example count 2500, bufferSize 1024 and bitmap 0x05 give slots
     * 0 and 2, at range.offset and range.offset + 2048, with lengths 1024 and 452. Only the first
     * 32 slots can be chosen, and a bufferSize of zero throws.
     */
    public static List<DataChunk> buildChunks(RandomAccessFile file, InfoResponse info, RangeResponse range) throws IOException {
        List<DataChunk> chunks = new ArrayList<>();
        int count = range.count;
        int bufferSize = info.bufferSize;
        int length = count % bufferSize == 0 ? count / bufferSize : count / bufferSize + 1;
        for (int i = 0; i < length; i++) {
            if (getBit(range.body, i) != 1) {
                continue;
            }
            int chunkLength = (i + 1) * bufferSize > count ? (count - i * bufferSize) : bufferSize;
            int offset = range.offset + i * bufferSize;
            DataChunk chunk = new DataChunk(file, i, offset, chunkLength);
            chunks.add(chunk);
        }
        return chunks;
    }

    /**
     * Cuts data into SUBPACK_LENGTH pieces indexed from 0. A lone piece is TYPE_SERIES_NONE;
     * otherwise the first is START, the last END and the rest MIDDLE. For example 9000 bytes give
     * pieces of 4217, 4217 and 566, and empty data gives no packets.
     */
    public static List<OtaPacket> splitPackets(byte[] data) {
        List<OtaPacket> packets = new ArrayList<>();
        int len = data.length;
        int count = len % OtaPacket.SUBPACK_LENGTH == 0 ? len / OtaPacket.SUBPACK_LENGTH :
                len / OtaPacket.SUBPACK_LENGTH + 1;
        for (int i = 0; i < count; i++) {
            int dataLen = (i + 1) * OtaPacket.SUBPACK_LENGTH > len ? (len - i * OtaPacket.SUBPACK_LENGTH)
                    : OtaPacket.SUBPACK_LENGTH;
            int type = count > 1 ? (i == 0 ? OtaPacket.TYPE_SERIES_START
                    : (i == count - 1 ? OtaPacket.TYPE_SERIES_END : OtaPacket.TYPE_SERIES_MIDDLE))
                    : OtaPacket.TYPE_SERIES_NONE;
            OtaPacket packet = new OtaPacket(ByteUtils.copyOfRange(data, i * OtaPacket.SUBPACK_LENGTH,
                    dataLen), (byte) type, i);
            packets.add(packet);
        }
        return packets;
    }

}
