package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * All three fields are written every time, including zero and empty values.
 */
public final class Record3 extends ExtendableMessageNano<Record3> {
  public long timestamp;
  public int mode;
  public String label;

  public Record3() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each line must match the write for the same field in writeTo, or cachedSize will disagree
    // with the bytes written.
    size += CodedOutputByteBufferNano.computeUInt64Size(1, timestamp);
    size += CodedOutputByteBufferNano.computeInt32Size(2, mode);
    size += CodedOutputByteBufferNano.computeStringSize(3, label);
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeUInt64(1, timestamp);
    output.writeInt32(2, mode);
    output.writeString(3, label);
    super.writeTo(output);
  }

  public Record3 reset() {
    timestamp = 0L;
    mode = 0;
    // label starts empty rather than null because it is always written.
    label = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Record3 readFrom(CodedInputByteBufferNano input) throws IOException {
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
          timestamp = input.readUInt64();
          break;
        }
        case 16: {
          // A value outside 0 to 10 keeps the previous mode.
          int value = input.readInt32();
          // Values outside the known range are ignored.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
              this.mode = value;
              break;
          }
          break;
        }
        case 26: {
          label = input.readString();
          break;
        }
      }
    }
  }
}
