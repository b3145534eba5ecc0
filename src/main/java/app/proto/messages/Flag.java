/*
 * A protobuf nano message holding one boolean at field 1. writeTo emits the field unconditionally,
 * so even a false value costs two bytes (tag 8 plus a single 0 byte), and computeSerializedSize
 * counts the same two bytes. readFrom reads until readTag yields 0 and leaves active unchanged
 * when field 1 is absent.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * A single boolean at field 1, written with no false check, unlike the optional booleans in
 * WatchFaceInstallResult and Settings3.
 */
public final class Flag extends ExtendableMessageNano<Flag> {
  public boolean active;

  public Flag() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeBoolSize(1, active);
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeBool(1, active);
    super.writeTo(output);
  }

  public Flag initDefaults() {
    active = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Flag readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 with varint wire type. readBool treats any nonzero varint as true, and
        // a later occurrence overwrites an earlier one.
        case 8:
          {
            active = input.readBool();
            break;
          }
        default:
          {
            // Unknown tags go to storeUnknownField, and a false result stops reading.
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
