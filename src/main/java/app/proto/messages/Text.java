package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * One string at field 1, written in j with no empty check.
 */
public final class Text extends com.google.protobuf.nano.b_2<Text> {
  public String text;

  public Text() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.v(1, text);
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.m0(1, text);
    super.j(output);
  }

  public Text initDefaults() {
    text = "";
    b = null;
    a_4 = -1;
    return this;
  }

  public Text readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        // Tag 10 is field 1, length-delimited. A repeat replaces the earlier text.
        case 10:
          {
            text = input.z();
            break;
          }
        default:
          {
            // Unknown tags go to l, and false ends the read.
            if (l(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
