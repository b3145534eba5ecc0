/*
 * Encodes six fields, numbered 1 to 6: two unsigned sport codes, a 64-bit timestamp, a nested
 * TimeZoneInfo, an opaque byte payload and a sequence number. Zero, null and empty values are left
 * out when writing and when sizing, in the same order. Parsing keeps the last value seen for
 * scalars and bytes, and merges repeated timeZone entries into one object.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A watch protocol message (javanano). No .proto file came with the sources, so the fields are
 * those that the callers use, numbered in order of first use.
 */
public final class Login extends ExtendableMessageNano<Login> {

  private static volatile Login[] _emptyArray;

  public static Login[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Login[0]; }
      }
    }
    return _emptyArray;
  }

  public int sportState;
  public int sportType;
  public long timeStamp;
  public TimeZoneInfo timeZone;
  /**
   * Starts as the library's shared empty array, not null. writeTo and computeSerializedSize also
   * check for null, so a null payload is simply not written.
   */
  public byte[] payload;
  public int sequence;

  public Login() {
    clear();
  }

  public Login clear() {
    sportState = 0;
    sportType = 0;
    timeStamp = 0L;
    timeZone = null;
    payload = WireFormatNano.EMPTY_BYTES;
    sequence = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (sportState != 0) { output.writeUInt32(1, sportState); }
    if (sportType != 0) { output.writeUInt32(2, sportType); }
    // timeStamp is written as uint64, so a negative long encodes as a ten-byte varint and reads
    // back as the same long.
    if (timeStamp != 0L) { output.writeUInt64(3, timeStamp); }
    if (timeZone != null) { output.writeMessage(4, timeZone); }
    // A zero-length payload is skipped, so after a round trip an empty array and a payload never
    // set look the same.
    if (payload != null && payload.length > 0) { output.writeBytes(5, payload); }
    if (sequence != 0) { output.writeUInt32(6, sequence); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (sportState != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, sportState); }
    if (sportType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, sportType); }
    if (timeStamp != 0L) { size += CodedOutputByteBufferNano.computeUInt64Size(3, timeStamp); }
    if (timeZone != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, timeZone); }
    if (payload != null && payload.length > 0) { size += CodedOutputByteBufferNano.computeBytesSize(5, payload); }
    if (sequence != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(6, sequence); }
    return size;
  }

  @Override
  public Login mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { sportState = input.readUInt32(); break; }
        case 16: { sportType = input.readUInt32(); break; }
        case 24: { timeStamp = input.readUInt64(); break; }
        case 34: {
          if (timeZone == null) { timeZone = new TimeZoneInfo(); }
          input.readMessage(timeZone);
          break;
        }
        // Tag 42 is field 5. readBytes supplies a new array, which replaces the current payload
        // instead of appending to it.
        case 42: { payload = input.readBytes(); break; }
        case 48: { sequence = input.readUInt32(); break; }
        default:
          // Unrecognized fields are kept in unknownFieldData and written back by super.writeTo. A
          // false return stops parsing with the fields read so far.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
