package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * Each sub-message is counted and written only when non-null, and visible only when true. A
 * cleared Bundle2 therefore adds nothing beyond super.b().
 */
public final class Bundle2 extends com.google.protobuf.nano.b_2<Bundle2> {

    public Coordinates header;

    public Span body;

    public Detail2 footer;

    public boolean visible;

    public Bundle2() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.header != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(1, this.header);
        }
        if (this.body != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(2, this.body);
        }
        if (this.footer != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(3, this.footer);
        }
        if (this.visible != false) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.b(4, this.visible);
        }
        return size;
    }

    public Bundle2 mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Existing sub-messages are reused, so a repeated tag 10, 18 or 26 goes to the
                    // same object instead of replacing it.
                    if (this.header == null) {
                        this.header = new Coordinates();
                    }
                    input.q(this.header);
                    break;
                }
                case 18: {
                    if (this.body == null) {
                        this.body = new Span();
                    }
                    input.q(this.body);
                    break;
                }
                case 26: {
                    if (this.footer == null) {
                        this.footer = new Detail2();
                    }
                    input.q(this.footer);
                    break;
                }
                // Tag 32 is field 4 as a varint (4 << 3 | 0).
                case 32: {
                    this.visible = input.k();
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
        // The order and conditions here match b(); change them together.
        if (this.header != null) {
            output.Y(1, this.header);
        }
        if (this.body != null) {
            output.Y(2, this.body);
        }
        if (this.footer != null) {
            output.Y(3, this.footer);
        }
        if (this.visible != false) {
            output.M(4, this.visible);
        }
        super.j(output);
    }

    public Bundle2 clear() {
        // After clear() all three sub-messages are null, so readers must test them before use.
        this.header = null;
        this.body = null;
        this.footer = null;
        this.visible = false;
        this.b = null;
        this.a_4 = -1;
        return this;
    }

    @Override
    public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        return mergeFrom(input);
    }
}
