package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * timestamp is always counted and written, even when 0; level is left out at 0 and label when
 * empty.
 */
public final class Timestamped extends com.google.protobuf.nano.b_2<Timestamped> {

    public long timestamp;

    public int level;

    public String label;

    public Timestamped() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.A(1, this.timestamp);
        if (this.level != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.y(2, this.level);
        }
        // label must not be null, as equals is called on it here and in j().
        if (!this.label.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.v(3, this.label);
        }
        return size;
    }

    public Timestamped mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint (1 << 3 | 0). Tag 26 is field 3, length-delimited
                // (3 << 3 | 2).
                case 8: {
                    this.timestamp = input.C();
                    break;
                }
                case 16: {
                    this.level = input.B();
                    break;
                }
                case 26: {
                    this.label = input.z();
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
        output.r0(1, this.timestamp);
        // These conditions mirror those in b() and must change with them.
        if (this.level != 0) {
            output.p0(2, this.level);
        }
        if (!this.label.equals("")) {
            output.m0(3, this.label);
        }
        super.j(output);
    }

    public Timestamped clear() {
        this.timestamp = 0L;
        this.level = 0;
        this.label = "";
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
