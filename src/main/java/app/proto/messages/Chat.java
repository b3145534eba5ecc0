/*
 * Holds a toggle, a status that only takes 0 to 2 when read, an unsigned frequency and an optional
 * nested Counter, and converts them to and from protobuf wire format through the nano library. The
 * constructor calls clear, so a new instance starts from defaults. mergeFrom reads tags until the
 * input ends. computeSerializedSize and writeTo apply the same per-field checks, so the size the
 * library caches matches the bytes that are written.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * enabled and status are always written. frequency goes out only when non-zero, and extra only when
 * set.
 */
public final class Chat extends com.google.protobuf.nano.ExtendableMessageNano<Chat> {
    /** 是否开启 */
    public boolean enabled;
    /** 状态 */
    public int status;
    /** 频率 */
    public int frequency;
    /** 附加信息 */
    public Counter extra;

    public Chat() {
        clear();
    }

    public Chat clear() {
        enabled = false;
        status = 0;
        frequency = 0;
        extra = null;
        unknownFieldData = null;
        // -1 marks the cached size as stale, so the next size query recomputes it instead of
        // reusing a value from before the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
        size += CodedOutputByteBufferNano.computeInt32Size(2, status);
        // Zero is skipped both here and in writeTo; the two checks must stay in step or the
        // computed size would differ from the bytes written.
        if (frequency != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, frequency);
        }
        if (extra != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, extra);
        }
        return size;
    }

    @Override
    public Chat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        int tag;
        tooling:
        while (true) {
            // Each tag is the field number shifted left by three plus the wire type, e.g. 34 = (4
            // << 3) | 2 for the length-delimited extra; a tag of 0 means the input is exhausted.
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break tooling;
                case 8:
                    enabled = input.readBool();
                    continue;
                case 16:
                    // 只接受已知取值，其他值忽略
                    int value;
                    // Only 0, 1 and 2 reach status. Other values are dropped, not kept as unknown
                    // fields, and status keeps its previous value.
                    switch (value = input.readInt32()) {
                        case 0:
                        case 1:
                        case 2:
                            status = value;
                            break;
                        default:
                            break;
                    }
                    continue;
                case 24:
                    frequency = input.readUInt32();
                    continue;
                case 34:
                    // The Counter is created only when absent, so a repeated field 4 merges into
                    // the existing Counter instead of replacing it.
                    if (extra == null) {
                        extra = new Counter();
                    }
                    input.readMessage(extra);
                    continue;
                default:
                    break;
            }
            // Tags no case matched are kept in unknownFieldData, which super.writeTo emits after
            // the known fields; a false return stops parsing.
            if (!storeUnknownField(input, tag)) {
                break tooling;
            }
        }
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        output.writeBool(1, enabled);
        output.writeInt32(2, status);
        if (frequency != 0) {
            output.writeUInt32(3, frequency);
        }
        if (extra != null) {
            output.writeMessage(4, extra);
        }
        super.writeTo(output);
    }
}
