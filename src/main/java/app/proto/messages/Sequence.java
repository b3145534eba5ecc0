/*
 * Holds four unsigned integer fields, numbered 1 to 4, each written as a varint only when
 * non-zero. mergeFrom reads them back by tag, letting a later occurrence of a field overwrite an
 * earlier one. Tags it does not recognise are kept as unknown data, which writeTo writes after the
 * known fields.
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
public final class Sequence extends ExtendableMessageNano<Sequence> {

  /**
   * Shared empty array, created once under the library lock and published through the volatile
   * field.
   */
  private static volatile Sequence[] _emptyArray;

  public static Sequence[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Sequence[0]; }
      }
    }
    return _emptyArray;
  }

  public int timeStamp;
  public int sportType;
  public int duration;
  public int distance;

  public Sequence() {
    clear();
  }

  public Sequence clear() {
    timeStamp = 0;
    sportType = 0;
    duration = 0;
    distance = 0;
    unknownFieldData = null;
    // -1 forces the size to be recomputed on next use.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Field numbers here must stay in step with the tags in mergeFrom: field 1 is tag 8 and field
    // 4 is tag 32.
    if (timeStamp != 0) { output.writeUInt32(1, timeStamp); }
    if (sportType != 0) { output.writeUInt32(2, sportType); }
    if (duration != 0) { output.writeUInt32(3, duration); }
    if (distance != 0) { output.writeUInt32(4, distance); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Mirrors writeTo condition for condition, so the computed size matches the bytes written.
    if (timeStamp != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, timeStamp); }
    if (sportType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, sportType); }
    if (duration != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, duration); }
    if (distance != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, distance); }
    return size;
  }

  @Override
  public Sequence mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // A uint32 is read into a signed int, so an input of 4294967295 is held as -1.
        case 8: { timeStamp = input.readUInt32(); break; }
        case 16: { sportType = input.readUInt32(); break; }
        case 24: { duration = input.readUInt32(); break; }
        case 32: { distance = input.readUInt32(); break; }
        default:
          // Unknown tags are stored; a false result stops the parse.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
