package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Status3 extends com.google.protobuf.nano.b_2<Status3> {
  public int kind;
  public int code;

  public Status3() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    // kind is counted even at zero, but code only when it is not zero. j follows the same rule.
    size += CodedOutputByteBufferNano.l(1, kind);
    if (code != 0) {
      size += CodedOutputByteBufferNano.y(2, code);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.W(1, kind);
    if (code != 0) {
      output.p0(2, code);
    }
    super.j(output);
  }

  public Status3 initDefaults() {
    kind = 0;
    code = 0;
    b = null;
    a_4 = -1;
    return this;
  }

  public Status3 readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        case 8:
          {
            int value = input.p();
            // kind accepts 0 to 5. Other numbers are ignored and leave kind unchanged.
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
                kind = value;
            }
            break;
          }
        case 16:
          {
            // code is stored as read, with no range check, unlike kind.
            code = input.B();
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
