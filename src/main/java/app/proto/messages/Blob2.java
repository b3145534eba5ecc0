package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * data is always counted and written; length only when it is non-zero.
 */
public final class Blob2 extends com.google.protobuf.nano.b_2<Blob2> {

    public byte[] data;

    public int length;

    public Blob2() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.d(1, this.data);
        if (this.length != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.y(2, this.length);
        }
        return size;
    }

    public Blob2 mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.data = input.l();
                    break;
                }
                case 16: {
                    // length is read as a field of its own; nothing in this class ties it to
                    // data.length.
                    this.length = input.B();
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
        // This uses the same conditions as b(); keep the two in step.
        output.O(1, this.data);
        if (this.length != 0) {
            output.p0(2, this.length);
        }
        super.j(output);
    }

    public Blob2 clear() {
        this.data = com.google.protobuf.nano.j.d;
        this.length = 0;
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
