/*
 * Protocol buffer nano message with two restricted ints, a boolean and two strings. kind is always
 * written, while level, enabled, title and summary are written and sized only when they differ
 * from 0, false or empty. readFields keeps kind to 0–2 and level to 0–3 and ignores other values.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class SettingsRecord extends com.google.protobuf.nano.ExtendableMessageNano<SettingsRecord> {

    public int kind;
    public int level;
    public boolean enabled;
    public String title;
    public String summary;

    public SettingsRecord() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        // kind is counted even at 0, taking two bytes, unlike the later fields; this matches
        // writeTo.
        int size = super.computeSerializedSize()
                + CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
        if (this.level != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.level);
        }
        if (this.enabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, this.enabled);
        }
        // title and summary must be non-null, since equals is called on them; clear sets both to
        // empty strings.
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.title);
        }
        if (!this.summary.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.summary);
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
        // With kind 1, level 0, enabled false and empty strings, only field 1 is written: two
        // bytes plus any unknown data.
        output.writeInt32(1, this.kind);
        if (this.level != 0) {
            output.writeInt32(2, this.level);
        }
        if (this.enabled) {
            output.writeBool(3, this.enabled);
        }
        if (!this.title.equals("")) {
            output.writeString(4, this.title);
        }
        if (!this.summary.equals("")) {
            output.writeString(5, this.summary);
        }
        super.writeTo(output);
    }

    public SettingsRecord clear() {
        this.kind = 0;
        this.level = 0;
        this.enabled = false;
        this.title = "";
        this.summary = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public SettingsRecord readFields(final com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // Tags 8, 16 and 24 are varints for fields 1 to 3; 34 and 42 are the length-delimited
            // fields 4 and 5.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = input.readInt32();
                    // An out-of-range kind, e.g. 5, leaves kind unchanged and is not kept as an
                    // unknown field.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            this.kind = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 16: {
                    int value = input.readInt32();
                    // The same rule applies to level over 0 to 3: a wire value of 4 leaves level
                    // at its earlier value.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.level = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 24: {
                    this.enabled = input.readBool();
                    break;
                }
                case 34: {
                    this.title = input.readString();
                    break;
                }
                case 42: {
                    this.summary = input.readString();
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
