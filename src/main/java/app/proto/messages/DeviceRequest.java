/*
 * DeviceRequest carries a boolean flag (field 1), an unsigned mode (field 2) and two strings, name
 * (field 3) and content (field 4). A field holding its default of false, 0, or an empty or null
 * string is omitted when writing and when sizing, and reads back as that default.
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
public final class DeviceRequest extends ExtendableMessageNano<DeviceRequest> {

  private static volatile DeviceRequest[] _emptyArray;

  public static DeviceRequest[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new DeviceRequest[0]; }
      }
    }
    return _emptyArray;
  }

  public boolean enabled;
  public int mode;
  public String name;
  public String content;

  public DeviceRequest() {
    clear();
  }

  public DeviceRequest clear() {
    enabled = false;
    mode = 0;
    name = "";
    content = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (enabled) { output.writeBool(1, enabled); }
    // mode is encoded as an unsigned varint, so a negative int still round-trips but takes five
    // value bytes; -1, for example, costs 5 bytes plus the tag.
    if (mode != 0) { output.writeUInt32(2, mode); }
    if (name != null && !name.equals("")) { output.writeString(3, name); }
    if (content != null && !content.equals("")) { output.writeString(4, content); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Must stay in step with writeTo field by field, because the base class caches this sum as the
    // message length.
    if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(1, enabled); }
    if (mode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, mode); }
    if (name != null && !name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, name); }
    if (content != null && !content.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, content); }
    return size;
  }

  @Override
  public DeviceRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tags 8 and 16 are fields 1 and 2 as varints. Tags 26 and 34 are fields 3 and 4
        // length-delimited, (3 << 3) | 2 and (4 << 3) | 2.
        case 8: { enabled = input.readBool(); break; }
        case 16: { mode = input.readUInt32(); break; }
        case 26: { name = input.readString(); break; }
        case 34: { content = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
