package app.proto.messages;

import app.proto.messages.Item.ItemList;
import app.proto.messages.Submessages.Submessage;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * Holds at most one of four values. valueCase_ says which; value_ holds an Item for 1, an ItemList
 * for 2, a String for 3 and a Submessage for 4.
 */
public final class Payload3 extends com.google.protobuf.nano.b_2<Payload3> {

    // Field number of the value currently held, 0 when none is set.
    private int valueCase_ = 0;
    /**
     * The casts in b() and j() depend on value_'s type matching valueCase_, so the setters and
     * mergeFrom always set both together.
     */
    private Object value_;

    public Payload3() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        // valueCase_ holds a single number, so at most one of these blocks adds to size. Nothing
        // is added when it is 0.
        if (this.valueCase_ == 1) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(1,
                    (com.google.protobuf.nano.g_2) this.value_);
        }
        if (this.valueCase_ == 2) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(2,
                    (com.google.protobuf.nano.g_2) this.value_);
        }
        if (this.valueCase_ == 3) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.v(3,
                    (java.lang.String) this.value_);
        }
        if (this.valueCase_ == 4) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(4,
                    (com.google.protobuf.nano.g_2) this.value_);
        }
        return size;
    }

    public Payload3 mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A held Item is reused, so a repeated tag 10 goes into it. Any other held
                    // value is dropped and replaced by a new Item.
                    if (this.valueCase_ != 1) {
                        this.value_ = new Item();
                    }
                    input.q((com.google.protobuf.nano.g_2) this.value_);
                    this.valueCase_ = 1;
                    break;
                }
                case 18: {
                    if (this.valueCase_ != 2) {
                        this.value_ = new ItemList();
                    }
                    input.q((com.google.protobuf.nano.g_2) this.value_);
                    this.valueCase_ = 2;
                    break;
                }
                case 26: {
                    // A later tag for another case replaces this string; whichever of tags 10, 18,
                    // 26 and 34 is read last decides the case.
                    this.value_ = input.z();
                    this.valueCase_ = 3;
                    break;
                }
                case 34: {
                    if (this.valueCase_ != 4) {
                        this.value_ = new Submessage();
                    }
                    input.q((com.google.protobuf.nano.g_2) this.value_);
                    this.valueCase_ = 4;
                    break;
                }
                default: {
                    if (!l(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void j(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.valueCase_ == 1) {
            output.Y(1, (com.google.protobuf.nano.g_2) this.value_);
        }
        if (this.valueCase_ == 2) {
            output.Y(2, (com.google.protobuf.nano.g_2) this.value_);
        }
        if (this.valueCase_ == 3) {
            output.m0(3, (java.lang.String) this.value_);
        }
        if (this.valueCase_ == 4) {
            output.Y(4, (com.google.protobuf.nano.g_2) this.value_);
        }
        super.j(output);
    }

    /**
     * Null is refused here because b() and j() cast value_ and pass it on without a check.
     */
    public Payload3 setFirst(Item value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.valueCase_ = 1;
        this.value_ = value;
        return this;
    }

    public Payload3 setSecond(ItemList value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.valueCase_ = 2;
        this.value_ = value;
        return this;
    }

    public Payload3 setText(String value) {
        this.valueCase_ = 3;
        this.value_ = value;
        return this;
    }

    public Payload3 setThird(Submessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.valueCase_ = 4;
        this.value_ = value;
        return this;
    }

    public Payload3 clear() {
        clearValue();
        this.b = null;
        this.a_4 = -1;
        return this;
    }

    public Payload3 clearValue() {
        this.valueCase_ = 0;
        this.value_ = null;
        return this;
    }

    @Override
    public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        return mergeFrom(input);
    }

    /**
     * Returns null unless the held value is a Submessage (case 4), which includes after clear().
     */
    public Submessage getSubmessage() {
        if (this.valueCase_ == 4) {
            return (Submessage) this.value_;
        }
        return null;
    }
}
