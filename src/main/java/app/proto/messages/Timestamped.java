/*
 * Encodes and decodes an unsigned 64-bit timestamp (field 1), an unsigned level (field 2) and a
 * label (field 3). The timestamp is always written, level only when it is nonzero and label only
 * when it is non-empty. computeSerializedSize() and writeTo() use the same tests in the same
 * order. clear() zeroes the numbers and empties the label.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

public final class Timestamped extends ExtendableMessageNano<Timestamped> {

    public long timestamp;

    public int level;

    public String label;

    public Timestamped() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Written even at zero, so a timestamp of 0 costs 2 bytes, while a value near 2^40 takes a
        // six-byte varint plus the tag byte.
        size += CodedOutputByteBufferNano.computeUInt64Size(1, this.timestamp);
        if (this.level != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.level);
        }
        // label must not be null, as equals is called on it here and in writeTo().
        if (!this.label.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.label);
        }
        return size;
    }

    public Timestamped mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // The value is kept in a Java long, so readings at or above 2^63 appear
                    // negative, though their bits round-trip unchanged.
                    this.timestamp = input.readUInt64();
                    break;
                }
                case 16: {
                    // A zero read here equals the unset default, so it is not written back out.
                    this.level = input.readUInt32();
                    break;
                }
                case 26: {
                    this.label = input.readString();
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
        output.writeUInt64(1, this.timestamp);
        // These conditions mirror those in computeSerializedSize() and must change with them.
        if (this.level != 0) {
            output.writeUInt32(2, this.level);
        }
        if (!this.label.equals("")) {
            output.writeString(3, this.label);
        }
        super.writeTo(output);
    }

    public Timestamped clear() {
        this.timestamp = 0L;
        this.level = 0;
        // Empty rather than null, since label.equals() is called during sizing and writing.
        this.label = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

}
