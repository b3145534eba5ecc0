/*
 * Holds a type that defaults to -1 and only takes -1 to 3 from the wire, an always-written label,
 * and three optional nested Ref messages in fields 3 to 5. clear sets the defaults and runs from
 * the constructor. mergeFrom merges each Ref into any existing instance. writeTo emits the fields
 * in number order, with the same presence checks as computeSerializedSize.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Header3 extends com.google.protobuf.nano.ExtendableMessageNano<Header3> {
    /** 类型，默认 -1 */
    public int type;
    public String label;
    /** 第一个 Ref */
    public Ref primary;
    /** 第二个 Ref */
    public Ref secondary;
    /** 第三个 Ref */
    public Ref tertiary;

    public Header3() {
        clear();
    }

    public Header3 clear() {
        // Because field 1 is always written, a freshly cleared Header3 serialises type = -1 on the
        // wire.
        type = -1;
        label = "";
        primary = null;
        secondary = null;
        tertiary = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A negative int32 is sign-extended to ten varint bytes, so the default -1 costs 11 bytes
        // here: 1 tag byte and 10 value bytes.
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        size += CodedOutputByteBufferNano.computeStringSize(2, label);
        if (primary != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, primary);
        }
        if (secondary != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, secondary);
        }
        if (tertiary != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, tertiary);
        }
        return size;
    }

    @Override
    public Header3 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        int tag;
        tooling:
        while (true) {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break tooling;
                case 8:
                    // 只接受已知取值，其他值忽略
                    int value;
                    // Values outside the list, such as 4 or -2, leave type as it was and are not
                    // passed to storeUnknownField.
                    switch (value = input.readInt32()) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            type = value;
                            break;
                        default:
                            break;
                    }
                    continue;
                case 18:
                    label = input.readString();
                    continue;
                case 26:
                    // The Ref is created only when absent, so repeated field-3 entries merge into
                    // one Ref instead of the last one replacing it; the same holds for the next
                    // two fields.
                    if (primary == null) {
                        primary = new Ref();
                    }
                    input.readMessage(primary);
                    continue;
                case 34:
                    if (secondary == null) {
                        secondary = new Ref();
                    }
                    input.readMessage(secondary);
                    continue;
                case 42:
                    if (tertiary == null) {
                        tertiary = new Ref();
                    }
                    input.readMessage(tertiary);
                    continue;
                default:
                    break;
            }
            // An unmatched tag is kept as unknown data; a false return stops the loop.
            if (!storeUnknownField(input, tag)) {
                break tooling;
            }
        }
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, type);
        output.writeString(2, label);
        if (primary != null) {
            output.writeMessage(3, primary);
        }
        if (secondary != null) {
            output.writeMessage(4, secondary);
        }
        if (tertiary != null) {
            output.writeMessage(5, tertiary);
        }
        super.writeTo(output);
    }
}
