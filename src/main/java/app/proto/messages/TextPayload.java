package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * Holds a single optional string. valueCase_ is 1 when it is set and 0 otherwise.
 */
public final class TextPayload extends com.google.protobuf.nano.b_2<TextPayload> {

    // Field number of the value currently held, 0 when none is set.
    private int valueCase_ = 0;
    private Object value_;

    public TextPayload() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        // An empty string read from tag 10 still counts, since only valueCase_ is tested.
        if (this.valueCase_ == 1) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.v(1,
                    (java.lang.String) this.value_);
        }
        return size;
    }

    public TextPayload mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.value_ = input.z();
                    this.valueCase_ = 1;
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
            output.m0(1, (java.lang.String) this.value_);
        }
        super.j(output);
    }

    public TextPayload clear() {
        clearValue();
        this.b = null;
        this.a_4 = -1;
        return this;
    }

    /**
     * Resetting both fields keeps value_ null whenever valueCase_ is 0.
     */
    public TextPayload clearValue() {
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
