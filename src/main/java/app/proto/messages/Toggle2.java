/*
 * A protobuf nano message carrying one boolean at field 1. The constructor calls initDefaults,
 * which sets checked to false, drops unknown data and sets cachedSize to -1 so the size is
 * recomputed on the next request. readFrom merges into the current object, overwriting checked
 * when field 1 appears and keeping it otherwise.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * One boolean at field 1. writeTo writes it whether it is true or false, and computeSerializedSize counts it the same way.
 */
public final class Toggle2 extends ExtendableMessageNano<Toggle2> {
  public boolean checked;

  public Toggle2() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Both values cost two bytes: tag 8 plus a single varint byte of 0 or 1.
    size += CodedOutputByteBufferNano.computeBoolSize(1, checked);
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeBool(1, checked);
    super.writeTo(output);
  }

  public Toggle2 initDefaults() {
    checked = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Toggle2 readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint, and any nonzero value reads as true.
        case 8:
          {
            checked = input.readBool();
            break;
          }
        default:
          {
            // Unrecognised tags go to storeUnknownField, and false ends the read.
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
