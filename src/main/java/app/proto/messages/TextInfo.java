/*
 * Holds an optional title message and a text string, and converts them to and from the protobuf
 * wire format. clear sets the defaults. computeSerializedSize and writeTo emit only the fields
 * that differ from those defaults, in field-number order. mergeFrom reads tags until the input
 * ends and folds each value into the current object.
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
public final class TextInfo extends ExtendableMessageNano<TextInfo> {

  /**
   * Shared zero-length array, created once under the library-wide lazy-init lock. It is volatile
   * so a thread that sees it non-null also sees the finished array.
   */
  private static volatile TextInfo[] _emptyArray;

  public static TextInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new TextInfo[0]; }
      }
    }
    return _emptyArray;
  }

  public OtherPair title;
  public String textField;

  public TextInfo() {
    clear();
  }

  public TextInfo clear() {
    title = null;
    textField = "";
    unknownFieldData = null;
    // -1 marks the size as not yet computed, so the next size query runs computeSerializedSize
    // again.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (title != null) { output.writeMessage(1, title); }
    if (textField != null && !textField.equals("")) { output.writeString(2, textField); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (title != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, title); }
    if (textField != null && !textField.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, textField); }
    return size;
  }

  @Override
  public TextInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          // Tag 10 is 1 << 3 | 2, a length-delimited field 1. A second field 1 on the wire is
          // merged into the existing title rather than replacing it.
          if (title == null) { title = new OtherPair(); }
          input.readMessage(title);
          break;
        }
        case 18: { textField = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
