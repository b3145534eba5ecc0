package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Two string fields, both written with no empty check in b and j.
 */
public final class Label4 extends com.google.protobuf.nano.b_2<Label4> {
  public String name;
  public String subtitle;

  public Label4() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.v(1, name);
    size += CodedOutputByteBufferNano.v(2, subtitle);
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.m0(1, name);
    output.m0(2, subtitle);
    super.j(output);
  }

  public Label4 initDefaults() {
    name = "";
    subtitle = "";
    b = null;
    a_4 = -1;
    return this;
  }

  public Label4 readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        // Tags 10 and 18 are fields 1 and 2, both length-delimited (wire type 2), since 1 << 3 | 2
        // = 10.
        case 10:
          {
            name = input.z();
            break;
          }
        case 18:
          {
            subtitle = input.z();
            break;
          }
        default:
          {
            // Unknown tags go to l, and reading ends if it returns false.
            if (l(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
