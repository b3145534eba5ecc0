/*
 * Encodes a WeatherMeta sub-message plus a list of entries, each entry bundling a NamedValue, two
 * Span values, a unit string and a SunriseSunset message, as nested javanano protobuf messages.
 * Range holds the list through the Items wrapper, which owns a repeated field 1 of Entry messages.
 * Writing and sizing recurse from Range through Items into each Entry, and parsing follows the
 * same nesting, creating sub-messages on demand. Each level keeps writeTo and
 * computeSerializedSize in step, so the length prefixes written for nested messages match their
 * bodies.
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
public final class Range extends ExtendableMessageNano<Range> {

  private static volatile Range[] _emptyArray;

  public static Range[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Range[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * One element of the list; Items nests inside it only as a Java class, and on the wire an Entry
   * has no list field of its own.
   */
  public static final class Entry extends ExtendableMessageNano<Entry> {

    private static volatile Entry[] _emptyArray;

    public static Entry[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Entry[0]; }
        }
      }
      return _emptyArray;
    }

    /**
     * Wraps a repeated Entry field so Range can hold the list as a single sub-message, field 2.
     */
    public static final class Items extends ExtendableMessageNano<Items> {

      private static volatile Items[] _emptyArray;

      public static Items[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) { _emptyArray = new Items[0]; }
          }
        }
        return _emptyArray;
      }

      /**
       * Never null after clear(), which sets the shared empty array; null elements are skipped
       * when writing and sizing.
       */
      public Range.Entry[] items;

      public Items() {
        clear();
      }

      public Items clear() {
        // The shared empty array avoids a per-instance allocation; mergeFrom copies into a fresh
        // array rather than writing into this one, so the shared array stays empty.
        items = Range.Entry.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each element is written as its own field-1 entry, not packed, so three entries give
        // three tag-length-body runs.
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
      public Items mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 10: {
              // Counts how many tag-10 fields follow back to back, this one included, and leaves
              // the input at the start of this first one's body, so the array can grow once for
              // the whole run.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
              int i = items == null ? 0 : items.length;
              Range.Entry[] newArray = new Range.Entry[i + arrayLength];
              // Existing items are kept and parsing appends: with 2 items already held and a run
              // of 3, newArray has length 5, slots 0 and 1 are copied, and slots 2 to 4 are
              // filled.
              if (i != 0) { System.arraycopy(items, 0, newArray, 0, i); }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Range.Entry();
                input.readMessage(newArray[i]);
                // Between elements this consumes the next tag 10, which the count already covered;
                // the last element is read after the loop without consuming a tag, so the outer
                // readTag sees whatever follows the run.
                input.readTag();
              }
              newArray[i] = new Range.Entry();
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

    /**
     * Sub-message fields stay null until set or parsed, and null ones are not written.
     */
    public NamedValue aqi;
    public Span weather;
    public Span temperature;
    public String temperatureUnit;
    public SunriseSunset sun;

    public Entry() {
      clear();
    }

    public Entry clear() {
      aqi = null;
      weather = null;
      temperature = null;
      temperatureUnit = "";
      sun = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (aqi != null) { output.writeMessage(1, aqi); }
      if (weather != null) { output.writeMessage(2, weather); }
      if (temperature != null) { output.writeMessage(3, temperature); }
      if (temperatureUnit != null && !temperatureUnit.equals("")) { output.writeString(4, temperatureUnit); }
      if (sun != null) { output.writeMessage(5, sun); }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (aqi != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, aqi); }
      if (weather != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, weather); }
      if (temperature != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, temperature); }
      if (temperatureUnit != null && !temperatureUnit.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, temperatureUnit); }
      if (sun != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, sun); }
      return size;
    }

    @Override
    public Entry mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (aqi == null) { aqi = new NamedValue(); }
            input.readMessage(aqi);
            break;
          }
          case 18: {
            if (weather == null) { weather = new Span(); }
            input.readMessage(weather);
            break;
          }
          case 26: {
            if (temperature == null) { temperature = new Span(); }
            input.readMessage(temperature);
            break;
          }
          // Tag 34 is (4 << 3) | 2, the length-delimited string field 4.
          case 34: { temperatureUnit = input.readString(); break; }
          case 42: {
            if (sun == null) { sun = new SunriseSunset(); }
            input.readMessage(sun);
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public WeatherMeta meta;
  /**
   * Held through the Items wrapper, so the entry list travels as one length-prefixed field 2
   * inside Range.
   */
  public Range.Entry.Items entries;

  public Range() {
    clear();
  }

  public Range clear() {
    meta = null;
    entries = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (meta != null) { output.writeMessage(1, meta); }
    if (entries != null) { output.writeMessage(2, entries); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (meta != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, meta); }
    if (entries != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, entries); }
    return size;
  }

  @Override
  public Range mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          if (meta == null) { meta = new WeatherMeta(); }
          input.readMessage(meta);
          break;
        }
        case 18: {
          // Reuses an existing Items, so a second field-2 occurrence appends its entries to those
          // already parsed.
          if (entries == null) { entries = new Range.Entry.Items(); }
          input.readMessage(entries);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
