/*
 * A protobuf nano message with an enum-like kind at field 1 and an unsigned code at field 2. kind
 * is always written, while code is omitted when zero, and readFrom accepts only kind values 0 to
 * 5. The constructor and initDefaults set both fields to 0 and mark the cached size stale with -1.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class MediaControl extends ExtendableMessageNano<MediaControl> {
  public int kind;
  public int code;

  public MediaControl() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // kind is counted even at zero, but code only when it is not zero. writeTo follows the same rule.
    size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
    if (code != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, code);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeInt32(1, kind);
    if (code != 0) {
      output.writeUInt32(2, code);
    }
    super.writeTo(output);
  }

  public MediaControl initDefaults() {
    kind = 0;
    code = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public MediaControl readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8:
          {
            // A kind outside 0 to 5 is dropped without being stored as unknown data, so kind keeps
            // its previous value: reading 7 after 3 leaves kind at 3.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
                kind = value;
            }
            break;
          }
        case 16:
          {
            // Tag 16 is field 2 as a varint. readUInt32 returns the raw 32 bits, so values above
            // Integer.MAX_VALUE show up as negative ints.
            code = input.readUInt32();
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
