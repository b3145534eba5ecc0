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
public final class StockSymbol extends ExtendableMessageNano<StockSymbol> {

  private static volatile StockSymbol[] _emptyArray;

  public static StockSymbol[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new StockSymbol[0]; }
      }
    }
    return _emptyArray;
  }

  public static final class StockInfo extends ExtendableMessageNano<StockInfo> {

    private static volatile StockInfo[] _emptyArray;

    public static StockInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new StockInfo[0]; }
        }
      }
      return _emptyArray;
    }

    public StockSymbol[] symbols;

    public StockInfo() {
      clear();
    }

    public StockInfo clear() {
      symbols = StockSymbol.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (symbols != null && symbols.length > 0) {
        for (int i = 0; i < symbols.length; i++) {
          if (symbols[i] != null) { output.writeMessage(1, symbols[i]); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (symbols != null && symbols.length > 0) {
        for (int i = 0; i < symbols.length; i++) {
          if (symbols[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, symbols[i]); }
        }
      }
      return size;
    }

    @Override
    public StockInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = symbols == null ? 0 : symbols.length;
            StockSymbol[] newArray = new StockSymbol[i + arrayLength];
            if (i != 0) { System.arraycopy(symbols, 0, newArray, 0, i); }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new StockSymbol();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new StockSymbol();
            input.readMessage(newArray[i]);
            symbols = newArray;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public String symbol;

  public StockSymbol() {
    clear();
  }

  public StockSymbol clear() {
    symbol = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (symbol != null && !symbol.equals("")) { output.writeString(1, symbol); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (symbol != null && !symbol.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, symbol); }
    return size;
  }

  @Override
  public StockSymbol mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: { symbol = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
