package app.proto.messages;

import app.proto.messages.Option.OptionBuilder;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * Holds at most one of an Option (case 1), an OptionBuilder (case 2) or an Integer (case 3);
 * valueCase_ says which.
 */
public final class Variant extends com.google.protobuf.nano.b_2<Variant> {

    // Field number of the value currently held, 0 when none is set.
    private int valueCase_ = 0;
    private Object value_;

    public Variant() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.valueCase_ == 1) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(1,
                    (com.google.protobuf.nano.g_2) this.value_);
        }
        if (this.valueCase_ == 2) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(2,
                    (com.google.protobuf.nano.g_2) this.value_);
        }
        // For case 3, value_ holds a boxed Integer from mergeFrom or setNumber, which this cast
        // unboxes.
        if (this.valueCase_ == 3) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.h(3,
                    (Integer) this.value_);
        }
        return size;
    }

    public Variant mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A held Option is reused for a repeated tag 10. A value of any other case is
                    // dropped and replaced by a new Option.
                    if (this.valueCase_ != 1) {
                        this.value_ = new Option();
                    }
                    input.q((com.google.protobuf.nano.g_2) this.value_);
                    this.valueCase_ = 1;
                    break;
                }
                case 18: {
                    if (this.valueCase_ != 2) {
                        this.value_ = new OptionBuilder();
                    }
                    input.q((com.google.protobuf.nano.g_2) this.value_);
                    this.valueCase_ = 2;
                    break;
                }
                // Tag 24 is field 3 as a varint (3 << 3 | 0).
                case 24: {
                    this.value_ = input.n();
                    this.valueCase_ = 3;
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
            output.S(3, (Integer) this.value_);
        }
        super.j(output);
    }

    /**
     * This stores an OptionBuilder under case 2. Only mergeFrom ever sets case 1.
     */
    public Variant setFirst(OptionBuilder value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.valueCase_ = 2;
        this.value_ = value;
        return this;
    }

    /**
     * The int is boxed to an Integer when it is stored in value_.
     */
    public Variant setNumber(int value) {
        this.valueCase_ = 3;
        this.value_ = value;
        return this;
    }

    public Variant clear() {
        clearValue();
        this.b = null;
        this.a_4 = -1;
        return this;
    }

    public Variant clearValue() {
        this.valueCase_ = 0;
        this.value_ = null;
        return this;
    }

    @Override
    public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        return mergeFrom(input);
    }
}
