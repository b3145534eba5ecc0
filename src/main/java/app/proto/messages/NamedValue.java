/*
 * Pairs a string label (field 1) with a zigzag-encoded signed count (field 2). Both are written
 * every time, even when empty or zero, and readFrom lets the last occurrence of each tag win.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class NamedValue extends ExtendableMessageNano<NamedValue> {
    public String label = "";
    public int count = 0;

    public NamedValue() {
        clear();
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected int computeSerializedSize() {
        // sint32 uses zigzag encoding, so -1 encodes as 1 and costs one byte rather than ten. An
        // empty label still costs two bytes: the tag and a zero length.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.label) + CodedOutputByteBufferNano.computeSInt32Size(2, this.count);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        readFrom(input);
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, this.label);
        output.writeSInt32(2, this.count);
        super.writeTo(output);
    }

    public NamedValue clear() {
        this.label = "";
        this.count = 0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public NamedValue readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 10) {
                    this.label = input.readString();
                } else if (tag != 16) {
                    // Unrecognised tags are kept as unknown data, and a false result ends the
                    // read.
                    if (!storeUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    // Tag 16 is field 2 as a varint, which is decoded back from zigzag.
                    this.count = input.readSInt32();
                }
            } else {
                break;
            }
        }
        return this;
    }
}
