/*
 * Pairs a name with a signed timeout, both always written, serialised through the nano library;
 * clear gives an empty name and a zero timeout. Header3 nests up to three of these.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Ref extends com.google.protobuf.nano.ExtendableMessageNano<Ref> {
    /** 名称 */
    public String name;
    /** 超时值 */
    public long timeout;

    public Ref() {
        clear();
    }

    public Ref clear() {
        name = "";
        timeout = 0L;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
        // SInt64 uses zigzag encoding, so small negative timeouts stay short: -1 encodes as 1 and
        // 1 as 2, each a single byte after the tag.
        size += CodedOutputByteBufferNano.computeSInt64Size(2, timeout);
        return size;
    }

    @Override
    public Ref mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        int tag;
        tooling:
        while (true) {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break tooling;
                case 10:
                    name = input.readString();
                    continue;
                // Tag 16 is field 2 with wire type 0; the value is zigzag-decoded to match the
                // writeSInt64 that writeTo uses.
                case 16:
                    timeout = input.readSInt64();
                    continue;
                default:
                    break;
            }
            if (!storeUnknownField(input, tag)) {
                break tooling;
            }
        }
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, name);
        output.writeSInt64(2, timeout);
        super.writeTo(output);
    }
}
