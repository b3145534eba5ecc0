/*
 * Encodes a setting as a numeric type plus a flag in the protobuf nano wire format, and a nested
 * Group that carries a list of them as repeated field 1. Sizing, writing and parsing share one
 * rule: only fields off their default go on the wire, and parsing reads tags until the input ends,
 * keeping any tag it does not know.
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
public final class SettingItem extends ExtendableMessageNano<SettingItem> {

  /**
   * Zero-length array shared by every caller; it is volatile so the double-checked lock in
   * emptyArray publishes it fully to other threads.
   */
  private static volatile SettingItem[] _emptyArray;

  public static SettingItem[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new SettingItem[0]; }
      }
    }
    return _emptyArray;
  }

  public int type;
  public boolean value;

  public SettingItem() {
    clear();
  }

  public SettingItem clear() {
    type = 0;
    value = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Zero and false are the defaults and are omitted; a reader that finds neither field leaves
    // them at 0 and false, so nothing is lost.
    if (type != 0) { output.writeUInt32(1, type); }
    if (value) { output.writeBool(2, value); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Must test the same conditions as writeTo, since this size becomes the length prefix when the
    // item is nested in a Group.
    int size = super.computeSerializedSize();
    if (type != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, type); }
    if (value) { size += CodedOutputByteBufferNano.computeBoolSize(2, value); }
    return size;
  }

  @Override
  public SettingItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint (1 << 3 | 0) and tag 16 is field 2; a repeated tag
        // overwrites the earlier value.
        case 8: { type = input.readUInt32(); break; }
        case 16: { value = input.readBool(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }

  /**
   * The setting items the watch reports as one group (repeated field 1).
   */
  public static final class Group extends ExtendableMessageNano<Group> {

    public SettingItem[] items;

    public Group() {
      clear();
    }

    public Group clear() {
      items = SettingItem.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (items != null) {
        for (SettingItem item : items) {
          if (item != null) { output.writeMessage(1, item); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (items != null) {
        for (SettingItem item : items) {
          if (item != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, item); }
        }
      }
      return size;
    }

    @Override
    public Group mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Counts the field-1 entries that follow in a row so one array of the exact size is
            // built; with 2 items held and 3 in a row, next gets 5 slots.
            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = items == null ? 0 : items.length;
            SettingItem[] next = new SettingItem[i + count];
            if (i != 0) { System.arraycopy(items, 0, next, 0, i); }
            // Each entry but the last is followed by readTag to consume the next tag 10; the last
            // is read below without it, so the outer readTag sees whatever follows the run. In the
            // example, slots 2 and 3 go through this loop and slot 4 is read last.
            for (; i < next.length - 1; i++) {
              next[i] = new SettingItem();
              input.readMessage(next[i]);
              input.readTag();
            }
            next[i] = new SettingItem();
            input.readMessage(next[i]);
            items = next;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }
}
