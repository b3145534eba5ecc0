package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * j writes both fields with no default check, so an empty label and a zero ratio are still passed
 * to the writer.
 */
public final class Reading extends com.google.protobuf.nano.b_2<Reading> {
  public String label;
  public float ratio;

  public Reading() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.v(1, label);
    size += CodedOutputByteBufferNano.j(2, ratio);
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.m0(1, label);
    output.U(2, ratio);
    super.j(output);
  }

  public Reading initDefaults() {
    label = "";
    ratio = 0F;
    b = null;
    a_4 = -1;
    return this;
  }

  public Reading readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        case 10:
          {
            label = input.z();
            break;
          }
        // Tag 21 is field 2 with wire type 5, a fixed 32-bit value: 2 << 3 | 5 = 21, which matches
        // the float ratio.
        case 21:
          {
            ratio = input.o();
            break;
          }
        default:
          {
            if (l(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
