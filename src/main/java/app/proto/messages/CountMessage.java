/*
 * A message with one int32 field, value, that is always written, even when it is 0. mergeFrom
 * reads tag 8 back into that field and keeps any other tag as unknown data.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class CountMessage extends ExtendableMessageNano<CountMessage> {
  public int value;

  public CountMessage() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // The field is counted even when it is 0. A negative int32 takes the full ten-byte varint,
    // because it is sign-extended to 64 bits.
    size += CodedOutputByteBufferNano.computeInt32Size(1, value);
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano o) throws IOException {
    o.writeInt32(1, value);
    super.writeTo(o);
  }

  public CountMessage clear() {
    value = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public CountMessage mergeFrom(
          CodedInputByteBufferNano c)
      throws IOException {
    while (true) {
      int tag = c.readTag();
      switch (tag) {
        // Tag 0 marks the end of input. Tag 8 below is (1 << 3) | 0, field 1 as a varint.
        case 0: return this;

        case 8:
          this.value = c.readInt32();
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
