/*
 * A protobuf nano message with a string identifier, an unsigned 32-bit tokenId and an unsigned
 * 64-bit sourceId. sourceId is left off the wire at zero, while the two other fields always
 * appear. readFrom overwrites each field as it meets it and returns when readTag gives 0 or
 * storeUnknownField returns false.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class WatchFaceInstallRequest extends ExtendableMessageNano<WatchFaceInstallRequest> {
  public String watchFaceId;
  public int tokenId;
  public long sourceId;

  public WatchFaceInstallRequest() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeStringSize(1, watchFaceId);
    size += CodedOutputByteBufferNano.computeUInt32Size(2, tokenId);
    // sourceId is counted only when it is not zero, matching the check in writeTo. watchFaceId and tokenId
    // are written with no check.
    if (sourceId != 0L) {
      // computeUInt64Size treats the long as unsigned. A sourceId of 1 costs two bytes with the
      // tag, while a negative sourceId takes the full 10 varint bytes, 11 in all.
      size += CodedOutputByteBufferNano.computeUInt64Size(3, sourceId);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, watchFaceId);
    // tokenId is written as unsigned, so -1 becomes a five-byte varint rather than a ten-byte one.
    output.writeUInt32(2, tokenId);
    if (sourceId != 0L) {
      output.writeUInt64(3, sourceId);
    }
    super.writeTo(output);
  }

  public WatchFaceInstallRequest initDefaults() {
    watchFaceId = "";
    tokenId = 0;
    sourceId = 0L;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public WatchFaceInstallRequest readFrom(CodedInputByteBufferNano input) throws IOException {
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
        // Tag 16 is field 2 as a varint.
        case 16:
          {
            tokenId = input.readUInt32();
            break;
          }
        // Tag 24 is field 3 as a varint.
        case 24:
          {
            sourceId = input.readUInt64();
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
