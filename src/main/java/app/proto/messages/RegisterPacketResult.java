/*
 * Holds one result message with a numeric mode at field 1 and two strings at fields 2 and 3, in
 * the javanano wire format. writeTo and computeSerializedSize skip any field still at its default
 * (0 or empty string), so a freshly cleared message serializes only its unknown field data.
 * mergeFrom reads fields back by tag, and stores any other tag as unknown data that super.writeTo
 * writes out again after the known fields.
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
public final class RegisterPacketResult extends ExtendableMessageNano<RegisterPacketResult> {

  /**
   * Shared zero-length array, created once under the library-wide lazy-init lock; volatile lets
   * the unlocked first check see a fully published array.
   */
  private static volatile RegisterPacketResult[] _emptyArray;

  public static RegisterPacketResult[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new RegisterPacketResult[0]; }
      }
    }
    return _emptyArray;
  }

  public int mode;
  public String label;
  public String watchFaceId;

  public RegisterPacketResult() {
    clear();
  }

  public RegisterPacketResult clear() {
    mode = 0;
    label = "";
    watchFaceId = "";
    unknownFieldData = null;
    // -1 marks the serialized size as not yet computed, so the next size request recomputes it.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (mode != 0) { output.writeUInt32(1, mode); }
    if (label != null && !label.equals("")) { output.writeString(2, label); }
    if (watchFaceId != null && !watchFaceId.equals("")) { output.writeString(3, watchFaceId); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Tests exactly the same conditions as writeTo, so the computed size matches the bytes
    // actually written.
    if (mode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, mode); }
    if (label != null && !label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, label); }
    if (watchFaceId != null && !watchFaceId.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, watchFaceId); }
    return size;
  }

  @Override
  public RegisterPacketResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // A tag is the field number shifted left three bits plus the wire type: 8 is field 1 as a
      // varint, and 18 is field 2 length-delimited (2 << 3 | 2). readTag returns 0 at end of
      // input, which ends the loop.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { mode = input.readUInt32(); break; }
        case 18: { label = input.readString(); break; }
        case 26: { watchFaceId = input.readString(); break; }
        default:
          // Unmatched tags are kept in unknownFieldData; a false result stops parsing early.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }

  // The face screens read the status as id and kind.
  public String getId() {
    return watchFaceId;
  }

  public int getKind() {
    // Same value as the mode field, with no conversion.
    return mode;
  }
}
