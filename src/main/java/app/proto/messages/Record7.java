package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Record7 extends com.google.protobuf.nano.b_2<Record7> {
  public String title;
  public int count;
  public boolean visible;
  public int mode;

  public Record7() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.v(1, title);
    size += CodedOutputByteBufferNano.l(2, count);
    // visible and mode are counted only when they are not zero or false. These guards must match
    // the ones in j.
    if (visible) {
      size += CodedOutputByteBufferNano.b(3, visible);
    }
    if (mode != 0) {
      size += CodedOutputByteBufferNano.l(4, mode);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    // title and count are written even when they are empty or zero.
    output.m0(1, title);
    output.W(2, count);
    if (visible) {
      output.M(3, visible);
    }
    if (mode != 0) {
      output.W(4, mode);
    }
    super.j(output);
  }

  public Record7 initDefaults() {
    title = "";
    count = 0;
    visible = false;
    mode = 0;
    b = null;
    a_4 = -1;
    return this;
  }

  public Record7 readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        case 10:
          {
            title = input.z();
            break;
          }
        case 16:
          {
            // Only 0 to 3 are accepted. Any other value is dropped, and count keeps whatever it
            // held before.
            int value = input.p();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
                count = value;
            }
            break;
          }
        case 24:
          {
            visible = input.k();
            break;
          }
        case 32:
          {
            // mode accepts 0 to 6. Out-of-range values are ignored in the same way.
            int value = input.p();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
                mode = value;
            }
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
