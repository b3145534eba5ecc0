/*
 * Carries two unsigned integer codes, type and status, as fields 1 and 2. Zeros are omitted on
 * write, and mergeFrom keeps the last value seen for each tag.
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
public final class BatchResult extends ExtendableMessageNano<BatchResult> {

  private static volatile BatchResult[] _emptyArray;

  public static BatchResult[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new BatchResult[0]; }
      }
    }
    return _emptyArray;
  }

  public int type;
  /**
   * Held in an int, so a uint32 above 2^31 - 1 reads back negative in Java.
   */
  public int status;

  public BatchResult() {
    clear();
  }

  public BatchResult clear() {
    type = 0;
    status = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (type != 0) { output.writeUInt32(1, type); }
    // A status of 0 is never written, so it reads back identical to an unset status.
    if (status != 0) { output.writeUInt32(2, status); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (type != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, type); }
    if (status != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, status); }
    return size;
  }

  @Override
  public BatchResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // 8 and 16 are fields 1 and 2 with the varint wire type: 1 << 3 = 8 and 2 << 3 = 16.
        case 8: { type = input.readUInt32(); break; }
        case 16: { status = input.readUInt32(); break; }
        default:
          // Anything else is stored as an unknown field and written back out after the known
          // fields by super.writeTo.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
