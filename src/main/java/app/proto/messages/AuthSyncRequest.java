/*
 * Encodes a four-field request: a bytes field 1, an unsigned 64-bit field 2, a nested Metadata
 * field 3 and a string field 4. computeSerializedSize and writeTo apply the same presence checks
 * in the same field order, so the size they report matches the bytes written.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * encryptedUserId and userId are always written. meta and systemInfo are written only when set.
 */
public final class AuthSyncRequest extends com.google.protobuf.nano.ExtendableMessageNano<AuthSyncRequest> {

  public byte[] encryptedUserId;
  public long userId;
  public Metadata meta;
  public String systemInfo;

  public AuthSyncRequest() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Field 1 is counted even when empty, costing a tag and a zero length, which is 2 bytes at the
    // default.
    size += CodedOutputByteBufferNano.computeBytesSize(1, encryptedUserId);
    size += CodedOutputByteBufferNano.computeUInt64Size(2, userId);
    if (meta != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, meta);
    }
    // A null systemInfo and an empty one are both left out.
    if (systemInfo != null && !systemInfo.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, systemInfo);
    }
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
    output.writeBytes(1, encryptedUserId);
    output.writeUInt64(2, userId);
    if (meta != null) {
      output.writeMessage(3, meta);
    }
    if (systemInfo != null && !systemInfo.equals("")) {
      output.writeString(4, systemInfo);
    }
    super.writeTo(output);
  }

  public AuthSyncRequest reset() {
    // With these defaults a fresh message writes only field 1 (empty) and field 2 (zero), at 2
    // bytes each, for 4 bytes in total.
    encryptedUserId = WireFormatNano.EMPTY_BYTES;
    userId = 0L;
    meta = null;
    systemInfo = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public AuthSyncRequest readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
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
          encryptedUserId = input.readBytes();
          break;
        }
        case 16: {
          // A uint64 is stored in a signed long, so values above Long.MAX_VALUE read back as
          // negative numbers.
          userId = input.readUInt64();
          break;
        }
        case 26: {
          // A repeated field 3 merges into the Metadata already held instead of replacing it.
          if (meta == null) {
            meta = new Metadata();
          }
          input.readMessage(meta);
          break;
        }
        case 34: {
          systemInfo = input.readString();
          break;
        }
      }
    }
  }
}
