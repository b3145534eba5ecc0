/*
 * Encodes and decodes a message whose body is a single choice among four fields, kept as a case
 * number plus one untyped value. The setters and mergeFrom() change the case and the value
 * together. computeSerializedSize() and writeTo() test the case to decide which one field to size
 * and write and which type to cast the value to. Reading a field of a different case drops the old
 * value, while reading the same case again merges into it. clear() and clearValue() return to case
 * 0, which writes nothing.
 */
package app.proto.messages;

import app.proto.messages.Item.ItemList;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

/**
 * Holds at most one of four values. valueCase_ says which; value_ holds an Item for 1, an ItemList
 * for 2, a String for 3 and a StockEntry.Group for 4.
 */
public final class Payload3 extends ExtendableMessageNano<Payload3> {

    // Field number of the value currently held, 0 when none is set.
    private int valueCase_ = 0;
    /**
     * The casts in computeSerializedSize() and writeTo() depend on value_'s type matching
     * valueCase_, so the setters and mergeFrom always set both together.
     */
    private Object value_;

    public Payload3() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        // At most one of the four tests below holds, since valueCase_ has a single value at a
        // time.
        int size = super.computeSerializedSize();
        if (this.valueCase_ == 1) {
            size += CodedOutputByteBufferNano.computeMessageSize(1,
                    (MessageNano) this.value_);
        }
        if (this.valueCase_ == 2) {
            size += CodedOutputByteBufferNano.computeMessageSize(2,
                    (MessageNano) this.value_);
        }
        if (this.valueCase_ == 3) {
            // For example, the text "abc" adds 1 tag byte, 1 length byte and 3 data bytes, 5 in
            // all.
            size += CodedOutputByteBufferNano.computeStringSize(3,
                    (java.lang.String) this.value_);
        }
        if (this.valueCase_ == 4) {
            size += CodedOutputByteBufferNano.computeMessageSize(4,
                    (MessageNano) this.value_);
        }
        return size;
    }

    public Payload3 mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A fresh Item is made only when the held value belongs to another case. If
                    // case 1 is already held, the new bytes merge into the existing Item.
                    if (this.valueCase_ != 1) {
                        this.value_ = new Item();
                    }
                    input.readMessage((MessageNano) this.value_);
                    this.valueCase_ = 1;
                    break;
                }
                case 18: {
                    if (this.valueCase_ != 2) {
                        this.value_ = new ItemList();
                    }
                    input.readMessage((MessageNano) this.value_);
                    this.valueCase_ = 2;
                    break;
                }
                case 26: {
                    // A string has nothing to merge into, so it simply replaces whatever was held.
                    this.value_ = input.readString();
                    this.valueCase_ = 3;
                    break;
                }
                case 34: {
                    if (this.valueCase_ != 4) {
                        this.value_ = new StockEntry.Group();
                    }
                    input.readMessage((MessageNano) this.value_);
                    this.valueCase_ = 4;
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
            output.writeString(3, (String) this.value_);
        }
        if (this.valueCase_ == 4) {
            output.writeMessage(4, (MessageNano) this.value_);
        }
        // Extension and unknown-field bytes follow the chosen field.
        super.writeTo(output);
    }

    /**
     * Null is refused here because computeSerializedSize() and writeTo() cast value_ and pass it
     * on without a check.
     */
    public Payload3 setFirst(Item value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.valueCase_ = 1;
        this.value_ = value;
        return this;
    }

    /**
     * Like setFirst(), this refuses null and replaces any held value of another case.
     */
    public Payload3 setSecond(ItemList value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.valueCase_ = 2;
        this.value_ = value;
        return this;
    }

    /**
     * Selects case 3 and stores the string as given.
     */
    public Payload3 setText(String value) {
        this.valueCase_ = 3;
        this.value_ = value;
        return this;
    }

    /**
     * Stores a StockEntry.Group under case 4, refusing null for the same reason as setFirst().
     */
    public Payload3 setThird(StockEntry.Group value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.valueCase_ = 4;
        this.value_ = value;
        return this;
    }

    public Payload3 clear() {
        // Resetting the case to 0 also makes the size and write methods skip all four fields.
        clearValue();
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    /**
     * Drops only the held choice; unknown fields and the cached size are left as they are.
     */
    public Payload3 clearValue() {
        this.valueCase_ = 0;
        this.value_ = null;
        return this;
    }


    /**
     * Returns null unless the held value is a StockEntry.Group (case 4), which includes after clear().
     */
    public StockEntry.Group getSubmessage() {
        if (this.valueCase_ == 4) {
            return (StockEntry.Group) this.value_;
        }
        return null;
    }
}
