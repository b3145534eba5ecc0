/*
 * Pairs an OtherPair title (field 1) with a Tag.TagList (field 2), both optional nested messages.
 * writeTo and computeSerializedSize skip null fields in the same order. mergeFrom creates each
 * message on its first tag and merges later occurrences into it.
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
public final class ListInfo extends ExtendableMessageNano<ListInfo> {

  private static volatile ListInfo[] _emptyArray;

  public static ListInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new ListInfo[0]; }
      }
    }
    return _emptyArray;
  }

  public OtherPair title;
  public Tag.TagList list;

  public ListInfo() {
    clear();
  }

  public ListInfo clear() {
    title = null;
    list = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // A null title or list produces no bytes, so a cleared ListInfo encodes only its unknown
    // fields.
    if (title != null) { output.writeMessage(1, title); }
    if (list != null) { output.writeMessage(2, list); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (title != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, title); }
    if (list != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, list); }
    return size;
  }

  @Override
  public ListInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          if (title == null) { title = new OtherPair(); }
          input.readMessage(title);
          break;
        }
        case 18: {
          // Tag 18 is field 2, length-delimited. A list the caller set beforehand is merged into,
          // not replaced.
          if (list == null) { list = new Tag.TagList(); }
          input.readMessage(list);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
