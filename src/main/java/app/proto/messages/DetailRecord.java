/*
 * Protocol buffer nano message holding an optional nested Wrapper2.WrapperList (field 1) and two
 * booleans (fields 2 and 3). The nested message is written only when set, while both booleans are
 * always written, even when false. readFields merges into the current values rather than resetting
 * them.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class DetailRecord extends com.google.protobuf.nano.ExtendableMessageNano<DetailRecord> {

    public Wrapper2.WrapperList detail;
    public boolean active;
    public boolean pinned;

    public DetailRecord() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.detail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.detail);
        }
        // Both booleans count even when false, two bytes each (tag plus value), so the size
        // matches writeTo.
        size += CodedOutputByteBufferNano.computeBoolSize(2, this.active)
                + CodedOutputByteBufferNano.computeBoolSize(3, this.pinned);
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(final com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        if (this.detail != null) {
            output.writeMessage(1, this.detail);
        }
        output.writeBool(2, this.active);
        output.writeBool(3, this.pinned);
        super.writeTo(output);
    }

    public DetailRecord clear() {
        this.detail = null;
        this.active = false;
        this.pinned = false;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public DetailRecord readFields(final com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // Tags are field number times eight plus wire type: 10 is field 1 length-delimited, 16
            // and 24 are varints for fields 2 and 3, and 0 means end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A repeated field-1 entry merges into the existing detail instead of
                    // replacing it, following protobuf merge rules; a new object is made only when
                    // none exists yet.
                    if (this.detail == null) {
                        this.detail = new Wrapper2.WrapperList();
                    }
                    input.readMessage(this.detail);
                    break;
                }
                case 16: {
                    this.active = input.readBool();
                    break;
                }
                case 24: {
                    this.pinned = input.readBool();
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
