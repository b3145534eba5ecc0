package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * visible has no check, while active and level are written only when they are not zero or false. b
 * and j must apply the same conditions.
 */
public final class Settings3 extends com.google.protobuf.nano.b_2<Settings3> {
  public boolean visible;
  public Span primary;
  public Span secondary;
  public boolean active;
  public int level;

  public Settings3() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.b(1, visible);
    if (primary != null) {
      size += CodedOutputByteBufferNano.n(2, primary);
    }
    if (secondary != null) {
      size += CodedOutputByteBufferNano.n(3, secondary);
    }
    if (active) {
      size += CodedOutputByteBufferNano.b(4, active);
    }
    if (level != 0) {
      size += CodedOutputByteBufferNano.l(5, level);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.M(1, visible);
    if (primary != null) {
      output.Y(2, primary);
    }
    if (secondary != null) {
      output.Y(3, secondary);
    }
    if (active) {
      output.M(4, active);
    }
    if (level != 0) {
      output.W(5, level);
    }
    super.j(output);
  }

  public Settings3 initDefaults() {
    visible = false;
    primary = null;
    secondary = null;
    active = false;
    level = 0;
    b = null;
    a_4 = -1;
    return this;
  }

  public Settings3 readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        case 8:
          {
            visible = input.k();
            break;
          }
        case 18:
          {
            // A repeated field 2 is read into the existing Span. primary and secondary are
            // separate instances, under tags 18 and 26.
            if (primary == null) {
              primary = new Span();
            }
            input.q(primary);
            break;
          }
        case 26:
          {
            if (secondary == null) {
              secondary = new Span();
            }
            input.q(secondary);
            break;
          }
        case 32:
          {
            active = input.k();
            break;
          }
        // Tag 40 is field 5 as a varint: 5 << 3 | 0 = 40.
        case 40:
          {
            int value = input.p();
            // Only 0 to 2 are kept. Other values are dropped, and level keeps its previous value.
            switch (value) {
              case 0:
              case 1:
              case 2:
                level = value;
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
