/*
 * Carries a weather report as a protobuf message in fields 1 to 8: an OtherPair title, five text
 * fields, a nested Forecast.ForecastList and a numeric weather code. clear() resets the strings to
 * empty and the messages to null. writeTo and computeSerializedSize skip the same default values.
 * mergeFrom maps each tag back to its field, overwriting text and numbers and merging nested
 * messages into existing instances.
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
public final class WeatherInfo extends ExtendableMessageNano<WeatherInfo> {

  private static volatile WeatherInfo[] _emptyArray;

  /**
   * Lazily builds one shared zero-length array, double-checked under InternalNano.LAZY_INIT_LOCK
   * with a volatile field so that only one instance is published.
   */
  public static WeatherInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new WeatherInfo[0]; }
      }
    }
    return _emptyArray;
  }

  public OtherPair title;
  public String currentWeather;
  public String description;
  public String highTemperature;
  public String lowTemperature;
  public String icon;
  public Forecast.ForecastList forecast;
  public int weatherCode;

  public WeatherInfo() {
    clear();
  }

  public WeatherInfo clear() {
    title = null;
    currentWeather = "";
    description = "";
    highTemperature = "";
    lowTemperature = "";
    icon = "";
    forecast = null;
    weatherCode = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (title != null) { output.writeMessage(1, title); }
    // A string is written only when it is non-null and non-empty, so both null and "" read back as
    // "" in a fresh instance.
    if (currentWeather != null && !currentWeather.equals("")) { output.writeString(2, currentWeather); }
    if (description != null && !description.equals("")) { output.writeString(3, description); }
    if (highTemperature != null && !highTemperature.equals("")) { output.writeString(4, highTemperature); }
    if (lowTemperature != null && !lowTemperature.equals("")) { output.writeString(5, lowTemperature); }
    if (icon != null && !icon.equals("")) { output.writeString(6, icon); }
    if (forecast != null) { output.writeMessage(7, forecast); }
    if (weatherCode != 0) { output.writeUInt32(8, weatherCode); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (title != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, title); }
    if (currentWeather != null && !currentWeather.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, currentWeather); }
    if (description != null && !description.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, description); }
    if (highTemperature != null && !highTemperature.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, highTemperature); }
    if (lowTemperature != null && !lowTemperature.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, lowTemperature); }
    if (icon != null && !icon.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, icon); }
    if (forecast != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, forecast); }
    // Mirrors writeTo field for field. A nested WeatherInfo is written with this total as its
    // length prefix, so the two must agree.
    if (weatherCode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(8, weatherCode); }
    return size;
  }

  @Override
  public WeatherInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // Each tag is the field number times 8 plus the wire type. Field 7 as a length-delimited
      // message (type 2) gives 7*8+2 = 58, and field 8 as a varint gives 64.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          if (title == null) { title = new OtherPair(); }
          input.readMessage(title);
          break;
        }
        case 18: { currentWeather = input.readString(); break; }
        case 26: { description = input.readString(); break; }
        case 34: { highTemperature = input.readString(); break; }
        case 42: { lowTemperature = input.readString(); break; }
        case 50: { icon = input.readString(); break; }
        case 58: {
          // A second field-7 entry merges into the existing forecast rather than replacing it. The
          // title at tag 10 works the same way.
          if (forecast == null) { forecast = new Forecast.ForecastList(); }
          input.readMessage(forecast);
          break;
        }
        case 64: { weatherCode = input.readUInt32(); break; }
        default:
          // Unrecognized tags are kept in unknownFieldData so that super.writeTo writes them out
          // again. If storeUnknownField returns false, the parse ends here.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
