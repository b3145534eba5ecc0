/*
 * Encodes five fields, numbered 1 to 5: an unsigned code, a nested Heartbeat named sportStatus, a
 * raw byte message, a sequence number and a GPS level. Output skips zero, null and empty fields,
 * and sizing mirrors it. Input loops over tags, merging repeated Heartbeat entries and letting the
 * last scalars and bytes win.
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
public final class Logout extends ExtendableMessageNano<Logout> {

  private static volatile Logout[] _emptyArray;

  public static Logout[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Logout[0]; }
      }
    }
    return _emptyArray;
  }

  public int code;
  public Heartbeat sportStatus;
  /**
   * Holds raw bytes rather than a String, so no text decoding happens here. clear() sets it to the
   * library's shared empty array.
   */
  public byte[] message;
  public int sequence;
  public int gpsLevel;

  public Logout() {
    clear();
  }

  public Logout clear() {
    code = 0;
    sportStatus = null;
    message = WireFormatNano.EMPTY_BYTES;
    sequence = 0;
    gpsLevel = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (code != 0) { output.writeUInt32(1, code); }
    // Field 2 nests a whole Heartbeat message behind a length prefix.
    if (sportStatus != null) { output.writeMessage(2, sportStatus); }
    if (message != null && message.length > 0) { output.writeBytes(3, message); }
    if (sequence != 0) { output.writeUInt32(4, sequence); }
    if (gpsLevel != 0) { output.writeUInt32(5, gpsLevel); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (code != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, code); }
    if (sportStatus != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, sportStatus); }
    if (message != null && message.length > 0) { size += CodedOutputByteBufferNano.computeBytesSize(3, message); }
    if (sequence != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, sequence); }
    if (gpsLevel != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, gpsLevel); }
    return size;
  }

  @Override
  public Logout mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { code = input.readUInt32(); break; }
        case 18: {
          // Created only on the first field-2 tag, then merged into. A Heartbeat assigned before
          // parsing is merged into as well.
          if (sportStatus == null) { sportStatus = new Heartbeat(); }
          input.readMessage(sportStatus);
          break;
        }
        case 26: { message = input.readBytes(); break; }
        case 32: { sequence = input.readUInt32(); break; }
        // Tag 40 is field 5 as a varint: (5 << 3) | 0 = 40.
        case 40: { gpsLevel = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
