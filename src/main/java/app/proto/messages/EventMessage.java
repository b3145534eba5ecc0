/*
 * An event message with two fields that are always written, code and timestamp, plus two optional
 * ones. The nested detail message is written only when non-null, and level only when non-zero.
 * computeSerializedSize() and writeTo use the same tests, so the size matches the output.
 * mergeFrom reads each tag back into its field and merges repeated detail occurrences into one
 * instance.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class EventMessage extends ExtendableMessageNano<EventMessage> {
  public int code;
  public long timestamp;
  public Detail detail;
  public int level;

  public EventMessage() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // code and timestamp are counted even when they are 0. A level of 0 is left out, so a decoded
    // message reads it back as the default 0 anyway.
    size += CodedOutputByteBufferNano.computeUInt32Size(1, code);
    size += CodedOutputByteBufferNano.computeUInt64Size(2, timestamp);
    if (detail != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, detail);
    }
    if (level != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4, level);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano o) throws IOException {
    o.writeUInt32(1, code);
    o.writeUInt64(2, timestamp);
    if (detail != null) {
      o.writeMessage(3, detail);
    }
    if (level != 0) {
      o.writeUInt32(4, level);
    }
    super.writeTo(o);
  }

  public EventMessage clear() {
    code = 0;
    timestamp = 0L;
    detail = null;
    level = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public EventMessage mergeFrom(
          CodedInputByteBufferNano c)
      throws IOException {
    while (true) {
      int tag = c.readTag();
      switch (tag) {
        case 0: return this;

        case 8:
          this.code = c.readUInt32();
          break;

        // Tag 16 is (2 << 3) | 0, the timestamp as a uint64 varint.
        case 16:
          this.timestamp = c.readUInt64();
          break;

        case 26:
          // A second occurrence of field 3 merges into the existing detail instead of replacing
          // it.
          if (this.detail == null) {
            this.detail = new Detail();
          }
          c.readMessage(this.detail);
          break;

        case 32:
          this.level = c.readUInt32();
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
