package app.proto.messages;

import app.proto.messages.Profiles.ProfileList;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * detail is counted and written only when non-null; text always is, even when empty.
 */
public final class Envelope3 extends com.google.protobuf.nano.b_2<Envelope3> {

    public ProfileList detail;

    public String text;

    public Envelope3() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.detail != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(1, this.detail);
        }
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.v(2, this.text);
        return size;
    }

    public Envelope3 mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // An existing detail is reused rather than replaced, so a repeated tag 10 goes
                    // to the same ProfileList.
                    if (this.detail == null) {
                        this.detail = new ProfileList();
                    }
                    input.q(this.detail);
                    break;
                }
                case 18: {
                    this.text = input.z();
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
        // This must keep the same null test as b(); change both together.
        if (this.detail != null) {
            output.Y(1, this.detail);
        }
        output.m0(2, this.text);
        super.j(output);
    }

    public Envelope3 clear() {
        // A cleared envelope has no detail, so readers of that field must check for null.
        this.detail = null;
        this.text = "";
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
