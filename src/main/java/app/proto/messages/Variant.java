/*
 * Encodes and decodes a message whose body is one of three fields, stored as a case number plus an
 * untyped value. computeSerializedSize() and writeTo() check the case and cast the value to the
 * matching type, so each setter and each mergeFrom() branch changes the case and the value
 * together. A message field read under the case already held merges into the existing object,
 * while a different case replaces it. clear() and clearValue() return to case 0, which writes
 * nothing.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

/**
 * Holds at most one of an Option (case 1), a CalendarProto.Items (case 2) or an Integer (case 3);
 * valueCase_ says which.
 */
public final class Variant extends ExtendableMessageNano<Variant> {

    // Field number of the value currently held, 0 when none is set.
    private int valueCase_ = 0;
    /**
     * Holds an Option, a CalendarProto.Items, a boxed Integer or null, according to valueCase_.
     */
    private Object value_;

    public Variant() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.valueCase_ == 1) {
            size += CodedOutputByteBufferNano.computeMessageSize(1,
                    (MessageNano) this.value_);
        }
        if (this.valueCase_ == 2) {
            size += CodedOutputByteBufferNano.computeMessageSize(2,
                    (MessageNano) this.value_);
        }
        // The boxed value is unboxed here. An enum value of 5 costs 2 bytes, while a negative
        // number takes a ten-byte varint after the tag.
        if (this.valueCase_ == 3) {
            size += CodedOutputByteBufferNano.computeEnumSize(3,
                    (Integer) this.value_);
        }
        return size;
    }

    public Variant mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A new Option is created only when a different case is held; otherwise the
                    // input merges into the Option already held.
                    if (this.valueCase_ != 1) {
                        this.value_ = new Option();
                    }
                    input.readMessage((MessageNano) this.value_);
                    this.valueCase_ = 1;
                    break;
                }
                case 18: {
                    if (this.valueCase_ != 2) {
                        this.value_ = new CalendarProto.Items();
                    }
                    input.readMessage((MessageNano) this.value_);
                    this.valueCase_ = 2;
                    break;
                }
                case 24: {
                    // The int from readEnum() is boxed to an Integer and stored without being
                    // checked against any set of known values.
                    this.value_ = input.readEnum();
                    this.valueCase_ = 3;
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
            output.writeMessage(1, (MessageNano) this.value_);
        }
        if (this.valueCase_ == 2) {
            output.writeMessage(2, (MessageNano) this.value_);
        }
        if (this.valueCase_ == 3) {
            output.writeEnum(3, (Integer) this.value_);
        }
        super.writeTo(output);
    }

    /**
     * This stores a CalendarProto.Items under case 2. Only mergeFrom ever sets case 1.
     */
    public Variant setFirst(CalendarProto.Items value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.valueCase_ = 2;
        this.value_ = value;
        return this;
    }

    /**
     * Any int is accepted and boxed, and any message value held before is dropped.
     */
    public Variant setNumber(int value) {
        this.valueCase_ = 3;
        this.value_ = value;
        return this;
    }

    public Variant clear() {
        clearValue();
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public Variant clearValue() {
        // Case 0 makes all three size and write tests fail, so no field is written.
        this.valueCase_ = 0;
        this.value_ = null;
        return this;
    }

}
