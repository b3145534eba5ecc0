/*
 * Describes one entry as an order number, a flag and a string in the protobuf nano wire format,
 * with a nested Group that carries entries as repeated field 1. Each entry writes only fields off
 * their default, with an empty or null string left out. Group's list starts as StockEntry's shared
 * empty array; writing and sizing skip null slots, and parsing appends each run of field-1 entries
 * to the list already held.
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
public final class StockEntry extends ExtendableMessageNano<StockEntry> {

  /**
   * Zero-length array shared by all callers and used as Group's starting list; volatile so the
   * double-checked lock publishes it fully.
   */
  private static volatile StockEntry[] _emptyArray;

  public static StockEntry[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new StockEntry[0]; }
      }
    }
    return _emptyArray;
  }

  public static final class Group extends ExtendableMessageNano<Group> {

    private static volatile Group[] _emptyArray;

    public static Group[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Group[0]; }
        }
      }
      return _emptyArray;
    }

    public StockEntry[] entries;

    public Group() {
      clear();
    }

    public Group clear() {
      entries = StockEntry.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Null slots are skipped here and in computeSerializedSize alike, so both agree on what is
      // written.
      if (entries != null && entries.length > 0) {
        for (int i = 0; i < entries.length; i++) {
          if (entries[i] != null) { output.writeMessage(1, entries[i]); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (entries != null && entries.length > 0) {
        for (int i = 0; i < entries.length; i++) {
          if (entries[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, entries[i]); }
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
            // Counts the field-1 entries that follow in a row; with no entries held and 4 in a
            // row, newArray gets 4 slots.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = entries == null ? 0 : entries.length;
            StockEntry[] newArray = new StockEntry[i + arrayLength];
            if (i != 0) { System.arraycopy(entries, 0, newArray, 0, i); }
            // Each entry but the last is followed by readTag to consume the next tag 10; the last
            // is read below without it, so the outer readTag sees the tag after the run. In the
            // example, slots 0 to 2 loop and slot 3 is read last.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new StockEntry();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new StockEntry();
            input.readMessage(newArray[i]);
            // entries is replaced only after every read succeeds, so a failed read leaves the old
            // array.
            entries = newArray;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public int order;
  public boolean enabled;
  public String symbol;

  public StockEntry() {
    clear();
  }

  public StockEntry clear() {
    order = 0;
    enabled = false;
    // Defaults to the empty string rather than null, so writeTo's equals check never runs on null
    // for a cleared entry.
    symbol = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (order != 0) { output.writeUInt32(1, order); }
    if (enabled) { output.writeBool(2, enabled); }
    // The string goes out as a length prefix and its UTF-8 bytes; computeSerializedSize uses the
    // same null and empty test so the sizes agree.
    if (symbol != null && !symbol.equals("")) { output.writeString(3, symbol); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (order != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, order); }
    if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(2, enabled); }
    if (symbol != null && !symbol.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, symbol); }
    return size;
  }

  @Override
  public StockEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { order = input.readUInt32(); break; }
        case 16: { enabled = input.readBool(); break; }
        // Tag 26 is field 3 as length-delimited (3 << 3 | 2 = 26).
        case 26: { symbol = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
