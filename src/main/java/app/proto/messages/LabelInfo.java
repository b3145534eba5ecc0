/*
 * LabelInfo is a protobuf-nano message with an enum-like int kind and two strings, and writeTo
 * writes all three even when they hold defaults. readFrom overwrites fields as their tags arrive
 * and keeps unrecognised tags so they are written back out.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class LabelInfo extends ExtendableMessageNano<LabelInfo> {
    public int kind;
    public String name;
    public String comment;

    public LabelInfo() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int s = super.computeSerializedSize();
        // kind defaults to -1, and a negative int32 is sign-extended to a ten-byte varint, so a
        // cleared message spends 11 bytes on field 1 alone.
        s += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
        s += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        s += CodedOutputByteBufferNano.computeStringSize(3, this.comment);
        return s;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.kind);
        output.writeString(2, this.name);
        output.writeString(3, this.comment);
        super.writeTo(output);
    }

    public LabelInfo clear() {
        // The default is -1 rather than 0, and readFrom accepts -1 as a valid kind.
        this.kind = -1;
        this.name = "";
        this.comment = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public LabelInfo readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Unknown enum values are ignored
                    int value = input.readInt32();
                    // Only -1 through 4 are accepted. Any other number is dropped without being
                    // stored as unknown data, and kind keeps its previous value.
                    switch (value) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.kind = value;
                    }
                    break;
                case 18:
                    this.name = input.readString();
                    break;
                case 26:
                    this.comment = input.readString();
                    break;
                default:
                    // An end-group tag stops parsing and returns the fields read so far.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
