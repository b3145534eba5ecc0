package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

/**
 * count, scaleX and scaleY are always counted and written; scaleZ only when its bits differ from
 * those of +0.0.
 */
public final class Measurement extends com.google.protobuf.nano.b_2<Measurement> {

    public int count;

    public double scaleX;

    public double scaleY;

    public double scaleZ;

    public Measurement() {
        clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.y(1, this.count);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.f(2, this.scaleX);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.f(3, this.scaleY);
        // -0.0 has the bits 0x8000000000000000, not 0, so it is counted and written here. A plain
        // != 0 test would treat it as zero.
        if (Double.doubleToLongBits(this.scaleZ)
                != Double.doubleToLongBits(0D)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.f(4, this.scaleZ);
        }
        return size;
    }

    public Measurement mergeFrom(com.google.protobuf.nano.a input)
            throws java.io.IOException {
        while (true) {
            int tag = input.A();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.count = input.B();
                    break;
                }
                // Tags 17, 25 and 33 are fields 2, 3 and 4 with wire type 1, the 64-bit kind: 2 <<
                // 3 | 1 = 17.
                case 17: {
                    this.scaleX = input.m();
                    break;
                }
                case 25: {
                    this.scaleY = input.m();
                    break;
                }
                case 33: {
                    this.scaleZ = input.m();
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
        output.p0(1, this.count);
        output.Q(2, this.scaleX);
        output.Q(3, this.scaleY);
        // This must use the same bit test as b().
        if (Double.doubleToLongBits(this.scaleZ)
                != Double.doubleToLongBits(0D)) {
            output.Q(4, this.scaleZ);
        }
        super.j(output);
    }

    public Measurement clear() {
        this.count = 0;
        this.scaleX = 0D;
        this.scaleY = 0D;
        this.scaleZ = 0D;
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
