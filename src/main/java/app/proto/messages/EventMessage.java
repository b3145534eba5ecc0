package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

/**
 * Fields 1 and 2 are written even when zero. Fields 3 and 4 are written only when set, so a level
 * of 0 reads back the same as an absent one.
 */
public final class EventMessage extends ExtendableMessageNano<EventMessage> {
  public int code;
  public long timestamp;
  public Detail detail;
  public int level;

  public EventMessage() {
    clear();
  }

  /**
   * This must test the same conditions as writeTo, or the size it reports will not match the bytes
   * written.
   */
  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.y(1, code);
    size += CodedOutputByteBufferNano.A(2, timestamp);
    if (detail != null) {
      size += CodedOutputByteBufferNano.n(3, detail);
    }
    if (level != 0) {
      size += CodedOutputByteBufferNano.y(4, level);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano o) throws IOException {
    o.p0(1, code);
    o.r0(2, timestamp);
    if (detail != null) {
      o.Y(3, detail);
    }
    if (level != 0) {
      o.p0(4, level);
    }
    super.writeTo(o);
  }

  public EventMessage clear() {
    code = 0;
    timestamp = 0L;
    detail = null;
    level = 0;
    b = null;
    a_4 = -1;
    return this;
  }

  @Override
  public EventMessage mergeFrom(
          CodedInputByteBufferNano c)
      throws IOException {
    while (true) {
      int tag = c.A();
      switch (tag) {
        case 0: return this;

        case 8:
          this.code = c.B();
          break;

        case 16:
          this.timestamp = c.C();
          break;

        // 26 is field 3 with wire type 2 (3 << 3 | 2). A repeated field 3 merges into the existing
        // Detail rather than replacing it.
        case 26:
          if (this.detail == null) {
            this.detail = new Detail();
          }
          c.readMessage(this.detail);
          break;

        case 32:
          this.level = c.B();
          break;

        default: {
          if (!storeUnknownField(c, tag)) {
            return this;
          }
        }
      }
    }
  }
}
