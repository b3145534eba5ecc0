/*
 * Wraps one caption string as a single-field javanano message, written as field 1 only when
 * non-empty and read back from tag 10.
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
public final class CaptionInfo extends ExtendableMessageNano<CaptionInfo> {

  private static volatile CaptionInfo[] _emptyArray;

  public static CaptionInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new CaptionInfo[0]; }
      }
    }
    return _emptyArray;
  }

  public String text;

  public CaptionInfo() {
    clear();
  }

  public CaptionInfo clear() {
    // Reset to empty rather than null; writeTo and computeSerializedSize skip both null and empty,
    // so either state produces no bytes.
    text = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // The string is written with a length prefix counting its encoded bytes, not its characters.
    if (text != null && !text.equals("")) { output.writeString(1, text); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (text != null && !text.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, text); }
    return size;
  }

  @Override
  public CaptionInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 10 is field 1, length-delimited; readString decodes UTF-8, and a repeated field 1
        // overwrites the earlier text.
        case 10: { text = input.readString(); break; }
        default:
          // Unrecognised tags are kept in unknownFieldData and written back by super.writeTo.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
