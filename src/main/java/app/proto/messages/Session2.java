/*
 * Session2 is a message with two flags (fields 1 and 2), a Timing.Window (field 3) and a
 * SessionSlot.SessionOptions list (field 4). The window carries a 64-bit start time, a
 * TimeZoneInfo detail message, a repeated list of DayStatus entries, a day count and a seconds
 * value, with getter views over them; SessionOptions holds repeated SessionSlot type/value pairs.
 * A nested message is created the first time its field is seen and merged into on each later
 * occurrence, while repeated fields append each run of entries to their arrays. Timing, Options
 * and Options.SessionOptions declare no fields and pass any content through as unknown data.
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
public final class Session2 extends ExtendableMessageNano<Session2> {

  /**
   * Shared empty array, created lazily under the library-wide lock.
   */
  private static volatile Session2[] _emptyArray;

  public static Session2[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Session2[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * A per-day entry: an unsigned type at field 1 and a predicted flag at field 2, both left out of
   * the output when 0 or false.
   */
  public static final class DayStatus extends ExtendableMessageNano<DayStatus> {

    private static volatile DayStatus[] _emptyArray;

    public static DayStatus[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new DayStatus[0]; }
        }
      }
      return _emptyArray;
    }

    public int type;
    public boolean predicted;

    /** The day's state (field 1) under the name the test screen reads it by. */
    public int getStatus() {
      return type;
    }

    public DayStatus() {
      clear();
    }

    public DayStatus clear() {
      type = 0;
      predicted = false;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) { output.writeUInt32(1, type); }
      // A false flag is not written, so false and absent read back alike.
      if (predicted) { output.writeBool(2, predicted); }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, type); }
      if (predicted) { size += CodedOutputByteBufferNano.computeBoolSize(2, predicted); }
      return size;
    }

    @Override
    public DayStatus mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: { type = input.readUInt32(); break; }
          // readBool yields true for any non-zero varint.
          case 16: { predicted = input.readBool(); break; }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  /**
   * A type/value pair of unsigned integers; it is also the element type of the nested
   * SessionOptions list, which is the type of Session2.options.
   */
  public static final class SessionSlot extends ExtendableMessageNano<SessionSlot> {

    private static volatile SessionSlot[] _emptyArray;

    public static SessionSlot[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new SessionSlot[0]; }
        }
      }
      return _emptyArray;
    }

    /**
     * Holds the repeated slots at field 1; a different type from Options.SessionOptions, which has
     * no fields.
     */
    public static final class SessionOptions extends ExtendableMessageNano<SessionOptions> {

      private static volatile SessionOptions[] _emptyArray;

      public static SessionOptions[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) { _emptyArray = new SessionOptions[0]; }
          }
        }
        return _emptyArray;
      }

      public Session2.SessionSlot[] items;

      public SessionOptions() {
        clear();
      }

      public SessionOptions clear() {
        // Cleared to the shared empty array rather than null, so merging and writing start from an
        // empty list.
        items = Session2.SessionSlot.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (items != null && items.length > 0) {
          for (int i = 0; i < items.length; i++) {
            // Each non-null slot becomes one tag-10 entry; null slots are dropped from the output.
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
      public SessionOptions mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 10: {
              // Counts the run of consecutive tag-10 entries from the current one, without moving
              // the read position.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
              // Appends: 1 existing slot plus a run of 2 gives an array of 3 that keeps the first
              // slot.
              int i = items == null ? 0 : items.length;
              Session2.SessionSlot[] newArray = new Session2.SessionSlot[i + arrayLength];
              if (i != 0) { System.arraycopy(items, 0, newArray, 0, i); }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Session2.SessionSlot();
                input.readMessage(newArray[i]);
                // Reads the following tag 10 between entries; the last entry is followed by no
                // read, which leaves the next tag for the outer loop.
                input.readTag();
              }
              newArray[i] = new Session2.SessionSlot();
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
     * Both are uint32 on the wire and are omitted when 0.
     */
    public int type;
    public int value;

    public SessionSlot() {
      clear();
    }

    public SessionSlot clear() {
      type = 0;
      value = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) { output.writeUInt32(1, type); }
      if (value != 0) { output.writeUInt32(2, value); }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, type); }
      if (value != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, value); }
      return size;
    }

    @Override
    public SessionSlot mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: { type = input.readUInt32(); break; }
          case 16: { value = input.readUInt32(); break; }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  /**
   * Has no fields of its own; it encloses Window and returns any input it parses as unknown data.
   */
  public static final class Timing extends ExtendableMessageNano<Timing> {

    private static volatile Timing[] _emptyArray;

    public static Timing[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Timing[0]; }
        }
      }
      return _emptyArray;
    }

    /**
     * A calendar range: start time (1), detail message (2), repeated day statuses (3), day count
     * (4) and seconds (5).
     */
    public static final class Window extends ExtendableMessageNano<Window> {

      private static volatile Window[] _emptyArray;

      public static Window[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) { _emptyArray = new Window[0]; }
          }
        }
        return _emptyArray;
      }

      /**
       * Read with readUInt64 into a signed long, and written only when non-zero.
       */
      public long startTime;
      /**
       * Null until field 2 is read or set; while null the field is not written.
       */
      public TimeZoneInfo detail;
      public Session2.DayStatus[] events;
      public int dayCount;
      /**
       * Held as a signed int from a uint32 read; getLastTime gives its unsigned value.
       */
      public int dateSeconds;

      /** Start of the latest recorded period in seconds (field 5), as read by the test screen. */
      public long getLastTime() {
        // Masking with 0xFFFFFFFF drops sign extension: a stored -2 becomes 4294967294, while 1000
        // stays 1000.
        return dateSeconds & 0xFFFFFFFFL;
      }

      /** Length in days of the latest recorded period (field 4). */
      public int getDurationDays() {
        // Returns the raw field with no unit conversion.
        return dayCount;
      }

      /** One status a day from startTime on (field 3). */
      public Session2.DayStatus[] getList() {
        // Returns the message's own array, so changes to its elements change this message.
        return events;
      }

      public Window() {
        clear();
      }

      public Window clear() {
        startTime = 0;
        // Reset to null rather than to an empty instance, so the field is dropped from output
        // until it is set again.
        detail = null;
        events = Session2.DayStatus.emptyArray();
        dayCount = 0;
        dateSeconds = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (startTime != 0) { output.writeUInt64(1, startTime); }
        // A present but empty detail still writes its tag and a zero length, so null and empty
        // differ on the wire.
        if (detail != null) { output.writeMessage(2, detail); }
        if (events != null && events.length > 0) {
          for (int i = 0; i < events.length; i++) {
            if (events[i] != null) { output.writeMessage(3, events[i]); }
          }
        }
        if (dayCount != 0) { output.writeUInt32(4, dayCount); }
        if (dateSeconds != 0) { output.writeUInt32(5, dateSeconds); }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (startTime != 0) { size += CodedOutputByteBufferNano.computeUInt64Size(1, startTime); }
        // Kept in step with writeTo so that the size used for this window's own length prefix is
        // right.
        if (detail != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, detail); }
        if (events != null && events.length > 0) {
          for (int i = 0; i < events.length; i++) {
            if (events[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, events[i]); }
          }
        }
        if (dayCount != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, dayCount); }
        if (dateSeconds != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, dateSeconds); }
        return size;
      }

      @Override
      public Window mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 8: { startTime = input.readUInt64(); break; }
            case 18: {
              // Creates the nested message on first sight; a second field-2 entry merges into the
              // same instance, so it overwrites only the fields it carries.
              if (detail == null) { detail = new TimeZoneInfo(); }
              input.readMessage(detail);
              break;
            }
            case 26: {
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
              // Appends: with 4 existing events and a run of 3, the result has 7 entries.
              int i = events == null ? 0 : events.length;
              Session2.DayStatus[] newArray = new Session2.DayStatus[i + arrayLength];
              if (i != 0) { System.arraycopy(events, 0, newArray, 0, i); }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Session2.DayStatus();
                input.readMessage(newArray[i]);
                // Consumes the next tag 26 between entries of the run.
                input.readTag();
              }
              // The last entry of the run is read without a following readTag; the outer loop
              // reads the next tag.
              newArray[i] = new Session2.DayStatus();
              input.readMessage(newArray[i]);
              events = newArray;
              break;
            }
            case 32: { dayCount = input.readUInt32(); break; }
            case 40: { dateSeconds = input.readUInt32(); break; }
            default:
              if (!storeUnknownField(input, tag)) { return this; }
              break;
          }
        }
      }
    }


    public Timing() {
      clear();
    }

    public Timing clear() {
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    @Override
    public Timing mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            // Tags are stored as unknown data; false stops the parse.
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  /**
   * A field-less message whose nested SessionOptions is also field-less; both differ from
   * SessionSlot.SessionOptions, the type used by Session2.options.
   */
  public static final class Options extends ExtendableMessageNano<Options> {

    private static volatile Options[] _emptyArray;

    public static Options[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Options[0]; }
        }
      }
      return _emptyArray;
    }

    /**
     * Field-less; it parses everything into unknown field data and writes it back through the
     * superclass.
     */
    public static final class SessionOptions extends ExtendableMessageNano<SessionOptions> {

      private static volatile SessionOptions[] _emptyArray;

      public static SessionOptions[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) { _emptyArray = new SessionOptions[0]; }
          }
        }
        return _emptyArray;
      }


      public SessionOptions() {
        clear();
      }

      public SessionOptions clear() {
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
      }

      @Override
      public SessionOptions mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default:
              // Any tag is stored as unknown data, and a false result ends the parse.
              if (!storeUnknownField(input, tag)) { return this; }
              break;
          }
        }
      }
    }


    public Options() {
      clear();
    }

    public Options clear() {
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    @Override
    public Options mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  /**
   * Fields 1 and 2, written only when true.
   */
  public boolean enabled;
  public boolean hasCycle;
  /**
   * Field 3; null means absent and writes nothing.
   */
  public Session2.Timing.Window window;
  /**
   * Field 4, typed as SessionSlot.SessionOptions (the type with a repeated slot list).
   */
  public Session2.SessionSlot.SessionOptions options;

  /** The calendar window (field 3) under the name the test screen reads it by. */
  public Session2.Timing.Window getDataList() {
    // Returns the window itself, or null when field 3 was never read or set.
    return window;
  }

  public Session2() {
    clear();
  }

  public Session2 clear() {
    enabled = false;
    hasCycle = false;
    // Nested messages are cleared to null, not to empty instances, so they are left out of output
    // until set.
    window = null;
    options = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (enabled) { output.writeBool(1, enabled); }
    if (hasCycle) { output.writeBool(2, hasCycle); }
    // The window is written with a length prefix taken from its own serialized size, so its
    // writeTo and computeSerializedSize must agree.
    if (window != null) { output.writeMessage(3, window); }
    if (options != null) { output.writeMessage(4, options); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(1, enabled); }
    if (hasCycle) { size += CodedOutputByteBufferNano.computeBoolSize(2, hasCycle); }
    // Mirrors the checks in writeTo, so this size matches the bytes written.
    if (window != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, window); }
    if (options != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, options); }
    return size;
  }

  @Override
  public Session2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { enabled = input.readBool(); break; }
        case 16: { hasCycle = input.readBool(); break; }
        case 26: {
          // Merges into an existing window rather than replacing it: if an earlier entry set
          // startTime and a later one carries only dayCount, both remain, and events from both
          // entries are appended.
          if (window == null) { window = new Session2.Timing.Window(); }
          input.readMessage(window);
          break;
        }
        case 34: {
          // Same create-then-merge rule for options; slot lists from several field-4 entries are
          // joined in order.
          if (options == null) { options = new Session2.SessionSlot.SessionOptions(); }
          input.readMessage(options);
          break;
        }
        default:
          // Unknown tags are kept as unknown data; a false result stops the parse.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
