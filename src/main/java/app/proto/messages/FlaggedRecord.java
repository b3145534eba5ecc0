/*
 * Protocol buffer nano message with a boolean, a restricted int mode and two strings. flag, mode
 * and code are always written, while note is skipped when empty. readFields accepts only mode
 * values 0, 1, 2 and 15.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class FlaggedRecord extends com.google.protobuf.nano.ExtendableMessageNano<FlaggedRecord> {

    public boolean flag;
    public int mode;
    public String code;
    public String note;

    public FlaggedRecord() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        // The three leading fields are counted even at their defaults: two bytes each for flag
        // false, mode 0 and an empty code, which is a tag plus a zero length.
        int size = super.computeSerializedSize()
                + CodedOutputByteBufferNano.computeBoolSize(1, this.flag)
                + CodedOutputByteBufferNano.computeInt32Size(2, this.mode)
                + CodedOutputByteBufferNano.computeStringSize(3, this.code);
        // note must not be null here or in writeTo, because equals is called on it; clear sets it
        // to an empty string.
        if (!this.note.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.note);
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(final com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        output.writeBool(1, this.flag);
        output.writeInt32(2, this.mode);
        output.writeString(3, this.code);
        if (!this.note.equals("")) {
            output.writeString(4, this.note);
        }
        super.writeTo(output);
    }

    /**
     * Resets every field to its default, so after this an empty note is left out of the next
     * write.
     */
    public FlaggedRecord clear() {
        this.flag = false;
        this.mode = 0;
        this.code = "";
        this.note = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public FlaggedRecord readFields(final com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.flag = input.readBool();
                    break;
                }
                case 16: {
                    int value = input.readInt32();
                    // Values outside 0, 1, 2 and 15 are dropped and not kept as unknown fields, so
                    // mode keeps its earlier value; e.g. wire value 7 after clear leaves mode at
                    // 0.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 15:
                            this.mode = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 26: {
                    this.code = input.readString();
                    break;
                }
                case 34: {
                    this.note = input.readString();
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
}
