/*
 * DeviceResponse carries one signed status code as field 1, omitted when 0. Parsing sets it from
 * tag 8 and leaves it 0 when it is absent.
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
public final class DeviceResponse extends ExtendableMessageNano<DeviceResponse> {

  private static volatile DeviceResponse[] _emptyArray;

  public static DeviceResponse[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new DeviceResponse[0]; }
      }
    }
    return _emptyArray;
  }

  public int status;

  public DeviceResponse() {
    clear();
  }

  public DeviceResponse clear() {
    status = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Signed int32 encoding sign-extends negatives to 64 bits. A status of -1 therefore costs ten
    // varint bytes plus one tag byte, 11 in all, while a status of 1 costs 2.
    if (status != 0) { output.writeInt32(1, status); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Uses int32 sizing to match writeInt32 above; a uint32 size would undercount a negative
    // status by five bytes.
    if (status != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, status); }
    return size;
  }

  @Override
  public DeviceResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 with the varint wire type. A repeated occurrence overwrites the earlier
        // value.
        case 8: { status = input.readInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
