/*
 * Wraps one string in field 1 and writes it on every call, even when it is empty.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Label extends com.google.protobuf.nano.ExtendableMessageNano<Label> {

  public String text;

  public Label() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // With the default empty text this adds 2 bytes: the tag byte 10 and a zero length.
    size += CodedOutputByteBufferNano.computeStringSize(1, text);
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
    output.writeString(1, text);
    super.writeTo(output);
  }

  public Label reset() {
    // The empty-string default gives the encoder a non-null value, since text is passed to it
    // without a check.
    text = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Label readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
        case 10: {
          // A later field 1 in the same input replaces the earlier text.
          text = input.readString();
          break;
        }
      }
    }
  }
}
