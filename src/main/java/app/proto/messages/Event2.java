package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Event2 extends com.google.protobuf.nano.ExtendableMessageNano<Event2> {
  public String topic;
  public int priority;
  public long timestamp;

  public Event2() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeStringSize(1, topic);
    size += CodedOutputByteBufferNano.computeUInt32Size(2, priority);
    // timestamp is counted only when it is not zero, matching the check in j. topic and priority
    // are written with no check.
    if (timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(3, timestamp);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, topic);
    output.writeUInt32(2, priority);
    if (timestamp != 0L) {
      output.writeUInt64(3, timestamp);
    }
    super.writeTo(output);
  }

  public Event2 initDefaults() {
    topic = "";
    priority = 0;
    timestamp = 0L;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Event2 readFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // Tag 0 ends the message. A field that appears twice keeps the last value read.
        case 0:
          return this;
        case 10:
          {
            topic = input.readString();
            break;
          }
        case 16:
          {
            priority = input.readUInt32();
            break;
          }
        // Tag 24 is field 3 as a varint: 3 << 3 | 0 = 24.
        case 24:
          {
            timestamp = input.readUInt64();
            break;
          }
        default:
          {
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
