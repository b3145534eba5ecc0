package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Event2 extends com.google.protobuf.nano.b_2<Event2> {
  public String topic;
  public int priority;
  public long timestamp;

  public Event2() {
    initDefaults();
  }

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.v(1, topic);
    size += CodedOutputByteBufferNano.y(2, priority);
    // timestamp is counted only when it is not zero, matching the check in j. topic and priority
    // are written with no check.
    if (timestamp != 0L) {
      size += CodedOutputByteBufferNano.A(3, timestamp);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.m0(1, topic);
    output.p0(2, priority);
    if (timestamp != 0L) {
      output.r0(3, timestamp);
    }
    super.j(output);
  }

  public Event2 initDefaults() {
    topic = "";
    priority = 0;
    timestamp = 0L;
    b = null;
    a_4 = -1;
    return this;
  }

  public Event2 readFrom(com.google.protobuf.nano.a input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        // Tag 0 ends the message. A field that appears twice keeps the last value read.
        case 0:
          return this;
        case 10:
          {
            topic = input.z();
            break;
          }
        case 16:
          {
            priority = input.B();
            break;
          }
        // Tag 24 is field 3 as a varint: 3 << 3 | 0 = 24.
        case 24:
          {
            timestamp = input.C();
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
