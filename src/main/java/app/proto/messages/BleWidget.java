/*
 * Defines an empty outer message and a nested Item that carries a repeated list of BleWidgetItem
 * entries as field 1. The outer type only resets, passes through and re-emits unknown fields. The
 * list lives entirely in Item, whose mergeFrom appends each run of field-1 entries to the array it
 * already holds.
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
public final class BleWidget extends ExtendableMessageNano<BleWidget> {

  private static volatile BleWidget[] _emptyArray;

  public static BleWidget[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new BleWidget[0]; }
      }
    }
    return _emptyArray;
  }

  public static final class Item extends ExtendableMessageNano<Item> {

    private static volatile Item[] _emptyArray;

    public static Item[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Item[0]; }
        }
      }
      return _emptyArray;
    }


    /**
     * Starts as BleWidgetItem's shared empty array; null entries are allowed and are skipped on
     * write and in the size.
     */
    public BleWidgetItem[] widgets;

    public Item() {
      clear();
    }

    public Item clear() {
      widgets = BleWidgetItem.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A null array writes nothing, and each null element is skipped, matching
      // computeSerializedSize.
      if (widgets != null) {
        for (BleWidgetItem widget : widgets) {
          if (widget != null) { output.writeMessage(1, widget); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (widgets != null) {
        for (BleWidgetItem widget : widgets) {
          if (widget != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, widget); }
        }
      }
      return size;
    }

    @Override
    public Item mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Counts the run of consecutive tag-10 entries, including the one just read, then
            // rewinds so the loop below can read them.
            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = widgets == null ? 0 : widgets.length;
            BleWidgetItem[] next = new BleWidgetItem[i + count];
            if (i != 0) { System.arraycopy(widgets, 0, next, 0, i); }
            // Each entry except the last is followed by consuming the next tag 10; the last leaves
            // the following tag for the outer readTag. Example: 1 held widget and a run of 2 give
            // next a length of 3, with next[1] read in the loop and next[2] after it.
            for (; i < next.length - 1; i++) {
              next[i] = new BleWidgetItem();
              input.readMessage(next[i]);
              input.readTag();
            }
            next[i] = new BleWidgetItem();
            input.readMessage(next[i]);
            widgets = next;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }


  public BleWidget() {
    clear();
  }

  /**
   * BleWidget declares no fields, so clearing only drops unknown fields and marks the size as not
   * computed.
   */
  public BleWidget clear() {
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
  public BleWidget mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
