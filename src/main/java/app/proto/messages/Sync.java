/*
 * Holds an always-written text and an unsigned count that is left out at zero, serialised through
 * the nano library; clear runs from the constructor, and computeSerializedSize uses the same zero
 * check as writeTo.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Sync extends com.google.protobuf.nano.ExtendableMessageNano<Sync> {
    /** 文本 */
    public String text;
    /** 计数 */
    public int count;

    public Sync() {
        clear();
    }

    public Sync clear() {
        text = "";
        count = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Even an empty text costs 2 bytes: tag 10 and a zero length prefix.
        size += CodedOutputByteBufferNano.computeStringSize(1, text);
        if (count != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, count);
        }
        return size;
    }

    @Override
    public Sync mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        int tag;
        tooling:
        while (true) {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break tooling;
                case 10:
                    text = input.readString();
                    continue;
                case 16:
                    // readUInt32 keeps the raw 32 bits, so counts above Integer.MAX_VALUE read
                    // back negative and are still written because they are non-zero.
                    count = input.readUInt32();
                    continue;
                default:
                    break;
            }
            // Tags no case matched are stored and written back after the known fields; a false
            // return stops parsing.
            if (!storeUnknownField(input, tag)) {
                break tooling;
            }
        }
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, text);
        if (count != 0) {
            output.writeUInt32(2, count);
        }
        super.writeTo(output);
    }
}
