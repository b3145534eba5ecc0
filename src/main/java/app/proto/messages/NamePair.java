/*
 * Encodes and decodes a pair of strings, prefix (field 1) and suffix (field 2), and writes both on
 * every call. mergeFrom() stores each string as its tag arrives and passes other tags to
 * storeUnknownField(). clear(), run by the constructor, sets both to empty.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

public final class NamePair extends ExtendableMessageNano<NamePair> {

    public String prefix;

    public String suffix;

    public NamePair() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each string adds at least 2 bytes. For example, a prefix of "ab" adds 1 tag byte, 1
        // length byte and 2 data bytes, 4 in all.
        size += CodedOutputByteBufferNano.computeStringSize(1, this.prefix);
        size += CodedOutputByteBufferNano.computeStringSize(2, this.suffix);
        return size;
    }

    public NamePair mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.prefix = input.readString();
                    break;
                }
                case 18: {
                    // A second field 2 overwrites the first.
                    this.suffix = input.readString();
                    break;
                }
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // This has the same fields, order and lack of conditions as computeSerializedSize().
        output.writeString(1, this.prefix);
        output.writeString(2, this.suffix);
        super.writeTo(output);
    }

    public NamePair clear() {
        // Empty, not null, because both strings are sized and written with no null test.
        this.prefix = "";
        this.suffix = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

}
