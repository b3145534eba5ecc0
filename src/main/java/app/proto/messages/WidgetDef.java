package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

/**
 * A watch protocol message (javanano). No .proto file came with the sources, so the fields are
 * those that the callers use, numbered in order of first use.
 */
public final class WidgetDef extends ExtendableMessageNano<WidgetDef> {

  private static volatile WidgetDef[] _emptyArray;

  public static WidgetDef[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new WidgetDef[0]; }
      }
    }
    return _emptyArray;
  }

  public int dataType;

  public WidgetDef() {
    clear();
  }

  public WidgetDef clear() {
    dataType = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (dataType != 0) { output.writeUInt32(1, dataType); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (dataType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, dataType); }
    return size;
  }

  @Override
  public WidgetDef mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { dataType = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
