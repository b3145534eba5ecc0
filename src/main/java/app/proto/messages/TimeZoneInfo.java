/*
 * Carries a zone id string and three signed offsets, and converts them to and from the protobuf
 * wire format. The offsets use sint32 zigzag encoding, so a negative offset stays short on the
 * wire. Fields left at zero or empty are neither counted nor written, so a reader sees them as
 * defaults.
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
public final class TimeZoneInfo extends ExtendableMessageNano<TimeZoneInfo> {

  private static volatile TimeZoneInfo[] _emptyArray;

  public static TimeZoneInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new TimeZoneInfo[0]; }
      }
    }
    return _emptyArray;
  }

  public int rawOffset;
  public String zoneId;
  public int dstOffset;
  public int zoneOffset;

  public TimeZoneInfo() {
    clear();
  }

  public TimeZoneInfo clear() {
    rawOffset = 0;
    zoneId = "";
    dstOffset = 0;
    zoneOffset = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Zigzag maps 0, -1, 1, -2 to 0, 1, 2, 3, so an offset of -1 takes one varint byte where plain
    // int32 would take ten.
    if (rawOffset != 0) { output.writeSInt32(1, rawOffset); }
    if (zoneId != null && !zoneId.equals("")) { output.writeString(2, zoneId); }
    if (dstOffset != 0) { output.writeSInt32(3, dstOffset); }
    if (zoneOffset != 0) { output.writeSInt32(4, zoneOffset); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Each guard here must match the one in writeTo. Otherwise the length prefix that an enclosing
    // message writes for this one would not match the bytes written.
    int size = super.computeSerializedSize();
    if (rawOffset != 0) { size += CodedOutputByteBufferNano.computeSInt32Size(1, rawOffset); }
    if (zoneId != null && !zoneId.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, zoneId); }
    if (dstOffset != 0) { size += CodedOutputByteBufferNano.computeSInt32Size(3, dstOffset); }
    if (zoneOffset != 0) { size += CodedOutputByteBufferNano.computeSInt32Size(4, zoneOffset); }
    return size;
  }

  @Override
  public TimeZoneInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tags are field << 3 | wire type: 8 is field 1 as a varint, 18 is field 2
        // length-delimited, and 24 and 32 are fields 3 and 4 as varints.
        case 8: { rawOffset = input.readSInt32(); break; }
        case 18: { zoneId = input.readString(); break; }
        case 24: { dstOffset = input.readSInt32(); break; }
        case 32: { zoneOffset = input.readSInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
