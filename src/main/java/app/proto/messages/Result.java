package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * state defaults to -1 and is always written. header is skipped when null and message when empty.
 */
public final class Result extends ExtendableMessageNano<Result> {
  public Record6.RecordList header;
  public int state;
  public String message;

  public Result() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (header != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, header);
    }
    size += CodedOutputByteBufferNano.computeInt32Size(2, state);
    // message must not be null here or in writeTo. reset sets it to the empty string.
    if (!message.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, message);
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
    if (header != null) {
      output.writeMessage(1, header);
    }
    output.writeInt32(2, state);
    if (!message.equals("")) {
      output.writeString(3, message);
    }
    super.writeTo(output);
  }

  public Result reset() {
    header = null;
    // -1 is also accepted from the wire, so a read -1 looks the same as the default.
    state = -1;
    message = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Result readFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 10: {
          // Repeated field 1 data merges into a single header.
          if (header == null) {
            header = new Record6.RecordList();
          }
          input.readMessage(header);
          break;
        }
        case 16: {
          // A value outside -1 to 6 keeps the previous state, which is -1 if none was read.
          int value = input.readInt32();
          // Values outside the known range are ignored.
          switch (value) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
              this.state = value;
              break;
          }
          break;
        }
        case 26: {
          message = input.readString();
          break;
        }
      }
    }
  }
}
