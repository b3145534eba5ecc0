/*
 * Pairs a url string (field 1) with an unsigned index (field 2). writeTo and computeSerializedSize
 * skip each one when it is empty or zero, and mergeFrom overwrites each field on every matching
 * tag.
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
public final class BackgroundPhoto extends ExtendableMessageNano<BackgroundPhoto> {

  private static volatile BackgroundPhoto[] _emptyArray;

  public static BackgroundPhoto[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new BackgroundPhoto[0]; }
      }
    }
    return _emptyArray;
  }

  public String url;
  /**
   * Index 0 is never sent, so a receiver cannot tell an index of 0 from one that was never set.
   */
  public int index;

  public BackgroundPhoto() {
    clear();
  }

  public BackgroundPhoto clear() {
    url = "";
    index = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Null is tested before equals, so a url set to null by a caller is skipped instead of
    // throwing.
    if (url != null && !url.equals("")) { output.writeString(1, url); }
    if (index != 0) { output.writeUInt32(2, index); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (url != null && !url.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, url); }
    if (index != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, index); }
    return size;
  }

  @Override
  public BackgroundPhoto mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // 10 is field 1 length-delimited and 16 is field 2 as a varint, per (field << 3) | wire
        // type.
        case 10: { url = input.readString(); break; }
        case 16: { index = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
