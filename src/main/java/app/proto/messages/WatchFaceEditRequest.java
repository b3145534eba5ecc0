/*
 * Carries an edit to a watch face as four strings and one unsigned number, and converts them to
 * and from the protobuf wire format. Empty strings and a zero resetRawId are omitted, so setting a
 * field to "" or 0 makes it absent on the wire rather than sending it as a value. Parsing merges
 * into the current object, so fields missing from the input keep their earlier values unless clear
 * is called first.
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
public final class WatchFaceEditRequest extends ExtendableMessageNano<WatchFaceEditRequest> {

  private static volatile WatchFaceEditRequest[] _emptyArray;

  public static WatchFaceEditRequest[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new WatchFaceEditRequest[0]; }
      }
    }
    return _emptyArray;
  }

  public String id;
  public String backgroundImage;
  public int resetRawId;
  public String backgroundColor;
  public String name;

  public WatchFaceEditRequest() {
    clear();
  }

  public WatchFaceEditRequest clear() {
    // Strings default to empty rather than null. writeTo also accepts null and treats it the same
    // as empty.
    id = "";
    backgroundImage = "";
    resetRawId = 0;
    backgroundColor = "";
    name = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (id != null && !id.equals("")) { output.writeString(1, id); }
    if (backgroundImage != null && !backgroundImage.equals("")) { output.writeString(2, backgroundImage); }
    // resetRawId is written as a uint32 varint, which takes one byte for values 1 to 127.
    if (resetRawId != 0) { output.writeUInt32(3, resetRawId); }
    if (backgroundColor != null && !backgroundColor.equals("")) { output.writeString(4, backgroundColor); }
    if (name != null && !name.equals("")) { output.writeString(5, name); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each string costs its tag byte, a varint length and its UTF-8 bytes, so an id of "abc" adds
    // 1 + 1 + 3 = 5 bytes.
    if (id != null && !id.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, id); }
    if (backgroundImage != null && !backgroundImage.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, backgroundImage); }
    if (resetRawId != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, resetRawId); }
    if (backgroundColor != null && !backgroundColor.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, backgroundColor); }
    if (name != null && !name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, name); }
    return size;
  }

  @Override
  public WatchFaceEditRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tags 10, 18, 34 and 42 are string fields 1, 2, 4 and 5 (field << 3 | 2), and tag 24 is
        // field 3 as a varint.
        case 10: { id = input.readString(); break; }
        case 18: { backgroundImage = input.readString(); break; }
        case 24: { resetRawId = input.readUInt32(); break; }
        case 34: { backgroundColor = input.readString(); break; }
        case 42: { name = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
