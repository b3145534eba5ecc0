/*
 * DeviceAlias carries a boolean enabled flag as field 1 and an alias string as field 2. Default
 * values, false and the empty string, are left out of the encoding, so a cleared instance
 * serializes to only the unknown fields kept by the base class.
 */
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
public final class DeviceAlias extends ExtendableMessageNano<DeviceAlias> {

  private static volatile DeviceAlias[] _emptyArray;

  public static DeviceAlias[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new DeviceAlias[0]; }
      }
    }
    return _emptyArray;
  }

  public boolean enabled;
  public String alias;

  public DeviceAlias() {
    clear();
  }

  public DeviceAlias clear() {
    enabled = false;
    // The empty string, not null, is the reset value, and it matches what the write test treats as
    // absent.
    alias = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (enabled) { output.writeBool(1, enabled); }
    // A null alias is treated like the empty string and omitted, so it reads back as "" after a
    // round trip.
    if (alias != null && !alias.equals("")) { output.writeString(2, alias); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(1, enabled); }
    if (alias != null && !alias.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, alias); }
    return size;
  }

  @Override
  public DeviceAlias mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint, (1 << 3) | 0. Tag 18 is field 2 length-delimited, (2 << 3)
        // | 2.
        case 8: { enabled = input.readBool(); break; }
        case 18: { alias = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
