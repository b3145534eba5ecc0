/*
 * Holds a timestamped record with a label, an active flag, an optional nested Detail and a
 * priority, serialised through the nano library. emptyArray supplies a shared zero-length Record
 * array. The timestamp, label and active flag are always written; detail is written only when set
 * and priority only when non-zero. computeSerializedSize follows writeTo field by field, so the
 * cached size fits the output.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Record extends com.google.protobuf.nano.ExtendableMessageNano<Record> {
    /**
     * Shared zero-length array, created on the first emptyArray call under the library's lazy-init
     * lock.
     */
    private static volatile Record[] _emptyArray;
    /** 时间戳 */
    public long timestamp;
    /** 标签 */
    public String label;
    /** 是否有效 */
    public boolean active;
    /** 详情 */
    public Detail detail;
    /** 优先级 */
    public int priority;

    public static Record[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Record[0];
                }
            }
        }
        return _emptyArray;
    }

    public Record() {
        clear();
    }

    public Record clear() {
        timestamp = 0L;
        label = "";
        active = false;
        detail = null;
        priority = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Written as an unsigned 64-bit varint: a timestamp of 0 still costs 2 bytes (tag and one
        // zero byte), and a negative long takes ten value bytes.
        size += CodedOutputByteBufferNano.computeUInt64Size(1, timestamp);
        size += CodedOutputByteBufferNano.computeStringSize(2, label);
        size += CodedOutputByteBufferNano.computeBoolSize(3, active);
        if (detail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, detail);
        }
        if (priority != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, priority);
        }
        return size;
    }

    @Override
    public Record mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        int tag;
        tooling:
        while (true) {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break tooling;
                case 8:
                    timestamp = input.readUInt64();
                    continue;
                case 18:
                    label = input.readString();
                    continue;
                case 24:
                    active = input.readBool();
                    continue;
                case 34:
                    // The Detail is created only when absent, so a repeated field 4 merges into
                    // the existing Detail.
                    if (detail == null) {
                        detail = new Detail();
                    }
                    input.readMessage(detail);
                    continue;
                case 40:
                    // readUInt32 keeps the raw 32 bits in an int, so large unsigned priorities
                    // read back negative; they are still non-zero and get written again.
                    priority = input.readUInt32();
                    continue;
                default:
                    break;
            }
            // An unmatched tag is stored for writeTo to emit; a false return ends parsing.
            if (!storeUnknownField(input, tag)) {
                break tooling;
            }
        }
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt64(1, timestamp);
        output.writeString(2, label);
        output.writeBool(3, active);
        if (detail != null) {
            output.writeMessage(4, detail);
        }
        if (priority != 0) {
            output.writeUInt32(5, priority);
        }
        super.writeTo(output);
    }
}
