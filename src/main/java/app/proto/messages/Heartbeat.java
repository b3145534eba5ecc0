/*
 * Defines a status message carrying a timestamp, an optional nested TimeZoneInfo, and
 * sport-session values (type, state, duration, paused and auto-start flags), serialized with
 * protobuf nano. Each field is written only when it differs from its default (zero, false or
 * null), and computeSerializedSize tests the same conditions so the size matches the bytes writeTo
 * emits. mergeFrom overwrites scalar fields as their tags arrive and merges repeated timeZone
 * entries into one object. Any other tag is kept in unknownFieldData and written back by
 * super.writeTo.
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
public final class Heartbeat extends ExtendableMessageNano<Heartbeat> {

  private static volatile Heartbeat[] _emptyArray;

  public static Heartbeat[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Heartbeat[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Written as an unsigned 64-bit varint; zero means absent and is not sent.
   */
  public long timeStamp;
  /**
   * Null means the nested message is absent; an allocated but empty TimeZoneInfo is still written.
   */
  public TimeZoneInfo timeZone;
  public int sportType;
  public boolean paused;
  public int duration;
  public int sportState;
  public boolean autoStart;

  public Heartbeat() {
    clear();
  }

  public Heartbeat clear() {
    timeStamp = 0L;
    timeZone = null;
    sportType = 0;
    paused = false;
    duration = 0;
    sportState = 0;
    autoStart = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (timeStamp != 0L) { output.writeUInt64(1, timeStamp); }
    if (timeZone != null) { output.writeMessage(2, timeZone); }
    if (sportType != 0) { output.writeUInt32(3, sportType); }
    // Booleans are sent only when true; a false flag leaves no bytes and parses back as false.
    if (paused) { output.writeBool(4, paused); }
    if (duration != 0) { output.writeUInt32(5, duration); }
    if (sportState != 0) { output.writeUInt32(6, sportState); }
    if (autoStart) { output.writeBool(7, autoStart); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (timeStamp != 0L) { size += CodedOutputByteBufferNano.computeUInt64Size(1, timeStamp); }
    if (timeZone != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, timeZone); }
    if (sportType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, sportType); }
    if (paused) { size += CodedOutputByteBufferNano.computeBoolSize(4, paused); }
    if (duration != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, duration); }
    if (sportState != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(6, sportState); }
    if (autoStart) { size += CodedOutputByteBufferNano.computeBoolSize(7, autoStart); }
    return size;
  }

  @Override
  public Heartbeat mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint; 18 is field 2, length-delimited; 24 to 56 are fields 3 to
        // 7 as varints (field * 8 + 0).
        case 8: { timeStamp = input.readUInt64(); break; }
        case 18: {
          // An existing timeZone is reused, so a second field-2 entry merges into the first
          // instead of replacing it.
          if (timeZone == null) { timeZone = new TimeZoneInfo(); }
          input.readMessage(timeZone);
          break;
        }
        // readUInt32 returns a Java int, so wire values above 2147483647 come out negative.
        case 24: { sportType = input.readUInt32(); break; }
        case 32: { paused = input.readBool(); break; }
        case 40: { duration = input.readUInt32(); break; }
        case 48: { sportState = input.readUInt32(); break; }
        case 56: { autoStart = input.readBool(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
