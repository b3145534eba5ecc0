/*
 * Encodes and decodes a protobuf nano message holding three optional sub-messages (fields 1 to 3)
 * and a boolean (field 4). computeSerializedSize() and writeTo() walk the fields in the same order
 * with the same tests, so the reported size matches the bytes written. On write, extension and
 * unknown-field bytes from the superclass come after the known fields. mergeFrom() reads tags
 * until the input ends, filling each known field and handing any other tag to storeUnknownField().
 * clear(), called by the constructor, resets every field to its unset value.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

/**
 * Each sub-message is counted and written only when non-null, and visible only when true. A
 * cleared Bundle2 therefore adds nothing beyond super.computeSerializedSize().
 */
public final class Bundle2 extends ExtendableMessageNano<Bundle2> {

    /**
     * Null means absent; mergeFrom() creates it the first time tag 10 appears.
     */
    public Coordinates header;

    public Span body;

    public TimeZoneInfo footer;

    /**
     * Input without field 4 leaves this at whatever value it already had, which is false after
     * clear().
     */
    public boolean visible;

    public Bundle2() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.header != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.header);
        }
        if (this.body != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.body);
        }
        if (this.footer != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.footer);
        }
        if (this.visible != false) {
            // A true value costs 2 bytes: one tag byte (4 << 3 = 32) and one byte for the value.
            size += CodedOutputByteBufferNano.computeBoolSize(4, this.visible);
        }
        return size;
    }

    public Bundle2 mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). An existing header is reused,
                // so a repeated field 1 merges into it instead of replacing it.
                case 10: {
                    if (this.header == null) {
                        this.header = new Coordinates();
                    }
                    input.readMessage(this.header);
                    break;
                }
                case 18: {
                    if (this.body == null) {
                        this.body = new Span();
                    }
                    input.readMessage(this.body);
                    break;
                }
                case 26: {
                    if (this.footer == null) {
                        this.footer = new TimeZoneInfo();
                    }
                    input.readMessage(this.footer);
                    break;
                }
                // Tag 32 is field 4 as a varint; a later occurrence overwrites an earlier one.
                case 32: {
                    this.visible = input.readBool();
                    break;
                }
                default: {
                    // A false result ends the read and returns the fields gathered so far.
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
        // The order and conditions here match computeSerializedSize(); change them together.
        if (this.header != null) {
            output.writeMessage(1, this.header);
        }
        if (this.body != null) {
            output.writeMessage(2, this.body);
        }
        if (this.footer != null) {
            output.writeMessage(3, this.footer);
        }
        if (this.visible != false) {
            output.writeBool(4, this.visible);
        }
        // Extension and unknown-field bytes go after the known fields, matching the amount that
        // super.computeSerializedSize() adds to the size.
        super.writeTo(output);
    }

    public Bundle2 clear() {
        this.header = null;
        this.body = null;
        this.footer = null;
        this.visible = false;
        this.unknownFieldData = null;
        // -1 marks the cached size as stale, so the next getSerializedSize() recomputes it.
        this.cachedSize = -1;
        return this;
    }

}
