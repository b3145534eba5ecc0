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
public final class StockItem extends ExtendableMessageNano<StockItem> {

  private static volatile StockItem[] _emptyArray;

  public static StockItem[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new StockItem[0]; }
      }
    }
    return _emptyArray;
  }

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

    public StockItem[] items;

    public Items() {
      clear();
    }

    public Items clear() {
      items = StockItem.emptyArray();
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
    public Items mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = items == null ? 0 : items.length;
            StockItem[] newArray = new StockItem[i + arrayLength];
            if (i != 0) { System.arraycopy(items, 0, newArray, 0, i); }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new StockItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new StockItem();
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

  public boolean fixed;
  public String symbol;
  public int index;

  public StockItem() {
    clear();
  }

  public StockItem clear() {
    fixed = false;
    symbol = "";
    index = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (fixed) { output.writeBool(1, fixed); }
    if (symbol != null && !symbol.equals("")) { output.writeString(2, symbol); }
    if (index != 0) { output.writeUInt32(3, index); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (fixed) { size += CodedOutputByteBufferNano.computeBoolSize(1, fixed); }
    if (symbol != null && !symbol.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, symbol); }
    if (index != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, index); }
    return size;
  }

  @Override
  public StockItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { fixed = input.readBool(); break; }
        case 18: { symbol = input.readString(); break; }
        case 24: { index = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
