/*
 * Encodes a two-field protobuf nano message, with a uint32 mode as field 1 and a bool enabled as
 * field 2. writeTo and computeSerializedSize apply the same skip rules, so the cached size matches
 * the bytes written, and mergeFrom reads the fields back by tag.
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
public final class MonitorSwitch extends ExtendableMessageNano<MonitorSwitch> {

  private static volatile MonitorSwitch[] _emptyArray;

  /**
   * Lazily creates one shared zero-length array under the library's lazy-init lock. The second
   * null check stops a racing thread from replacing it.
   */
  public static MonitorSwitch[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new MonitorSwitch[0]; }
      }
    }
    return _emptyArray;
  }

  public int mode;
  public boolean enabled;

  public MonitorSwitch() {
    clear();
  }

  public MonitorSwitch clear() {
    mode = 0;
    enabled = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Default values are omitted: mode 0 and enabled false write nothing, so a cleared message
    // encodes only its unknown field data.
    if (mode != 0) { output.writeUInt32(1, mode); }
    if (enabled) { output.writeBool(2, enabled); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (mode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, mode); }
    if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(2, enabled); }
    return size;
  }

  @Override
  public MonitorSwitch mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Each tag is the field number times 8 plus wire type 0, so 8 is mode and 16 is enabled. Any
      // other tag is kept as unknown data.
      switch (tag) {
        case 0:
          return this;
        case 8: { mode = input.readUInt32(); break; }
        case 16: { enabled = input.readBool(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
