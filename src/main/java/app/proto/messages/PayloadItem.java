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
public final class PayloadItem extends ExtendableMessageNano<PayloadItem> {

  private static volatile PayloadItem[] _emptyArray;

  public static PayloadItem[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new PayloadItem[0]; }
      }
    }
    return _emptyArray;
  }

  public boolean enabled;
  public int value;

  public PayloadItem() {
    clear();
  }

  public PayloadItem clear() {
    enabled = false;
    value = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (enabled) { output.writeBool(1, enabled); }
    if (value != 0) { output.writeUInt32(2, value); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(1, enabled); }
    if (value != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, value); }
    return size;
  }

  @Override
  public PayloadItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { enabled = input.readBool(); break; }
        case 16: { value = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
