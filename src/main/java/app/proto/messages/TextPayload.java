/*
 * Encodes and decodes a message whose choice has a single member: one string in field 1, held with
 * a case number that says whether it is set. Only mergeFrom() sets the case.
 * computeSerializedSize() and writeTo() size and write the string only when the case is 1. clear()
 * and clearValue() return to case 0, where nothing is written.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

public final class TextPayload extends ExtendableMessageNano<TextPayload> {

    // Field number of the value currently held, 0 when none is set.
    private int valueCase_ = 0;
    /**
     * Holds a String whenever valueCase_ is 1 and null when it is 0.
     */
    private Object value_;

    public TextPayload() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty string read from the input is still written, because the test is on the case
        // and not on the content.
        if (this.valueCase_ == 1) {
            size += CodedOutputByteBufferNano.computeStringSize(1,
                    (java.lang.String) this.value_);
        }
        return size;
    }

    public TextPayload mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A later field 1 replaces the earlier string.
                    this.value_ = input.readString();
                    this.valueCase_ = 1;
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
        if (this.valueCase_ == 1) {
            output.writeString(1, (String) this.value_);
        }
        super.writeTo(output);
    }

    public TextPayload clear() {
        clearValue();
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public TextPayload clearValue() {
        // Case 0 makes the size and write methods skip field 1.
        this.valueCase_ = 0;
        this.value_ = null;
        return this;
    }

}
