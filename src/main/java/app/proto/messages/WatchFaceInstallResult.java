/*
 * A protobuf nano message reporting a string identifier, an enum-like count, a boolean, an
 * enum-like mode and an unsigned resultCode. The first two fields always reach the wire, while the
 * last three are omitted at false or zero. readFrom accepts count only from 0 to 3 and mode only
 * from 0 to 6, dropping other values and leaving the field unchanged.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class WatchFaceInstallResult extends ExtendableMessageNano<WatchFaceInstallResult> {
  public String watchFaceId;
  public int count;
  public boolean editable;
  public int mode;
  // The install's result code (field 5): 0 when the watch took the face, else its error code.
  public int resultCode;

  public WatchFaceInstallResult() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeStringSize(1, watchFaceId);
    // count goes through computeInt32Size, so a negative value set in code is sign-extended to ten
    // varint bytes.
    size += CodedOutputByteBufferNano.computeInt32Size(2, count);
    // editable and mode are counted only when they are not zero or false. These guards must match
    // the ones in writeTo.
    if (editable) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, editable);
    }
    if (mode != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, mode);
    }
    if (resultCode != 0) {
      // resultCode is counted as unsigned. A value of 300 adds a tag byte and two varint bytes, 3
      // in all, and a negative value takes 5 varint bytes.
      size += CodedOutputByteBufferNano.computeUInt32Size(5, resultCode);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // watchFaceId and count are written even when they are empty or zero.
    output.writeString(1, watchFaceId);
    output.writeInt32(2, count);
    if (editable) {
      output.writeBool(3, editable);
    }
    if (mode != 0) {
      output.writeInt32(4, mode);
    }
    if (resultCode != 0) {
      output.writeUInt32(5, resultCode);
    }
    super.writeTo(output);
  }

  public WatchFaceInstallResult initDefaults() {
    watchFaceId = "";
    count = 0;
    editable = false;
    mode = 0;
    resultCode = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public WatchFaceInstallResult readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10:
          {
            watchFaceId = input.readString();
            break;
          }
        case 16:
          {
            // Tag 16 is field 2. A count of 4 or more, or a negative one, is discarded without
            // going to the unknown data, so count keeps its prior value.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
                count = value;
            }
            break;
          }
        case 24:
          {
            editable = input.readBool();
            break;
          }
        case 32:
          {
            // Same rule as count, with the range 0 to 6: reading 9 after 2 leaves mode at 2.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
                mode = value;
            }
            break;
          }
        case 40:
          {
            // Tag 40 is field 5 as a varint, and readUInt32 returns the raw 32 bits as an int.
            resultCode = input.readUInt32();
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
