package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * prefix and suffix are always counted and written, even when empty.
 */
public final class NamePair extends com.google.protobuf.nano.b_2<NamePair> {

    public String prefix;

    public String suffix;

    public NamePair() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.v(1, this.prefix);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.v(2, this.suffix);
        return size;
    }

    public NamePair mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.prefix = input.z();
                    break;
                }
                // A repeated tag overwrites the earlier string, so only the last prefix or suffix
                // read is kept.
                case 18: {
                    this.suffix = input.z();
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
        // This has the same fields, order and lack of conditions as b().
        output.m0(1, this.prefix);
        output.m0(2, this.suffix);
        super.j(output);
    }

    public NamePair clear() {
        this.prefix = "";
        this.suffix = "";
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
