/*
 * Encodes a single boolean in field 1 and writes it on every call, including when it is false.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Toggle extends com.google.protobuf.nano.ExtendableMessageNano<Toggle> {

  public boolean enabled;

  public Toggle() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // A bool always costs 2 bytes here: the tag byte 8 and a one-byte 0 or 1.
    size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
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
    // Because false is written too, a reader sees field 1 present even for a default message.
    output.writeBool(1, enabled);
    super.writeTo(output);
  }

  public Toggle reset() {
    enabled = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Toggle readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
          // Any nonzero varint reads as true, and a later field 1 overwrites an earlier one.
          enabled = input.readBool();
          break;
        }
      }
    }
  }
}
