/*
 * Protocol buffer nano message holding a one-of: valueCase says which of eight fields is set (0
 * for none), and value holds it as a boxed Boolean, String or Integer or as a nested message.
 * computeSerializedSize and writeTo both emit only the field matching valueCase, so at most one
 * field appears in the output. readFields sets the two together, and a later field replaces an
 * earlier one.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class OneOfValue extends com.google.protobuf.nano.ExtendableMessageNano<OneOfValue> {

    /**
     * The runtime type of value must match valueCase, or the casts below throw: Boolean for 1, 6
     * and 8, String for 2 and 7, Integer for 3, and a message for 4 and 5. For cases 1 to 8, value
     * must also be non-null.
     */
    private int valueCase = 0;
    private Object value;

    public OneOfValue() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (valueCase == 1) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, (Boolean) value);
        }
        if (valueCase == 2) {
            size += CodedOutputByteBufferNano.computeStringSize(2, (String) value);
        }
        if (valueCase == 3) {
            size += CodedOutputByteBufferNano.computeEnumSize(3, (Integer) value);
        }
        if (valueCase == 4) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) value);
        }
        if (valueCase == 5) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) value);
        }
        if (valueCase == 6) {
            size += CodedOutputByteBufferNano.computeBoolSize(6, (Boolean) value);
        }
        if (valueCase == 7) {
            size += CodedOutputByteBufferNano.computeStringSize(7, (String) value);
        }
        if (valueCase == 8) {
            size += CodedOutputByteBufferNano.computeBoolSize(8, (Boolean) value);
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
        if (valueCase == 1) {
            output.writeBool(1, (Boolean) value);
        }
        if (valueCase == 2) {
            output.writeString(2, (String) value);
        }
        if (valueCase == 3) {
            output.writeEnum(3, (Integer) value);
        }
        if (valueCase == 4) {
            output.writeMessage(4, (MessageNano) value);
        }
        if (valueCase == 5) {
            output.writeMessage(5, (MessageNano) value);
        }
        if (valueCase == 6) {
            output.writeBool(6, (Boolean) value);
        }
        if (valueCase == 7) {
            output.writeString(7, (String) value);
        }
        if (valueCase == 8) {
            output.writeBool(8, (Boolean) value);
        }
        super.writeTo(output);
    }

    public OneOfValue clear() {
        // clearValue resets only the one-of; clear also drops unknown fields and marks the cached
        // size stale.
        clearValue();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public OneOfValue clearValue() {
        valueCase = 0;
        value = null;
        return this;
    }

    public OneOfValue readFields(final com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // Tags are field number times eight plus wire type, so 8, 24, 48 and 64 are varints
            // for fields 1, 3, 6 and 8, and 18, 34, 42 and 58 are the length-delimited fields 2,
            // 4, 5 and 7.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Java matches case labels by value, so this default, though listed first, runs
                // only for tags that match no case.
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    value = input.readBool();
                    valueCase = 1;
                    break;
                }
                case 18: {
                    value = input.readString();
                    valueCase = 2;
                    break;
                }
                case 24: {
                    // The enum number is stored as read, with no check against a set of allowed
                    // values.
                    value = Integer.valueOf(input.readEnum());
                    valueCase = 3;
                    break;
                }
                case 34: {
                    // A second field-4 entry merges into the existing NestedValue, while switching
                    // from another case discards the old value and starts a new one; e.g. tag 18
                    // then 34 leaves only a fresh NestedValue.
                    if (valueCase != 4) {
                        value = new NestedValue();
                    }
                    input.readMessage((com.google.protobuf.nano.MessageNano) value);
                    valueCase = 4;
                    break;
                }
                case 42: {
                    // Same merge rule for field 5, using Labeled.
                    if (valueCase != 5) {
                        value = new Labeled();
                    }
                    input.readMessage((com.google.protobuf.nano.MessageNano) value);
                    valueCase = 5;
                    break;
                }
                case 48: {
                    value = input.readBool();
                    valueCase = 6;
                    break;
                }
                case 58: {
                    value = input.readString();
                    valueCase = 7;
                    break;
                }
                case 64: {
                    value = input.readBool();
                    valueCase = 8;
                    break;
                }
            }
        }
    }
}
