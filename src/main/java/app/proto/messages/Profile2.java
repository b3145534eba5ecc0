/*
 * Carries a location fix as a javanano protobuf message: an unsigned level, three doubles, five
 * floats, two unsigned 64-bit times and a satellite count. writeTo and computeSerializedSize walk
 * fields 1 to 12 with the same skip tests, so the size cached by the base class matches the bytes
 * written. mergeFrom maps each tag back to its field. Floating fields are compared to zero by bit
 * pattern rather than with ==, which decides which values count as defaults.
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
public final class Profile2 extends ExtendableMessageNano<Profile2> {

  private static volatile Profile2[] _emptyArray;

  public static Profile2[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Profile2[0]; }
      }
    }
    return _emptyArray;
  }

  public int gpsLevel;
  public double latitude;
  public double longitude;
  public double altitude;
  public float accuracy;
  public long locationTime;
  public float speed;
  public float bearing;
  public int satelliteCount;
  public long timestamp;
  public float horizontalAccuracy;
  public float verticalAccuracy;

  public Profile2() {
    clear();
  }

  public Profile2 clear() {
    gpsLevel = 0;
    latitude = 0D;
    longitude = 0D;
    altitude = 0D;
    accuracy = 0F;
    locationTime = 0L;
    speed = 0F;
    bearing = 0F;
    satelliteCount = 0;
    timestamp = 0L;
    horizontalAccuracy = 0F;
    verticalAccuracy = 0F;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (gpsLevel != 0) { output.writeUInt32(1, gpsLevel); }
    // -0.0 == 0D is true, but its bit pattern has the sign bit set, so it is still written and
    // keeps its sign on the other end; NaN bits also differ from zero, so NaN is written too.
    if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0D)) { output.writeDouble(2, latitude); }
    if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(0D)) { output.writeDouble(3, longitude); }
    if (Double.doubleToLongBits(altitude) != Double.doubleToLongBits(0D)) { output.writeDouble(4, altitude); }
    if (Float.floatToIntBits(accuracy) != Float.floatToIntBits(0F)) { output.writeFloat(5, accuracy); }
    // writeUInt64 encodes the long's raw bits as a varint, so a negative time takes ten bytes and
    // reads back unchanged through readUInt64.
    if (locationTime != 0L) { output.writeUInt64(6, locationTime); }
    if (Float.floatToIntBits(speed) != Float.floatToIntBits(0F)) { output.writeFloat(7, speed); }
    if (Float.floatToIntBits(bearing) != Float.floatToIntBits(0F)) { output.writeFloat(8, bearing); }
    if (satelliteCount != 0) { output.writeUInt32(9, satelliteCount); }
    if (timestamp != 0L) { output.writeUInt64(10, timestamp); }
    if (Float.floatToIntBits(horizontalAccuracy) != Float.floatToIntBits(0F)) { output.writeFloat(11, horizontalAccuracy); }
    if (Float.floatToIntBits(verticalAccuracy) != Float.floatToIntBits(0F)) { output.writeFloat(12, verticalAccuracy); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (gpsLevel != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, gpsLevel); }
    // Each double costs one tag byte plus eight fixed bytes, so a nonzero latitude adds 9 to the
    // size.
    if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0D)) { size += CodedOutputByteBufferNano.computeDoubleSize(2, latitude); }
    if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(0D)) { size += CodedOutputByteBufferNano.computeDoubleSize(3, longitude); }
    if (Double.doubleToLongBits(altitude) != Double.doubleToLongBits(0D)) { size += CodedOutputByteBufferNano.computeDoubleSize(4, altitude); }
    // A float costs a tag byte plus four fixed bytes, so a nonzero accuracy adds 5 to the size.
    if (Float.floatToIntBits(accuracy) != Float.floatToIntBits(0F)) { size += CodedOutputByteBufferNano.computeFloatSize(5, accuracy); }
    if (locationTime != 0L) { size += CodedOutputByteBufferNano.computeUInt64Size(6, locationTime); }
    if (Float.floatToIntBits(speed) != Float.floatToIntBits(0F)) { size += CodedOutputByteBufferNano.computeFloatSize(7, speed); }
    if (Float.floatToIntBits(bearing) != Float.floatToIntBits(0F)) { size += CodedOutputByteBufferNano.computeFloatSize(8, bearing); }
    if (satelliteCount != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(9, satelliteCount); }
    if (timestamp != 0L) { size += CodedOutputByteBufferNano.computeUInt64Size(10, timestamp); }
    if (Float.floatToIntBits(horizontalAccuracy) != Float.floatToIntBits(0F)) { size += CodedOutputByteBufferNano.computeFloatSize(11, horizontalAccuracy); }
    if (Float.floatToIntBits(verticalAccuracy) != Float.floatToIntBits(0F)) { size += CodedOutputByteBufferNano.computeFloatSize(12, verticalAccuracy); }
    return size;
  }

  @Override
  public Profile2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { gpsLevel = input.readUInt32(); break; }
        // Tag 17 is (2 << 3) | 1, field 2 with the 64-bit fixed wire type, so it is read as a
        // double.
        case 17: { latitude = input.readDouble(); break; }
        case 25: { longitude = input.readDouble(); break; }
        case 33: { altitude = input.readDouble(); break; }
        // Tag 45 is (5 << 3) | 5, field 5 with the 32-bit fixed wire type used for floats.
        case 45: { accuracy = input.readFloat(); break; }
        // Tag 48 is (6 << 3) | 0, a varint, read as an unsigned 64-bit value into a signed long.
        case 48: { locationTime = input.readUInt64(); break; }
        case 61: { speed = input.readFloat(); break; }
        case 69: { bearing = input.readFloat(); break; }
        case 72: { satelliteCount = input.readUInt32(); break; }
        case 80: { timestamp = input.readUInt64(); break; }
        case 93: { horizontalAccuracy = input.readFloat(); break; }
        case 101: { verticalAccuracy = input.readFloat(); break; }
        default:
          // A tag whose wire type differs from the expected one, such as 16 for field 2, lands
          // here and is kept as unknown data rather than decoded.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
