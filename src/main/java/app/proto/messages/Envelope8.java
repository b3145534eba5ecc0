package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Envelope8 extends com.google.protobuf.nano.b_2<Envelope8> {
  public boolean enabled;
  public Counter detail;

  public Envelope8() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.b(1, enabled);
    // Keep this null check the same as the one in j so both methods cover the same fields.
    if (detail != null) {
      size += CodedOutputByteBufferNano.n(2, detail);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.M(1, enabled);
    if (detail != null) {
      output.Y(2, detail);
    }
    super.j(output);
  }

  public Envelope8 initDefaults() {
    enabled = false;
    detail = null;
    b = null;
    a_4 = -1;
    return this;
  }

  public Envelope8 readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        case 8:
          {
            enabled = input.k();
            break;
          }
        // Tag 18 is field 2, length-delimited: 2 << 3 | 2 = 18.
        case 18:
          {
            // A fresh Counter is made only when detail is null. A repeated field 2 is read into
            // the existing instance.
            if (detail == null) {
              detail = new Counter();
            }
            input.q(detail);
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
