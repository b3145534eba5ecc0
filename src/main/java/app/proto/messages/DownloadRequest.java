/*
 * Carries four scalar fields, a number, a flag, a string and a second number, as fields 1 to 4 of
 * a protobuf message. writeTo and computeSerializedSize leave out each field at its default value
 * by the same tests, and mergeFrom reads tags until it meets 0 or an unknown field cannot be
 * stored.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

/**
 * A watch protocol message (javanano). No .proto file came with the sources, so the fields are
 * those that the callers use, numbered in order of first use.
 */
public final class DownloadRequest extends ExtendableMessageNano<DownloadRequest> {

  private static volatile DownloadRequest[] _emptyArray;

  public static DownloadRequest[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new DownloadRequest[0]; }
      }
    }
    return _emptyArray;
  }

  public int type;
  public boolean needLocation;
  public String key;
  public int size;

  public DownloadRequest() {
    clear();
  }

  /**
   * Resets every field to the value writeTo omits, so a cleared message writes no known field.
   */
  public DownloadRequest clear() {
    type = 0;
    needLocation = false;
    key = "";
    size = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (type != 0) { output.writeUInt32(1, type); }
    if (needLocation) { output.writeBool(2, needLocation); }
    // A null key is skipped like an empty one instead of being written, so a fresh reader sees "".
    if (key != null && !key.equals("")) { output.writeString(3, key); }
    if (size != 0) { output.writeUInt32(4, size); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (type != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, type); }
    if (needLocation) { size += CodedOutputByteBufferNano.computeBoolSize(2, needLocation); }
    if (key != null && !key.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, key); }
    // The local size shadows the field, so the field must be named this.size here; without this.
    // the test would read the running total.
    if (this.size != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, this.size); }
    return size;
  }

  @Override
  public DownloadRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tags 8, 16 and 32 are fields 1, 2 and 4 with wire type 0 (varint), and 26 is field 3
        // with wire type 2. A known field sent with another wire type falls to default.
        case 8: { type = input.readUInt32(); break; }
        case 16: { needLocation = input.readBool(); break; }
        case 26: { key = input.readString(); break; }
        case 32: { size = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
