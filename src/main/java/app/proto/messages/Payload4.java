package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.Objects;

/**
 * Holds at most one payload. payloadCase 1 means a Record8, 2 means a Status3 and 0 means none.
 */
public final class Payload4 extends ExtendableMessageNano<Payload4> {
  private int payloadCase = 0;
  private Object payload;

  public Payload4() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (payloadCase == 1) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) payload);
    }
    if (payloadCase == 2) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) payload);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (payloadCase == 1) {
      output.writeMessage(1, (MessageNano) payload);
    }
    if (payloadCase == 2) {
      output.writeMessage(2, (MessageNano) payload);
    }
    super.writeTo(output);
  }

  public Payload4 initDefaults() {
    clearPayload();
    unknownFieldData = null;
    cachedSize = -1;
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

  public Payload4 readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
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
            input.readMessage((MessageNano) payload);
            payloadCase = 1;
            break;
          }
        case 18:
          {
            if (this.payloadCase != 2) {
              this.payload = new Status3();
            }
            input.readMessage((MessageNano) payload);
            payloadCase = 2;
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
