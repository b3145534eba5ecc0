/*
 * Encodes eight fields, four of which default to -1. Fields 1 to 3 are always written; fields 4
 * and 7 are skipped at -1, the two strings when empty and field 8 when null, with writeTo
 * mirroring computeSerializedSize check for check. readFields accepts the four integer fields only
 * within fixed ranges and merges a repeated field 8 into the Detail already held.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Session3 extends com.google.protobuf.nano.ExtendableMessageNano<Session3> {

  public int mode;
  public int type;
  public boolean active;
  public int state;
  public String name;
  public String title;
  public int priority;
  public Detail detail;

  public Session3() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // mode and type are written even at -1, and a negative int32 takes a 10-byte varint. A fresh
    // message therefore sizes to 24 bytes: 11 for field 1, 11 for field 2 and 2 for field 3.
    size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
    size += CodedOutputByteBufferNano.computeInt32Size(2, type);
    size += CodedOutputByteBufferNano.computeBoolSize(3, active);
    // Skipping state at -1 still round-trips, because a reader that starts from reset already
    // holds -1.
    if (state != -1) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, state);
    }
    if (!name.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, name);
    }
    if (!title.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, title);
    }
    if (priority != -1) {
      size += CodedOutputByteBufferNano.computeInt32Size(7, priority);
    }
    if (detail != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(8, detail);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws IOException {
    return readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
    output.writeInt32(1, mode);
    output.writeInt32(2, type);
    output.writeBool(3, active);
    if (state != -1) {
      output.writeInt32(4, state);
    }
    if (!name.equals("")) {
      output.writeString(5, name);
    }
    if (!title.equals("")) {
      output.writeString(6, title);
    }
    if (priority != -1) {
      output.writeInt32(7, priority);
    }
    if (detail != null) {
      output.writeMessage(8, detail);
    }
    super.writeTo(output);
  }

  public Session3 reset() {
    // These defaults match the skip conditions above, so a message that has only been through
    // reset writes just fields 1 to 3.
    mode = -1;
    type = -1;
    active = false;
    state = -1;
    name = "";
    title = "";
    priority = -1;
    detail = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Session3 readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          int value = input.readInt32();
          // Only -1 to 2 is accepted; any other value is dropped and mode keeps its prior value.
          switch (value) {
            case -1:
            case 0:
            case 1:
            case 2:
              mode = value;
              break;
          }
          break;
        }
        case 16: {
          int value = input.readInt32();
          switch (value) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
              type = value;
              break;
          }
          break;
        }
        case 24: {
          active = input.readBool();
          break;
        }
        case 32: {
          int value = input.readInt32();
          // state accepts -1 to 8, with the same drop-and-keep rule as the other filtered fields.
          switch (value) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
              state = value;
              break;
          }
          break;
        }
        case 42: {
          name = input.readString();
          break;
        }
        case 50: {
          title = input.readString();
          break;
        }
        case 56: {
          int value = input.readInt32();
          // priority accepts only -1 to 3; a value outside that range is discarded.
          switch (value) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
              priority = value;
              break;
          }
          break;
        }
        case 66: {
          if (detail == null) {
            detail = new Detail();
          }
          input.readMessage(detail);
          break;
        }
      }
    }
  }
}
