/*
 * Carries calendar events in protobuf wire format through javanano. CalendarProto is one event
 * with text fields, start and end seconds, an all-day flag and an optional Recurrence, and Items
 * wraps a repeated list of events. Writing and size counting go through the same non-default
 * fields in the same order, and parsing reads tags until the input ends. Recurrence accepts its
 * week days both as separate varint entries and as one packed block, but writes them only in the
 * separate form.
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
public final class CalendarProto extends ExtendableMessageNano<CalendarProto> {

  private static volatile CalendarProto[] _emptyArray;

  public static CalendarProto[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new CalendarProto[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * List wrapper: every event travels as one field-1 message.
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

    public CalendarProto[] events;

    public Items() {
      clear();
    }

    public Items clear() {
      // Starts at the shared empty array, so a fresh Items serializes to zero bytes.
      events = CalendarProto.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Events go out one field-1 message each, in array order; null slots are skipped, so the
      // count read back can be smaller than the array length.
      if (events != null && events.length > 0) {
        for (int i = 0; i < events.length; i++) {
          if (events[i] != null) { output.writeMessage(1, events[i]); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (events != null && events.length > 0) {
        for (int i = 0; i < events.length; i++) {
          if (events[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, events[i]); }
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
          // Reads a run of consecutive tag-10 events at once: the library counts them and rewinds,
          // and the array is regrown to hold the old events plus the run.
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = events == null ? 0 : events.length;
            CalendarProto[] newArray = new CalendarProto[i + arrayLength];
            if (i != 0) { System.arraycopy(events, 0, newArray, 0, i); }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new CalendarProto();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new CalendarProto();
            input.readMessage(newArray[i]);
            events = newArray;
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
   * Repeat rule for an event: field 1 is a repeat type and field 2 a repeated list of unsigned day
   * values.
   */
  public static final class Recurrence extends ExtendableMessageNano<Recurrence> {

    private static volatile Recurrence[] _emptyArray;

    public static Recurrence[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Recurrence[0]; }
        }
      }
      return _emptyArray;
    }

    public int repeatType;
    public int[] weekDays;

    public Recurrence() {
      clear();
    }

    public Recurrence clear() {
      repeatType = 0;
      // Defaults to the library's shared empty int array, so a cleared Recurrence writes no day
      // entries.
      weekDays = WireFormatNano.EMPTY_INT_ARRAY;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (repeatType != 0) { output.writeUInt32(1, repeatType); }
      // Written unpacked: each day gets its own tag 16 plus a varint, so three days cost three tag
      // bytes.
      if (weekDays != null && weekDays.length > 0) {
        for (int i = 0; i < weekDays.length; i++) {
          output.writeUInt32(2, weekDays[i]);
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (repeatType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, repeatType); }
      if (weekDays != null && weekDays.length > 0) {
        for (int i = 0; i < weekDays.length; i++) {
          size += CodedOutputByteBufferNano.computeUInt32Size(2, weekDays[i]);
        }
      }
      return size;
    }

    @Override
    public Recurrence mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: { repeatType = input.readUInt32(); break; }
          // Tag 16 is field 2 as a single varint; a run of them is collected like repeated
          // messages, with readTag consuming the tag between entries.
          case 16: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
            int i = weekDays == null ? 0 : weekDays.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) { System.arraycopy(weekDays, 0, newArray, 0, i); }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readUInt32();
              input.readTag();
            }
            newArray[i] = input.readUInt32();
            weekDays = newArray;
            break;
          }
          // Tag 18 is the same field 2 in packed form: a length, then varints with no tags. The
          // block is read twice, once within the pushed limit to count values and once after
          // rewinding to store them; a 3-byte block holding 1, 3 and 5 gives arrayLength 3.
          case 18: {
            int limit = input.pushLimit(input.readRawVarint32());
            int arrayLength = 0;
            int startPos = input.getPosition();
            while (input.getBytesUntilLimit() > 0) {
              input.readUInt32();
              arrayLength++;
            }
            input.rewindToPosition(startPos);
            int i = weekDays == null ? 0 : weekDays.length;
            int[] newArray = new int[i + arrayLength];
            if (i != 0) { System.arraycopy(weekDays, 0, newArray, 0, i); }
            // No readTag here, because packed values carry no tags between them.
            for (; i < newArray.length; i++) {
              newArray[i] = input.readUInt32();
            }
            weekDays = newArray;
            // Restores the outer limit so reading continues after the packed block.
            input.popLimit(limit);
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public String title;
  public String description;
  public String location;
  /**
   * Start and end are sent as uint32 varints; a value above 2^31 - 1 shows as negative in this int
   * and still encodes in five bytes.
   */
  public int startSeconds;
  public int endSeconds;
  public boolean allDay;
  public CalendarProto.Recurrence repeat;

  public CalendarProto() {
    clear();
  }

  public CalendarProto clear() {
    title = "";
    description = "";
    location = "";
    startSeconds = 0;
    endSeconds = 0;
    allDay = false;
    repeat = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (title != null && !title.equals("")) { output.writeString(1, title); }
    if (description != null && !description.equals("")) { output.writeString(2, description); }
    if (location != null && !location.equals("")) { output.writeString(3, location); }
    if (startSeconds != 0) { output.writeUInt32(4, startSeconds); }
    if (endSeconds != 0) { output.writeUInt32(5, endSeconds); }
    // allDay is written only when true, so false and absent read back the same.
    if (allDay) { output.writeBool(6, allDay); }
    if (repeat != null) { output.writeMessage(7, repeat); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (title != null && !title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, title); }
    if (description != null && !description.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, description); }
    if (location != null && !location.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, location); }
    if (startSeconds != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, startSeconds); }
    if (endSeconds != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, endSeconds); }
    if (allDay) { size += CodedOutputByteBufferNano.computeBoolSize(6, allDay); }
    if (repeat != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, repeat); }
    return size;
  }

  @Override
  public CalendarProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: { title = input.readString(); break; }
        case 18: { description = input.readString(); break; }
        case 26: { location = input.readString(); break; }
        case 32: { startSeconds = input.readUInt32(); break; }
        case 40: { endSeconds = input.readUInt32(); break; }
        case 48: { allDay = input.readBool(); break; }
        // Tag 58 is field 7, length-delimited (7 << 3 | 2); a second occurrence merges into the
        // existing Recurrence, and its week days are appended to those already read.
        case 58: {
          if (repeat == null) { repeat = new CalendarProto.Recurrence(); }
          input.readMessage(repeat);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
