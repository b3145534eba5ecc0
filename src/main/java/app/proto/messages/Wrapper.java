package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Holds either kind 1 with a CommandBody or kind 0, in which case no known field is written.
 */
public final class Wrapper extends ExtendableMessageNano<Wrapper> {
  // Field number of the oneof value held in payload, 0 when none is set.
  private int kind = 0;
  private Object payload;

  public Wrapper() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (kind == 1) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) payload);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (kind == 1) {
      output.writeMessage(1, (MessageNano) payload);
    }
    super.writeTo(output);
  }

  public Wrapper reset() {
    clearValue();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Wrapper clearValue() {
    kind = 0;
    payload = null;
    return this;
  }

  public Wrapper readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Any other tag is stored as unknown data, including field 1 arriving with a
          // non-length-delimited wire type.
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          // A second field 1 merges into the existing body instead of replacing it.
          if (kind != 1) {
            payload = new Command2.CommandBody();
          }
          input.readMessage((MessageNano) payload);
          kind = 1;
          break;
        }
      }
    }
  }
}
