/*
 * A protobuf nano message with a single string at field 1. initDefaults sets it to an empty string
 * and resets the unknown data and cached size, and the constructor runs it so a new instance
 * starts from that state. readFrom overwrites text each time tag 10 appears and stops at the end
 * of input.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * One string at field 1, written in writeTo with no empty check.
 */
public final class Text extends ExtendableMessageNano<Text> {
  public String text;

  public Text() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // An empty text still adds two bytes (tag 10 and a zero length), and "hi" adds four.
    size += CodedOutputByteBufferNano.computeStringSize(1, text);
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, text);
    super.writeTo(output);
  }

  public Text initDefaults() {
    text = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Text readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 10 is field 1, length-delimited.
        case 10:
          {
            text = input.readString();
            break;
          }
        default:
          {
            // Unknown tags go to storeUnknownField, and false ends the read.
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
