/*
 * Carries four settings: mode, kind and priority as int32 fields 1 to 3, all always written, and
 * an enabled flag as field 4, written only when true. kind and priority start at -1 rather than 0.
 * readFrom accepts only a fixed set of values for each of them and drops any other value.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Settings4 extends ExtendableMessageNano<Settings4> {
    public int mode = 0;
    public int kind = -1;
    public int priority = -1;
    public boolean enabled = false;

    public Settings4() {
        clear();
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected int computeSerializedSize() {
        // -1 is a negative int32, which the varint encoding extends to ten bytes, so a cleared
        // message costs 2 + 11 + 11 = 24 bytes.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt32Size(1, this.mode) + CodedOutputByteBufferNano.computeInt32Size(2, this.kind) + CodedOutputByteBufferNano.computeInt32Size(3, this.priority);
        if (this.enabled) {
            return size + CodedOutputByteBufferNano.computeBoolSize(4, this.enabled);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        readFrom(input);
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.mode);
        output.writeInt32(2, this.kind);
        output.writeInt32(3, this.priority);
        if (this.enabled) {
            output.writeBool(4, this.enabled);
        }
        super.writeTo(output);
    }

    public Settings4 clear() {
        this.mode = 0;
        this.kind = -1;
        this.priority = -1;
        this.enabled = false;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public Settings4 readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    this.mode = input.readInt32();
                } else if (tag != 16) {
                    if (tag == 24) {
                        int value = input.readInt32();
                        // priority accepts only -1, 0 and 1; any other value is consumed and
                        // discarded, leaving priority unchanged and storing nothing as unknown
                        // data.
                        if (value == -1 || value == 0 || value == 1) {
                            this.priority = value;
                        }
                    } else if (tag != 32) {
                        // Other tags are kept as unknown data, and a false result ends the read.
                        if (!storeUnknownField(input, tag)) {
                            break;
                        }
                    } else {
                        this.enabled = input.readBool();
                    }
                } else {
                    int value2 = input.readInt32();
                    // kind accepts -1 through 4; for example, a wire value of 5 is dropped and
                    // kind stays at -1 on a fresh message.
                    if (value2 == -1 || value2 == 0 || value2 == 1 || value2 == 2 || value2 == 3 || value2 == 4) {
                        this.kind = value2;
                    }
                }
            } else {
                break;
            }
        }
        return this;
    }
}
