/*
 * Describes one entry as a sort order, a numeric type and a flag in the protobuf nano wire format,
 * with a nested Payload that carries entries as repeated field 1. Payload's list starts as
 * SportItem's shared empty array; writing and sizing walk it in order, and parsing appends each
 * run of field-1 entries to what is already held. An entry writes only its non-default fields, so
 * a zeroed entry has no body, though Payload still writes its tag and a zero length for it.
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
public final class SportItem extends ExtendableMessageNano<SportItem> {

  /**
   * Zero-length array shared by all callers and used as Payload's starting list; volatile so the
   * double-checked lock publishes it fully.
   */
  private static volatile SportItem[] _emptyArray;

  public static SportItem[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new SportItem[0]; }
      }
    }
    return _emptyArray;
  }

  public static final class Payload extends ExtendableMessageNano<Payload> {

    private static volatile Payload[] _emptyArray;

    public static Payload[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Payload[0]; }
        }
      }
      return _emptyArray;
    }

    public SportItem[] items;

    public Payload() {
      clear();
    }

    public Payload clear() {
      items = SportItem.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Null slots are skipped here and in computeSerializedSize alike, so the count of entries on
      // the wire can be below items.length.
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
    public Payload mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Counts the field-1 entries that follow in a row; with 1 item held and 2 in a row,
            // newArray gets 3 slots.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = items == null ? 0 : items.length;
            SportItem[] newArray = new SportItem[i + arrayLength];
            if (i != 0) { System.arraycopy(items, 0, newArray, 0, i); }
            // All but the last entry are followed by readTag to consume the next tag 10; the last
            // is read below without it so the outer loop's readTag sees the tag after the run.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SportItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new SportItem();
            input.readMessage(newArray[i]);
            // items changes only after every read succeeds, so if readMessage throws, the old
            // array stays in place.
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

  public int sortOrder;
  public int sportType;
  public boolean aboveLabel;

  public SportItem() {
    clear();
  }

  public SportItem clear() {
    sortOrder = 0;
    sportType = 0;
    aboveLabel = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (sortOrder != 0) { output.writeUInt32(1, sortOrder); }
    if (sportType != 0) { output.writeUInt32(2, sportType); }
    // false is the default and is omitted; an absent field 3 reads back as false.
    if (aboveLabel) { output.writeBool(3, aboveLabel); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (sortOrder != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, sortOrder); }
    if (sportType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, sportType); }
    if (aboveLabel) { size += CodedOutputByteBufferNano.computeBoolSize(3, aboveLabel); }
    return size;
  }

  @Override
  public SportItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { sortOrder = input.readUInt32(); break; }
        case 16: { sportType = input.readUInt32(); break; }
        // Tag 24 is field 3 as a varint (3 << 3 | 0), read as a bool.
        case 24: { aboveLabel = input.readBool(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
