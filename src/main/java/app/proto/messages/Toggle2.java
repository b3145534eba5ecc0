package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * One boolean at field 1. j writes it whether it is true or false, and b counts it the same way.
 */
public final class Toggle2 extends com.google.protobuf.nano.b_2<Toggle2> {
  public boolean checked;

  public Toggle2() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.b(1, checked);
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.M(1, checked);
    super.j(output);
  }

  public Toggle2 initDefaults() {
    checked = false;
    b = null;
    a_4 = -1;
    return this;
  }

  public Toggle2 readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 with the varint wire type. A later occurrence overwrites the earlier
        // value.
        case 8:
          {
            checked = input.k();
            break;
          }
        default:
          {
            // Unrecognised tags go to l, and false ends the read.
            if (l(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
