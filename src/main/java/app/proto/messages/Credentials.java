package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * user and token are always counted and written, even when empty, unlike the optional strings in
 * Record4.
 */
public final class Credentials extends com.google.protobuf.nano.b_2<Credentials> {

    public String user;

    public String token;

    public Credentials() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.v(1, this.user);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.v(2, this.token);
        return size;
    }

    public Credentials mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (2 << 3 | 2 =
                // 18).
                case 10: {
                    this.user = input.z();
                    break;
                }
                case 18: {
                    this.token = input.z();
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
        // Keep this in step with b().
        output.m0(1, this.user);
        output.m0(2, this.token);
        super.j(output);
    }

    public Credentials clear() {
        this.user = "";
        this.token = "";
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
