/*
 * Carries two unsigned numbers, fields 1 and 2, as a javanano protobuf message. clear() zeroes
 * them and writeTo omits any that are zero. computeSerializedSize applies the same tests, and
 * mergeFrom decodes tags 8 and 16 back into the fields.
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
public final class Query extends ExtendableMessageNano<Query> {

  private static volatile Query[] _emptyArray;

  public static Query[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Query[0]; }
      }
    }
    return _emptyArray;
  }

  public int sportType;
  public int launchType;

  public Query() {
    clear();
  }

  public Query clear() {
    sportType = 0;
    launchType = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Zero is never written, so a query with sportType 0 and launchType 0 serializes to no bytes
    // beyond any unknown fields.
    if (sportType != 0) { output.writeUInt32(1, sportType); }
    if (launchType != 0) { output.writeUInt32(2, launchType); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (sportType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, sportType); }
    if (launchType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, launchType); }
    return size;
  }

  @Override
  public Query mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is (1 << 3) | 0 and 16 is (2 << 3) | 0, both varints; a field repeated in the
        // input keeps its last value.
        case 8: { sportType = input.readUInt32(); break; }
        case 16: { launchType = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
