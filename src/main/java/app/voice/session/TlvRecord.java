/*
 * Parses a byte array into type-length-value records that follow a one-byte version header. Only
 * version 0 is parsed; empty input or any other version gives an empty list. For example, {0, 1,
 * 0, 2, 'a', 'b'} gives one record with type 1, length 2 and value "ab".
 */
package app.voice.session;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class TlvRecord {
    public byte type;
    public int length;
    public byte[] value;

    public static List<TlvRecord> parseAll(byte[] data) {
        List<TlvRecord> tlvRecordList = new ArrayList<>();
        if (data.length > 0) {
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
            byte version = buf.get();
            if (version == 0) {
                // each record: 1-byte type, 2-byte length, then the value bytes
                while (buf.remaining() >= 3) {
                    TlvRecord record = new TlvRecord();
                    record.type = buf.get();
                    // Masking reads the length as unsigned, in the range 0 to 65535. For example,
                    // bytes 0x80 0x00 give 32768, not -32768.
                    record.length = buf.getShort() & 0xFFFF;
                    if (record.length > 0) {
                        // A record that claims more bytes than remain is not added to the list.
                        if (record.length <= buf.remaining()) {
                            record.value = new byte[record.length];
                            buf.get(record.value);
                            tlvRecordList.add(record);
                        }
                    } else {
                        // A zero-length record is kept with a null value.
                        tlvRecordList.add(record);
                    }
                }
            }
        }
        return tlvRecordList;
    }
}
