/*
 * Reports a boolean and a signed status code in the protobuf nano wire format, writing each only
 * when off its default and reading them back by tag.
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
public final class Status2 extends ExtendableMessageNano<Status2> {

  private static volatile Status2[] _emptyArray;

  public static Status2[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Status2[0]; }
      }
    }
    return _emptyArray;
  }

  public boolean success;

  public int status;

  public Status2() {
    clear();
  }

  public Status2 clear() {
    success = false;
    status = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (success) { output.writeBool(1, success); }
    // Written as int32, so a negative code is sign-extended to a ten-byte varint; -1 costs 11
    // bytes with its tag.
    if (status != 0) { output.writeInt32(2, status); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (success) { size += CodedOutputByteBufferNano.computeBoolSize(1, success); }
    // Must match writeTo's tests, since the encoder relies on this size.
    if (status != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, status); }
    return size;
  }

  @Override
  public Status2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { success = input.readBool(); break; }
        // Tag 16 is field 2 as a varint; readInt32 restores the sign of a negative code.
        case 16: { status = input.readInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
