/*
 * Encodes and decodes a label entry made of a boolean flag and an unsigned type. A nested Payload
 * holds a repeated list of such entries on field 1. Each class writes only non-default fields. It
 * computes a size that must match writeTo byte for byte, and it reads tags in a loop until tag 0
 * ends the input. Payload.clear shares the cached empty LabelItem array, and Payload.mergeFrom
 * appends to whatever items already holds.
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
public final class LabelItem extends ExtendableMessageNano<LabelItem> {

  private static volatile LabelItem[] _emptyArray;

  /**
   * Double-checked lazy init: the volatile field and the library-wide lock make every caller after
   * the first get the same zero-length array.
   */
  public static LabelItem[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new LabelItem[0]; }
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

    public LabelItem[] items;

    public Payload() {
      clear();
    }

    public Payload clear() {
      items = LabelItem.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Null slots are skipped. A list of three with one null writes two field-1 entries, and
      // computeSerializedSize skips the same slots so the two counts agree.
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
            // Counts how many field-1 entries follow back to back, this one included, without
            // consuming them. With 2 existing items and 3 adjacent entries, newArray gets 5 slots:
            // 2 copied and 3 read.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = items == null ? 0 : items.length;
            LabelItem[] newArray = new LabelItem[i + arrayLength];
            if (i != 0) { System.arraycopy(items, 0, newArray, 0, i); }
            // Every entry but the last is followed by a tag already known to be 10, so readTag
            // just consumes it. The last entry's trailing tag is left for the outer loop to
            // dispatch.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new LabelItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new LabelItem();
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

  public boolean aboveLabel;
  public int labelType;

  public LabelItem() {
    clear();
  }

  public LabelItem clear() {
    aboveLabel = false;
    labelType = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // false and 0 are not written, so a cleared LabelItem serializes to nothing but its unknown
    // fields.
    if (aboveLabel) { output.writeBool(1, aboveLabel); }
    if (labelType != 0) { output.writeUInt32(2, labelType); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (aboveLabel) { size += CodedOutputByteBufferNano.computeBoolSize(1, aboveLabel); }
    if (labelType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, labelType); }
    return size;
  }

  @Override
  public LabelItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint and tag 16 is field 2. A repeated occurrence overwrites the
        // earlier value.
        case 8: { aboveLabel = input.readBool(); break; }
        case 16: { labelType = input.readUInt32(); break; }
        default:
          // A false result from storeUnknownField ends parsing early and returns the fields read
          // so far.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
