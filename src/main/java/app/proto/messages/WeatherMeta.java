/*
 * Holds three strings, a city, a location and a publication time, as protobuf fields 1 to 3.
 * writeTo and computeSerializedSize skip null or empty values under matching tests, and mergeFrom
 * reads the values back by tag.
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
public final class WeatherMeta extends ExtendableMessageNano<WeatherMeta> {

  private static volatile WeatherMeta[] _emptyArray;

  /**
   * Returns one shared zero-length array, created lazily under the library's lock.
   */
  public static WeatherMeta[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new WeatherMeta[0]; }
      }
    }
    return _emptyArray;
  }

  public String city;
  public String location;
  public String pubTime;

  public WeatherMeta() {
    clear();
  }

  public WeatherMeta clear() {
    city = "";
    location = "";
    pubTime = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Because empty strings are omitted, a cleared instance writes nothing except any stored
    // unknown fields.
    if (city != null && !city.equals("")) { output.writeString(1, city); }
    if (location != null && !location.equals("")) { output.writeString(2, location); }
    if (pubTime != null && !pubTime.equals("")) { output.writeString(3, pubTime); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (city != null && !city.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, city); }
    if (location != null && !location.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, location); }
    if (pubTime != null && !pubTime.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, pubTime); }
    return size;
  }

  @Override
  public WeatherMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2; for example, 3*8+2 = 26. A
      // repeated tag overwrites the earlier string.
      switch (tag) {
        case 0:
          return this;
        case 10: { city = input.readString(); break; }
        case 18: { location = input.readString(); break; }
        case 26: { pubTime = input.readString(); break; }
        default:
          // Tags for other fields are stored in unknownFieldData and written back by
          // super.writeTo. A false return stops the parse.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
