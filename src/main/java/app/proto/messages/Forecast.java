/*
 * Defines a weather forecast message and a ForecastList wrapper holding a repeated list of them,
 * each with hand-written protobuf nano serialization. Callers fill the public fields; serializing
 * asks computeSerializedSize for the length, then calls writeTo, and parsing runs mergeFrom, which
 * overwrites each field as its tag arrives. Fields left at their default (empty string or zero)
 * are not written, so writeTo and computeSerializedSize must test the same conditions or a nested
 * message's length prefix will not match its bytes. Tags that are not handled are kept in
 * unknownFieldData and written back by super.writeTo.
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
public final class Forecast extends ExtendableMessageNano<Forecast> {

  /**
   * Shared zero-length array, created on first use; the volatile field plus the second null check
   * inside the lock let only one instance be published.
   */
  private static volatile Forecast[] _emptyArray;

  public static Forecast[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Forecast[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Holds Forecast entries as repeated field 1; null slots in items are skipped by both writeTo
   * and computeSerializedSize.
   */
  public static final class ForecastList extends ExtendableMessageNano<ForecastList> {

    private static volatile ForecastList[] _emptyArray;

    public static ForecastList[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new ForecastList[0]; }
        }
      }
      return _emptyArray;
    }

    public Forecast[] items;

    public ForecastList() {
      clear();
    }

    public ForecastList clear() {
      // Resets to the shared empty array rather than null, so a later parse appends to zero
      // elements.
      items = Forecast.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          if (items[i] != null) { output.writeMessage(1, items[i]); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          if (items[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, items[i]); }
        }
      }
      return size;
    }

    @Override
    public ForecastList mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is field 1 with wire type 2 (length-delimited): 1 * 8 + 2.
          case 10: {
            // Counts the tag-10 entries that sit back to back from here without consuming them, so
            // the array grows once per run, not once per item.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            // New items are appended after the existing ones; with 2 items held and a run of 3
            // entries, the array becomes 5 long and slots 0 and 1 keep the old items.
            int i = items == null ? 0 : items.length;
            Forecast[] newArray = new Forecast[i + arrayLength];
            if (i != 0) { System.arraycopy(items, 0, newArray, 0, i); }
            // Every entry but the last is followed by the next entry's tag, which readTag consumes
            // here; the tag after the last entry is left for the outer loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Forecast();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Forecast();
            input.readMessage(newArray[i]);
            items = newArray;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public String date;
  public String day;
  public String highTemperature;
  public String lowTemperature;
  public String imageText;
  public int weatherCode;

  public Forecast() {
    clear();
  }

  public Forecast clear() {
    date = "";
    day = "";
    highTemperature = "";
    lowTemperature = "";
    imageText = "";
    weatherCode = 0;
    unknownFieldData = null;
    // -1 marks the size as not yet computed, so the next size query recomputes it.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (date != null && !date.equals("")) { output.writeString(1, date); }
    if (day != null && !day.equals("")) { output.writeString(2, day); }
    if (highTemperature != null && !highTemperature.equals("")) { output.writeString(3, highTemperature); }
    if (lowTemperature != null && !lowTemperature.equals("")) { output.writeString(4, lowTemperature); }
    if (imageText != null && !imageText.equals("")) { output.writeString(5, imageText); }
    if (weatherCode != 0) { output.writeUInt32(6, weatherCode); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (date != null && !date.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, date); }
    if (day != null && !day.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, day); }
    if (highTemperature != null && !highTemperature.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, highTemperature); }
    if (lowTemperature != null && !lowTemperature.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, lowTemperature); }
    if (imageText != null && !imageText.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, imageText); }
    if (weatherCode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(6, weatherCode); }
    return size;
  }

  @Override
  public Forecast mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tags 10, 18, 26, 34 and 42 are fields 1 to 5 as length-delimited strings; 48 is field 6
        // as a varint (6 * 8 + 0).
        case 10: { date = input.readString(); break; }
        case 18: { day = input.readString(); break; }
        case 26: { highTemperature = input.readString(); break; }
        case 34: { lowTemperature = input.readString(); break; }
        case 42: { imageText = input.readString(); break; }
        case 48: { weatherCode = input.readUInt32(); break; }
        default:
          // storeUnknownField returns false for an end-group tag, which ends this message's parse.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
