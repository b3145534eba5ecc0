/*
 * A protobuf nano message pairing a string label at field 1 with a float ratio at field 2.
 * initDefaults sets label to an empty string, so a freshly built message hands the writers a
 * non-null label. readFrom reads until the input ends, and each field it sees overwrites the
 * current value.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * writeTo writes both fields with no default check, so an empty label and a zero ratio are still passed
 * to the writer.
 */
public final class Reading extends ExtendableMessageNano<Reading> {
  public String label;
  public float ratio;

  public Reading() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // An empty label still costs two bytes: tag 10 and a zero length.
    size += CodedOutputByteBufferNano.computeStringSize(1, label);
    // A float is always fixed 32-bit, so it costs one tag byte plus four value bytes, 5 in all,
    // whatever the value.
    size += CodedOutputByteBufferNano.computeFloatSize(2, ratio);
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, label);
    output.writeFloat(2, ratio);
    super.writeTo(output);
  }

  public Reading initDefaults() {
    label = "";
    ratio = 0F;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Reading readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10:
          {
            label = input.readString();
            break;
          }
        // Tag 21 is field 2 with wire type 5, fixed 32-bit (2 << 3 | 5).
        case 21:
          {
            ratio = input.readFloat();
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
