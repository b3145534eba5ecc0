package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * enabled and verbose hold only 0 or 1 after reading and are always counted and written; limit is
 * left out at 0.
 */
public final class Flags extends com.google.protobuf.nano.b_2<Flags> {

    public int enabled;

    public int verbose;

    public int limit;

    public Flags() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.l(1, this.enabled);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.l(2, this.verbose);
        if (this.limit != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.y(3, this.limit);
        }
        return size;
    }

    public Flags mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Values other than 0 and 1 are skipped.
                    int value = input.p();
                    // Any other value, such as 2 or -1, leaves the field at its earlier value,
                    // which is 0 after clear().
                    switch (value) {
                        case 0:
                        case 1:
                            this.enabled = value;
                            break;
                    }
                    break;
                }
                case 16: {
                    // Values other than 0 and 1 are skipped.
                    int value = input.p();
                    switch (value) {
                        case 0:
                        case 1:
                            this.verbose = value;
                            break;
                    }
                    break;
                }
                // Tag 24 is field 3 as a varint (3 << 3 | 0).
                case 24: {
                    this.limit = input.B();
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
        // The conditions here mirror b(); change both together.
        output.W(1, this.enabled);
        output.W(2, this.verbose);
        if (this.limit != 0) {
            output.p0(3, this.limit);
        }
        super.j(output);
    }

    public Flags clear() {
        this.enabled = 0;
        this.verbose = 0;
        this.limit = 0;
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
