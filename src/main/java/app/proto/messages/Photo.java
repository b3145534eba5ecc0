/*
 * Encodes a protobuf nano message of thirteen uint32 fields, numbered 1 to 13 in declaration order
 * and all sent as varints. writeTo and computeSerializedSize skip exactly the same zero fields, so
 * the size the library caches matches the bytes written. mergeFrom sets each field from its tag
 * and keeps any other tag as unknown field data. clear zeroes every field, so a fresh or cleared
 * message encodes to nothing beyond its unknown data.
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
public final class Photo extends ExtendableMessageNano<Photo> {

  private static volatile Photo[] _emptyArray;

  /**
   * Returns one shared zero-length array, created on first call under the lazy-init lock with a
   * second null check inside it.
   */
  public static Photo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Photo[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * All thirteen fields are uint32 on the wire but Java int here. A decoded value above 2147483647
   * lands as a negative int, and writeUInt32 writes it back as the same unsigned varint.
   */
  public int duration;
  public int heartRate;
  public int calories;
  public int distance;
  public int currentPace;
  public int averagePace;
  public int steps;
  public int stride;
  public int strideFrequency;
  public int reminderKilometrePace;
  public int reminderKilometreDuration;
  public int reminderPace;
  public int reminderHeartRate;

  public Photo() {
    clear();
  }

  public Photo clear() {
    duration = 0;
    heartRate = 0;
    calories = 0;
    distance = 0;
    currentPace = 0;
    averagePace = 0;
    steps = 0;
    stride = 0;
    strideFrequency = 0;
    reminderKilometrePace = 0;
    reminderKilometreDuration = 0;
    reminderPace = 0;
    reminderHeartRate = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Only non-zero fields are written. For example, with duration 0 and heartRate 72, this writes
    // just tag byte 16 then byte 72, two bytes in all. Keep this order and these conditions
    // identical to computeSerializedSize.
    if (duration != 0) { output.writeUInt32(1, duration); }
    if (heartRate != 0) { output.writeUInt32(2, heartRate); }
    if (calories != 0) { output.writeUInt32(3, calories); }
    if (distance != 0) { output.writeUInt32(4, distance); }
    if (currentPace != 0) { output.writeUInt32(5, currentPace); }
    if (averagePace != 0) { output.writeUInt32(6, averagePace); }
    if (steps != 0) { output.writeUInt32(7, steps); }
    if (stride != 0) { output.writeUInt32(8, stride); }
    if (strideFrequency != 0) { output.writeUInt32(9, strideFrequency); }
    if (reminderKilometrePace != 0) { output.writeUInt32(10, reminderKilometrePace); }
    if (reminderKilometreDuration != 0) { output.writeUInt32(11, reminderKilometreDuration); }
    if (reminderPace != 0) { output.writeUInt32(12, reminderPace); }
    if (reminderHeartRate != 0) { output.writeUInt32(13, reminderHeartRate); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // For the example with only heartRate 72 set, computeUInt32Size(2, 72) adds 1 tag byte plus 1
    // value byte, giving 2 on top of any unknown data.
    int size = super.computeSerializedSize();
    if (duration != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, duration); }
    if (heartRate != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, heartRate); }
    if (calories != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, calories); }
    if (distance != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, distance); }
    if (currentPace != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, currentPace); }
    if (averagePace != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(6, averagePace); }
    if (steps != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(7, steps); }
    if (stride != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(8, stride); }
    if (strideFrequency != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(9, strideFrequency); }
    if (reminderKilometrePace != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(10, reminderKilometrePace); }
    if (reminderKilometreDuration != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(11, reminderKilometreDuration); }
    if (reminderPace != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(12, reminderPace); }
    if (reminderHeartRate != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(13, reminderHeartRate); }
    return size;
  }

  @Override
  public Photo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Each tag is the field number times 8, from 8 for duration to 104 for reminderHeartRate.
      // All of these fit in one tag byte because they stay under 128. A repeated tag overwrites
      // the earlier value.
      switch (tag) {
        case 0:
          return this;
        case 8: { duration = input.readUInt32(); break; }
        case 16: { heartRate = input.readUInt32(); break; }
        case 24: { calories = input.readUInt32(); break; }
        case 32: { distance = input.readUInt32(); break; }
        case 40: { currentPace = input.readUInt32(); break; }
        case 48: { averagePace = input.readUInt32(); break; }
        case 56: { steps = input.readUInt32(); break; }
        case 64: { stride = input.readUInt32(); break; }
        case 72: { strideFrequency = input.readUInt32(); break; }
        case 80: { reminderKilometrePace = input.readUInt32(); break; }
        case 88: { reminderKilometreDuration = input.readUInt32(); break; }
        case 96: { reminderPace = input.readUInt32(); break; }
        case 104: { reminderHeartRate = input.readUInt32(); break; }
        default:
          // storeUnknownField keeps unfamiliar tags for re-encoding and returns false on an
          // end-group tag, which ends the read as tag 0 does.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
