/*
 * Encodes and decodes a response with an unsigned index (field 1) and a mode number (field 2).
 * Both fields are sized and written on every call, even at zero, so a cleared message takes 4
 * bytes before the superclass part. Parsing accepts mode only in the range 0 to 10. clear(), run
 * by the constructor, zeroes both fields.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

public final class WatchFaceRemoveResponse extends ExtendableMessageNano<WatchFaceRemoveResponse> {

    public int index;

    public int mode;

    public WatchFaceRemoveResponse() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An index of 0 costs 2 bytes; an index of 200 needs a two-byte varint, 3 bytes with the
        // tag.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.index);
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.mode);
        return size;
    }

    public WatchFaceRemoveResponse mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // A later field 1 overwrites the earlier index.
                    this.index = input.readUInt32();
                    break;
                }
                case 16: {
                    // Values outside the known range are skipped.
                    int value = input.readInt32();
                    // A value outside 0 to 10 is read and dropped. It leaves mode at its previous
                    // value and is not kept as an unknown field.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            this.mode = value;
                            break;
                    }
                    break;
                }
                default: {
                    // A false result ends the read early and returns the fields set so far.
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
        output.writeUInt32(1, this.index);
        // These are the same fields in the same order as in computeSerializedSize().
        output.writeInt32(2, this.mode);
        super.writeTo(output);
    }

    public WatchFaceRemoveResponse clear() {
        this.index = 0;
        this.mode = 0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

}
