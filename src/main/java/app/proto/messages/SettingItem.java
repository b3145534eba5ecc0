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
public final class SettingItem extends ExtendableMessageNano<SettingItem> {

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
    if (type != 0) { output.writeUInt32(1, type); }
    if (value) { output.writeBool(2, value); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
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
        case 8: { type = input.readUInt32(); break; }
        case 16: { value = input.readBool(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
