/*
 * A message with one int32 field, flag, that is always written, even when it is 0. mergeFrom
 * accepts only 0 and 1 for that field and ignores any other value read from tag 8.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class ToggleState extends ExtendableMessageNano<ToggleState> {
  public int flag;

  public ToggleState() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeInt32Size(1, flag);
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano o) throws IOException {
    // flag is written unchecked, so a value other than 0 or 1 set directly goes out, but it is
    // dropped when read back.
    o.writeInt32(1, flag);
    super.writeTo(o);
  }

  public ToggleState clear() {
    flag = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public ToggleState mergeFrom(
          CodedInputByteBufferNano c)
      throws IOException {
    while (true) {
      int tag = c.readTag();
      switch (tag) {
        case 0: return this;

        case 8: {
          // Only the known values 0 and 1 are accepted; others are skipped
          int v = c.readInt32();
          // For a value such as 5, the switch matches no case. flag keeps its earlier value and
          // the 5 is not kept as unknown field data.
          switch (v) {
            case 0:
            case 1: {
              this.flag = v;
              break;
            }
          }
          break;
        }

        default: {
          if (!storeUnknownField(c, tag)) {
            return this;
          }
        }
      }
    }
  }
}
