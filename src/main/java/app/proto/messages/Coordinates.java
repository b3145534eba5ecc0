package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Three int fields numbered 1 to 3. Neither b nor j checks for zero, so no field is ever skipped.
 */
public final class Coordinates extends com.google.protobuf.nano.b_2<Coordinates> {
  public int width;
  public int height;
  public int depth;

  public Coordinates() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.y(1, width);
    size += CodedOutputByteBufferNano.y(2, height);
    size += CodedOutputByteBufferNano.y(3, depth);
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.p0(1, width);
    output.p0(2, height);
    output.p0(3, depth);
    super.j(output);
  }

  public Coordinates initDefaults() {
    width = 0;
    height = 0;
    depth = 0;
    b = null;
    a_4 = -1;
    return this;
  }

  /**
   * Reads tags until tag 0. Each tag is (field << 3) | wire type, so 8, 16 and 24 are fields 1, 2
   * and 3 as varints.
   */
  public Coordinates readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        case 8:
          {
            width = input.B();
            break;
          }
        case 16:
          {
            height = input.B();
            break;
          }
        case 24:
          {
            depth = input.B();
            break;
          }
        default:
          {
            // An unrecognised tag goes to l. When l returns false, reading stops and keeps the
            // fields read so far.
            if (l(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
