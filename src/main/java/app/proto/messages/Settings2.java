/*
 * Carries ten scalar fields in the protobuf nano wire format: nine unsigned varints and one float
 * on field 3. clear zeroes all ten, writeTo and computeSerializedSize skip each field left at zero
 * under matching tests, and mergeFrom sets fields by tag until the input ends, keeping tags it
 * does not know.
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
public final class Settings2 extends ExtendableMessageNano<Settings2> {

  /**
   * Zero-length array shared by every caller; volatile so the double-checked lock in emptyArray
   * publishes it fully.
   */
  private static volatile Settings2[] _emptyArray;

  public static Settings2[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Settings2[0]; }
      }
    }
    return _emptyArray;
  }

  public int birth;
  public int height;
  public float weight;
  public int sex;
  public int maxHeartRate;
  public int steps;
  public int activeCalories;
  public int validStand;
  public int sleep;
  public int highIntensity;

  public Settings2() {
    clear();
  }

  public Settings2 clear() {
    birth = 0;
    height = 0;
    weight = 0F;
    sex = 0;
    maxHeartRate = 0;
    steps = 0;
    activeCalories = 0;
    validStand = 0;
    sleep = 0;
    highIntensity = 0;
    unknownFieldData = null;
    // -1 marks the cached size as stale, so the next size request recomputes it.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Each field is written only when nonzero; a reader that finds it absent keeps 0. A negative
    // int goes out as its unsigned 32-bit value, five varint bytes, and readUInt32 brings it back
    // unchanged.
    if (birth != 0) { output.writeUInt32(1, birth); }
    if (height != 0) { output.writeUInt32(2, height); }
    // Compares bit patterns, not values: -0.0F differs in bits from 0F and is written, NaN is
    // written too, and only positive zero is skipped.
    if (Float.floatToIntBits(weight) != Float.floatToIntBits(0F)) { output.writeFloat(3, weight); }
    if (sex != 0) { output.writeUInt32(4, sex); }
    if (maxHeartRate != 0) { output.writeUInt32(5, maxHeartRate); }
    if (steps != 0) { output.writeUInt32(6, steps); }
    if (activeCalories != 0) { output.writeUInt32(7, activeCalories); }
    if (validStand != 0) { output.writeUInt32(8, validStand); }
    if (sleep != 0) { output.writeUInt32(9, sleep); }
    if (highIntensity != 0) { output.writeUInt32(10, highIntensity); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Must mirror writeTo's tests one for one, because the output buffer is sized from this value
    // and a mismatch leaves it too short or too long.
    int size = super.computeSerializedSize();
    if (birth != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, birth); }
    if (height != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, height); }
    if (Float.floatToIntBits(weight) != Float.floatToIntBits(0F)) { size += CodedOutputByteBufferNano.computeFloatSize(3, weight); }
    if (sex != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, sex); }
    if (maxHeartRate != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, maxHeartRate); }
    if (steps != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(6, steps); }
    if (activeCalories != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(7, activeCalories); }
    if (validStand != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(8, validStand); }
    if (sleep != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(9, sleep); }
    if (highIntensity != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(10, highIntensity); }
    return size;
  }

  @Override
  public Settings2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { birth = input.readUInt32(); break; }
        case 16: { height = input.readUInt32(); break; }
        // Tag 29 is field 3 with wire type 5, a fixed 32-bit value (3 << 3 | 5 = 29), matching
        // writeFloat; every other tag here is a varint at field number times 8.
        case 29: { weight = input.readFloat(); break; }
        case 32: { sex = input.readUInt32(); break; }
        case 40: { maxHeartRate = input.readUInt32(); break; }
        case 48: { steps = input.readUInt32(); break; }
        case 56: { activeCalories = input.readUInt32(); break; }
        case 64: { validStand = input.readUInt32(); break; }
        case 72: { sleep = input.readUInt32(); break; }
        case 80: { highIntensity = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
