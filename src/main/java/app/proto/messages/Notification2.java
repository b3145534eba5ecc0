/*
 * Encodes a one-field protobuf nano message: a bool enabled as field 1, sent as a varint with tag
 * 8. Writing, sizing and reading all key on that one field, and anything else read is kept as
 * unknown field data.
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
public final class Notification2 extends ExtendableMessageNano<Notification2> {

  private static volatile Notification2[] _emptyArray;

  /**
   * Builds the shared zero-length array once, under the library's lazy-init lock, and returns the
   * same instance afterwards.
   */
  public static Notification2[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Notification2[0]; }
      }
    }
    return _emptyArray;
  }

  public boolean enabled;

  public Notification2() {
    clear();
  }

  public Notification2 clear() {
    enabled = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // false is the default and is omitted, so a cleared message writes only its unknown field
    // data. computeSerializedSize applies the same check to stay in step.
    if (enabled) { output.writeBool(1, enabled); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(1, enabled); }
    return size;
  }

  @Override
  public Notification2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tag 0 ends the input. An end-group tag makes storeUnknownField return false, which also
      // stops the read.
      switch (tag) {
        case 0:
          return this;
        case 8: { enabled = input.readBool(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
