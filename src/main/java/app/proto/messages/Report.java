/*
 * Carries three unsigned integer fields, numbered 1 to 3, in the javanano wire format. Each field
 * is written only when non-zero, so a zero value and an absent field read back alike. mergeFrom
 * lets the last occurrence of a field win, and stores any other tag as unknown data.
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
public final class Report extends ExtendableMessageNano<Report> {

  private static volatile Report[] _emptyArray;

  public static Report[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Report[0]; }
      }
    }
    return _emptyArray;
  }

  public int code;
  public int sentCode;
  public int gpsLevel;

  public Report() {
    clear();
  }

  public Report clear() {
    code = 0;
    sentCode = 0;
    gpsLevel = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // The fields are ints filled by readUInt32, so a value above 2^31-1 is held as a negative int
    // and is written back as the same 32 unsigned bits.
    if (code != 0) { output.writeUInt32(1, code); }
    if (sentCode != 0) { output.writeUInt32(2, sentCode); }
    if (gpsLevel != 0) { output.writeUInt32(3, gpsLevel); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Mirrors writeTo condition for condition, so the size matches the written bytes.
    if (code != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, code); }
    if (sentCode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, sentCode); }
    if (gpsLevel != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, gpsLevel); }
    return size;
  }

  @Override
  public Report mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tags 8, 16 and 24 are fields 1, 2 and 3 with the varint wire type (field << 3).
        case 8: { code = input.readUInt32(); break; }
        case 16: { sentCode = input.readUInt32(); break; }
        case 24: { gpsLevel = input.readUInt32(); break; }
        default:
          // A false result from storeUnknownField ends the parse with whatever has been read so
          // far.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
