package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.util.Objects;

/**
 * Holds at most one payload. payloadCase 1 means a Record8, 2 means a Status3 and 0 means none.
 */
public final class Payload4 extends com.google.protobuf.nano.b_2<Payload4> {
  private int payloadCase = 0;
  private Object payload;

  public Payload4() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    if (payloadCase == 1) {
      size += CodedOutputByteBufferNano.n(1, (com.google.protobuf.nano.g_2) payload);
    }
    if (payloadCase == 2) {
      size += CodedOutputByteBufferNano.n(2, (com.google.protobuf.nano.g_2) payload);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    if (payloadCase == 1) {
      output.Y(1, (com.google.protobuf.nano.g_2) payload);
    }
    if (payloadCase == 2) {
      output.Y(2, (com.google.protobuf.nano.g_2) payload);
    }
    super.j(output);
  }

  public Payload4 initDefaults() {
    clearPayload();
    b = null;
    a_4 = -1;
    return this;
  }

  public Payload4 clearPayload() {
    payloadCase = 0;
    payload = null;
    return this;
  }

  /**
   * A null argument throws NullPointerException, so case 1 never pairs with a null payload.
   */
  public Payload4 setFirstMessage(Record8 firstMessage) {
    Objects.requireNonNull(firstMessage);
    payloadCase = 1;
    payload = firstMessage;
    return this;
  }

  /**
   * Returns null unless the current case is 2, including when a Record8 is held.
   */
  public Status3 getSecondMessage() {
    if (payloadCase == 2) {
      return  (Status3) payload;
    }
    return null;
  }

  public Payload4 readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        case 10:
          {
            // Reading field 1 after field 2 drops the Status3 for a new Record8. A repeated field
            // 1 reuses the existing Record8.
            if (this.payloadCase != 1) {
              this.payload = new Record8();
            }
            input.q((com.google.protobuf.nano.g_2) payload);
            payloadCase = 1;
            break;
          }
        case 18:
          {
            if (this.payloadCase != 2) {
              this.payload = new Status3();
            }
            input.q((com.google.protobuf.nano.g_2) payload);
            payloadCase = 2;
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
