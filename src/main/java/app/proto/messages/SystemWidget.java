/*
 * Describes an item as a position, a flag and a numeric id on fields 3 to 5, and a nested Layout
 * that holds a list of items as repeated field 1, in the protobuf nano wire format. Settings and
 * Builder extend Layout without adding anything, so all three encode and parse alike and differ
 * only in type. Layout's list starts as the shared empty array, null slots are skipped on write
 * and size, and parsing appends each run of field-1 entries to the list.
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
public final class SystemWidget extends ExtendableMessageNano<SystemWidget> {

  /**
   * Adds no fields or overrides, so a Settings reads and writes exactly as a Layout; clear and
   * mergeFrom still return it typed as Layout.
   */
  public static class Settings extends Layout {
  }

  /**
   * Adds nothing either, so bytes written from a Builder parse unchanged into a Settings or a
   * Layout.
   */
  public static final class Builder extends Settings {
  }

  /**
   * Zero-length array shared by all callers and used as Layout's starting list; volatile so the
   * double-checked lock publishes it fully.
   */
  private static volatile SystemWidget[] _emptyArray;

  public static SystemWidget[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new SystemWidget[0]; }
      }
    }
    return _emptyArray;
  }


  /** The widget layout; the callers hold it as Layout, Settings (the device copy) or Builder (the envelope payload). */
  public static class Layout extends ExtendableMessageNano<Layout> {

    private static volatile Layout[] _emptyArray;

    public static Layout[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Layout[0]; }
        }
      }
      return _emptyArray;
    }

    public SystemWidget[] items;

    public Layout() {
      clear();
    }

    public Layout clear() {
      items = SystemWidget.emptyArray();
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
    public Layout mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Counts the field-1 entries that follow in a row; with 2 items held and 2 in a row,
            // newArray gets 4 slots.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = items == null ? 0 : items.length;
            SystemWidget[] newArray = new SystemWidget[i + arrayLength];
            if (i != 0) { System.arraycopy(items, 0, newArray, 0, i); }
            // All but the last entry are followed by readTag to consume the next tag 10; the last
            // is read below without it, so the outer readTag sees the tag after the run.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SystemWidget();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new SystemWidget();
            input.readMessage(newArray[i]);
            // items is replaced only after every read succeeds, so a failed read keeps the old
            // array.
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


  public int position;
  public boolean enabled;
  public int id;

  public SystemWidget() {
    clear();
  }

  public SystemWidget clear() {
    position = 0;
    enabled = false;
    id = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Field numbers start at 3 (tags 24, 32 and 40). Fields 1 and 2 are not read here, so parsing
    // hands them to storeUnknownField, and super.writeTo writes them back.
    if (position != 0) { output.writeUInt32(3, position); }
    if (enabled) { output.writeBool(4, enabled); }
    if (id != 0) { output.writeUInt32(5, id); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (position != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, position); }
    if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(4, enabled); }
    if (id != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, id); }
    return size;
  }

  @Override
  public SystemWidget mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 24 is field 3 as a varint (3 << 3 | 0); 32 and 40 are fields 4 and 5.
        case 24: { position = input.readUInt32(); break; }
        case 32: { enabled = input.readBool(); break; }
        case 40: { id = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
