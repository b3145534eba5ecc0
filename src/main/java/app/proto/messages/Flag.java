package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * A single boolean at field 1, written with no false check, unlike the optional booleans in
 * Record7 and Settings3.
 */
public final class Flag extends com.google.protobuf.nano.b_2<Flag> {
  public boolean active;

  public Flag() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.b(1, active);
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.M(1, active);
    super.j(output);
  }

  public Flag initDefaults() {
    active = false;
    b = null;
    a_4 = -1;
    return this;
  }

  /**
   * Tag 8 is field 1 as a varint, and tag 0 ends the read.
   */
  public Flag readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        case 8:
          {
            active = input.k();
            break;
          }
        default:
          {
            // Unknown tags go to l, and a false result stops reading.
            if (l(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
