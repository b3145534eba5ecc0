/*
 * Carries an unsigned index and a string as a two-field protobuf message in the javanano style.
 * clear() resets both fields to their defaults. writeTo and computeSerializedSize must skip the
 * same default-valued fields, so the cached size matches the bytes written. mergeFrom reads tags
 * until the input ends.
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
public final class Picture extends ExtendableMessageNano<Picture> {

  /**
   * Shared zero-length array, built on first use under the library-wide lazy-init lock; volatile
   * so the double-checked read in emptyArray sees a fully built array.
   */
  private static volatile Picture[] _emptyArray;

  public static Picture[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Picture[0]; }
      }
    }
    return _emptyArray;
  }

  public int index;
  public String url;

  public Picture() {
    clear();
  }

  public Picture clear() {
    index = 0;
    url = "";
    unknownFieldData = null;
    // -1 marks the size as not yet computed, so the next size query recomputes it instead of
    // reusing a stale value.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (index != 0) { output.writeUInt32(1, index); }
    if (url != null && !url.equals("")) { output.writeString(2, url); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (index != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, index); }
    if (url != null && !url.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, url); }
    return size;
  }

  @Override
  public Picture mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { index = input.readUInt32(); break; }
        case 18: { url = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
