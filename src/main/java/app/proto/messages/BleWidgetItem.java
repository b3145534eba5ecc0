/*
 * Holds one widget entry as a javanano message and converts it to and from protobuf wire format.
 * writeTo emits each non-default field under its field number, and computeSerializedSize adds up
 * the same fields in the same order. mergeFrom reads tags back until the input ends. WidgetGoal is
 * a nested two-field message carried as field 6. Fields with zero, empty or null values are left
 * off the wire, so a reader sees them as defaults, and unrecognised fields read from the input are
 * kept for the superclass to write back out.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

/**
 * A watch protocol message (javanano). No .proto file came with the sources, so the fields are
 * those that the callers use, numbered in order of first use. A widget's values are read and written
 * under one name each: on the round screens group, type (the widget's table), code and sportType; on
 * the rectangular screens kind (1 small, 2 large), category (the table), code and subType; mask holds
 * the group modes or styles that take the widget.
 */
public final class BleWidgetItem extends ExtendableMessageNano<BleWidgetItem> {

  /**
   * Shared zero-length array, created on the first call to emptyArray; volatile so the
   * double-checked lock publishes it fully to other threads.
   */
  private static volatile BleWidgetItem[] _emptyArray;

  public static BleWidgetItem[] emptyArray() {
    // The unlocked test skips the lock once the array exists; the second test inside the lock
    // stops two racing threads from each building one.
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new BleWidgetItem[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Goal pair sent as field 6 of the item; type is field 1 and value field 2, both unsigned
   * varints.
   */
  public static final class WidgetGoal extends ExtendableMessageNano<WidgetGoal> {

    private static volatile WidgetGoal[] _emptyArray;

    public static WidgetGoal[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new WidgetGoal[0]; }
        }
      }
      return _emptyArray;
    }

    public int type;
    public int value;

    public WidgetGoal() {
      clear();
    }

    public WidgetGoal clear() {
      type = 0;
      value = 0;
      unknownFieldData = null;
      // A cachedSize of -1 marks the size as not yet computed, so the next size request after a
      // reset recounts the fields.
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
    public WidgetGoal mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 once the input is used up, which ends the loop.
          case 0:
            return this;
          // A tag packs field number and wire type as (number << 3) | type: 8 is field 1 as a
          // varint, 16 is field 2 as a varint.
          case 8: { type = input.readUInt32(); break; }
          case 16: { value = input.readUInt32(); break; }
          default:
            // Other tags are kept in unknownFieldData so super.writeTo can pass them on; parsing
            // stops early when storeUnknownField returns false.
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public int kind;
  public int code;
  public int subType;
  public int category;
  public int groupStyle;
  public BleWidgetItem.WidgetGoal goal;
  public String name;
  public int mask;
  public int type;
  public int id;
  public int group;
  public int sportType;

  public BleWidgetItem() {
    clear();
  }

  public BleWidgetItem clear() {
    kind = 0;
    code = 0;
    subType = 0;
    category = 0;
    groupStyle = 0;
    goal = null;
    name = "";
    mask = 0;
    type = 0;
    id = 0;
    group = 0;
    sportType = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Each field is written only when it differs from its default, in rising field-number order
    // matching computeSerializedSize; a zero kind, for example, costs no bytes.
    if (kind != 0) { output.writeUInt32(1, kind); }
    if (code != 0) { output.writeUInt32(2, code); }
    if (subType != 0) { output.writeUInt32(3, subType); }
    if (category != 0) { output.writeUInt32(4, category); }
    if (groupStyle != 0) { output.writeUInt32(5, groupStyle); }
    if (goal != null) { output.writeMessage(6, goal); }
    if (name != null && !name.equals("")) { output.writeString(7, name); }
    if (mask != 0) { output.writeUInt32(8, mask); }
    // Field numbers jump from 8 to 12 and from 13 to 15, so tags for fields 9 to 11 and 14 reach
    // the default branch of mergeFrom and survive only as unknown fields.
    if (type != 0) { output.writeUInt32(12, type); }
    if (id != 0) { output.writeUInt32(13, id); }
    if (group != 0) { output.writeUInt32(15, group); }
    if (sportType != 0) { output.writeUInt32(16, sportType); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Must count exactly the fields writeTo emits, or the length prefix written for this item
    // inside an enclosing message would disagree with its bytes.
    int size = super.computeSerializedSize();
    if (kind != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, kind); }
    if (code != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, code); }
    if (subType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, subType); }
    if (category != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, category); }
    if (groupStyle != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, groupStyle); }
    if (goal != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, goal); }
    if (name != null && !name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(7, name); }
    if (mask != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(8, mask); }
    if (type != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(12, type); }
    if (id != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(13, id); }
    if (group != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(15, group); }
    if (sportType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(16, sportType); }
    return size;
  }

  @Override
  public BleWidgetItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { kind = input.readUInt32(); break; }
        case 16: { code = input.readUInt32(); break; }
        case 24: { subType = input.readUInt32(); break; }
        case 32: { category = input.readUInt32(); break; }
        case 40: { groupStyle = input.readUInt32(); break; }
        // 50 is field 6 with wire type 2 (6 << 3 | 2). An existing goal is reused, so a second
        // field 6 in the input merges into it instead of replacing it.
        case 50: {
          if (goal == null) { goal = new BleWidgetItem.WidgetGoal(); }
          input.readMessage(goal);
          break;
        }
        case 58: { name = input.readString(); break; }
        case 64: { mask = input.readUInt32(); break; }
        case 96: { type = input.readUInt32(); break; }
        case 104: { id = input.readUInt32(); break; }
        case 120: { group = input.readUInt32(); break; }
        // Field 16 gives tag 128 (16 << 3 | 0), which needs two varint bytes on the wire, unlike
        // the one-byte tags of fields 1 to 15.
        case 128: { sportType = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
