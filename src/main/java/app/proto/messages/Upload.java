/*
 * Carries three unsigned counters and converts them to and from the protobuf wire format.
 * Zero-valued counters are left out of both the size and the output, so an Upload with all zeros
 * serializes to no bytes beyond any kept unknown fields.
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
public final class Upload extends ExtendableMessageNano<Upload> {

  private static volatile Upload[] _emptyArray;

  public static Upload[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Upload[0]; }
      }
    }
    return _emptyArray;
  }

  public int distance;
  public int currentPace;
  public int gpsLevel;

  public Upload() {
    clear();
  }

  public Upload clear() {
    distance = 0;
    currentPace = 0;
    gpsLevel = 0;
    // Clearing unknownFieldData drops fields kept from an earlier parse, so they are not written
    // back out.
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Each value is a uint32 varint, so 300 takes two bytes: 300 is 0b1_0010_1100 and is sent as
    // 0xAC 0x02.
    if (distance != 0) { output.writeUInt32(1, distance); }
    if (currentPace != 0) { output.writeUInt32(2, currentPace); }
    if (gpsLevel != 0) { output.writeUInt32(3, gpsLevel); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (distance != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, distance); }
    if (currentPace != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, currentPace); }
    if (gpsLevel != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, gpsLevel); }
    return size;
  }

  @Override
  public Upload mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { distance = input.readUInt32(); break; }
        // Tags 8, 16 and 24 are fields 1, 2 and 3 with wire type 0. A field seen twice keeps the
        // last value read.
        case 16: { currentPace = input.readUInt32(); break; }
        case 24: { gpsLevel = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
