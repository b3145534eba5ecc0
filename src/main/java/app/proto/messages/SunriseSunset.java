/*
 * A protobuf nano message of two strings, name at field 1 and subtitle at field 2, both always
 * written. initDefaults sets each to an empty string, which gives the size and write calls
 * non-null strings on a fresh message. readFrom replaces a string each time its field appears, so
 * the last occurrence wins.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Two string fields, both written with no empty check in computeSerializedSize and writeTo.
 */
public final class SunriseSunset extends ExtendableMessageNano<SunriseSunset> {
  public String name;
  public String subtitle;

  public SunriseSunset() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each string costs a tag byte, a varint length and its UTF-8 bytes, so a name of "Dawn" takes
    // 1 + 1 + 4 = 6.
    size += CodedOutputByteBufferNano.computeStringSize(1, name);
    size += CodedOutputByteBufferNano.computeStringSize(2, subtitle);
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, name);
    output.writeString(2, subtitle);
    super.writeTo(output);
  }

  public SunriseSunset initDefaults() {
    name = "";
    subtitle = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public SunriseSunset readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10:
          {
            name = input.readString();
            break;
          }
        // Tag 18 is field 2, length-delimited.
        case 18:
          {
            subtitle = input.readString();
            break;
          }
        default:
          {
            // Unknown tags go to storeUnknownField, and reading ends if it returns false.
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
