/*
 * Serializes a weather snapshot on fields 1 to 10. These are a meta message, an unsigned weather
 * code, five NamedValue readings, an alert list, a wind Reading and a float pressure. Message
 * fields are written only when non-null. On reading, each is created the first time its tag
 * appears and merged into afterwards. writeTo and computeSerializedSize test the fields in the
 * same order under the same conditions, because the cached size becomes the length prefix when
 * this message is nested.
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
public final class LatestWeather extends ExtendableMessageNano<LatestWeather> {

  private static volatile LatestWeather[] _emptyArray;

  public static LatestWeather[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new LatestWeather[0]; }
      }
    }
    return _emptyArray;
  }

  public WeatherMeta meta;
  public int weather;
  public NamedValue temperature;
  public NamedValue humidity;
  public NamedValue wind;
  public NamedValue uv;
  public NamedValue aqi;
  public AlertProto.Items alerts;
  public Reading windInfo;
  /**
   * pressure is the only fixed-width field. It uses wire type 5, so its tag is (10 << 3) | 5 = 85
   * and its value always takes 4 bytes.
   */
  public float pressure;

  public LatestWeather() {
    clear();
  }

  public LatestWeather clear() {
    meta = null;
    weather = 0;
    temperature = null;
    humidity = null;
    wind = null;
    uv = null;
    aqi = null;
    alerts = null;
    windInfo = null;
    pressure = 0F;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (meta != null) { output.writeMessage(1, meta); }
    if (weather != 0) { output.writeUInt32(2, weather); }
    if (temperature != null) { output.writeMessage(3, temperature); }
    if (humidity != null) { output.writeMessage(4, humidity); }
    if (wind != null) { output.writeMessage(5, wind); }
    if (uv != null) { output.writeMessage(6, uv); }
    if (aqi != null) { output.writeMessage(7, aqi); }
    if (alerts != null) { output.writeMessage(8, alerts); }
    if (windInfo != null) { output.writeMessage(9, windInfo); }
    // Comparing raw bits instead of using != means -0.0F is written while +0.0F is skipped. NaN is
    // also written, because its bits differ from those of zero.
    if (Float.floatToIntBits(pressure) != Float.floatToIntBits(0F)) { output.writeFloat(10, pressure); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (meta != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, meta); }
    if (weather != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, weather); }
    if (temperature != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, temperature); }
    if (humidity != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, humidity); }
    if (wind != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, wind); }
    if (uv != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, uv); }
    if (aqi != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, aqi); }
    if (alerts != null) { size += CodedOutputByteBufferNano.computeMessageSize(8, alerts); }
    if (windInfo != null) { size += CodedOutputByteBufferNano.computeMessageSize(9, windInfo); }
    // This test must stay in step with the bit test in writeTo. With pressure != 0F, -0.0F would
    // be skipped here but still written there, and the size would disagree with the bytes.
    if (Float.floatToIntBits(pressure) != Float.floatToIntBits(0F)) { size += CodedOutputByteBufferNano.computeFloatSize(10, pressure); }
    return size;
  }

  @Override
  public LatestWeather mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          // Merges rather than replaces, so if meta was set before mergeFrom or field 1 appears
          // twice, the result combines both.
          if (meta == null) { meta = new WeatherMeta(); }
          input.readMessage(meta);
          break;
        }
        case 16: { weather = input.readUInt32(); break; }
        // Tags 26 through 74 step by 8. They are fields 3 to 9, all length-delimited (wire type
        // 2); for example, (3 << 3) | 2 = 26.
        case 26: {
          if (temperature == null) { temperature = new NamedValue(); }
          input.readMessage(temperature);
          break;
        }
        case 34: {
          if (humidity == null) { humidity = new NamedValue(); }
          input.readMessage(humidity);
          break;
        }
        case 42: {
          if (wind == null) { wind = new NamedValue(); }
          input.readMessage(wind);
          break;
        }
        case 50: {
          if (uv == null) { uv = new NamedValue(); }
          input.readMessage(uv);
          break;
        }
        case 58: {
          if (aqi == null) { aqi = new NamedValue(); }
          input.readMessage(aqi);
          break;
        }
        case 66: {
          // alerts is one nested Items message, not a repeated field, so several field-8 entries
          // merge into a single Items.
          if (alerts == null) { alerts = new AlertProto.Items(); }
          input.readMessage(alerts);
          break;
        }
        case 74: {
          if (windInfo == null) { windInfo = new Reading(); }
          input.readMessage(windInfo);
          break;
        }
        case 85: { pressure = input.readFloat(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
