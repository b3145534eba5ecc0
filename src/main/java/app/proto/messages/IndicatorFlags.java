/*
 * Carries two booleans as fields 1 and 2, and both are written on every serialisation even when
 * false. An encoded message is therefore at least four bytes, plus any unknown data kept by the
 * base class. readFrom reads tag 8 into first and tag 16 into second, and the last occurrence of
 * each tag wins.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class IndicatorFlags extends ExtendableMessageNano<IndicatorFlags> {
    public boolean first = false;
    public boolean second = false;

    public IndicatorFlags() {
        clear();
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected int computeSerializedSize() {
        // Each bool costs two bytes, one for the tag and one for the value, whether it is true or
        // false.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeBoolSize(1, this.first) + CodedOutputByteBufferNano.computeBoolSize(2, this.second);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        readFrom(input);
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeBool(1, this.first);
        output.writeBool(2, this.second);
        super.writeTo(output);
    }

    public IndicatorFlags clear() {
        this.first = false;
        this.second = false;
        this.unknownFieldData = null;
        // -1 forces the next size query to recompute.
        this.cachedSize = -1;
        return this;
    }

    public IndicatorFlags readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    this.first = input.readBool();
                } else if (tag != 16) {
                    // Any other tag is kept as unknown data, and a false result ends the read.
                    if (!storeUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    this.second = input.readBool();
                }
            } else {
                break;
            }
        }
        return this;
    }
}
