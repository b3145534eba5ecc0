/*
 * Detail holds an unsigned currentIndex as field 1 and a repeated Picture message as field 2.
 * Parsing appends each run of field-2 entries to pictures, so merging two inputs concatenates
 * their lists. Writing emits every non-null picture in array order.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A watch protocol message (javanano). No .proto file came with the sources, so the fields are
 * those that the callers use, numbered in order of first use.
 */
public final class Detail extends ExtendableMessageNano<Detail> {

  private static volatile Detail[] _emptyArray;

  public static Detail[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Detail[0]; }
      }
    }
    return _emptyArray;
  }

  public int currentIndex;
  public Picture[] pictures;

  public Detail() {
    clear();
  }

  public Detail clear() {
    currentIndex = 0;
    // A shared empty array rather than null, so callers can read pictures.length without a null
    // check.
    pictures = Picture.emptyArray();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (currentIndex != 0) { output.writeUInt32(1, currentIndex); }
    if (pictures != null && pictures.length > 0) {
      for (int i = 0; i < pictures.length; i++) {
        // Null slots are skipped here and in the size sum below, so they vanish from the encoded
        // form.
        if (pictures[i] != null) { output.writeMessage(2, pictures[i]); }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (currentIndex != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, currentIndex); }
    if (pictures != null && pictures.length > 0) {
      for (int i = 0; i < pictures.length; i++) {
        if (pictures[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, pictures[i]); }
      }
    }
    return size;
  }

  @Override
  public Detail mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { currentIndex = input.readUInt32(); break; }
        case 18: {
          // Counts the consecutive tag-18 entries starting here, this one included, without
          // consuming input. For example, with 2 pictures already held and a run of 3, newArray
          // has length 5 and slots 2 to 4 receive the new entries.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int i = pictures == null ? 0 : pictures.length;
          Picture[] newArray = new Picture[i + arrayLength];
          if (i != 0) { System.arraycopy(pictures, 0, newArray, 0, i); }
          // Every entry but the last reads its message and then consumes the next tag, which is
          // known to be 18. The last entry leaves the following tag for the outer loop's readTag.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new Picture();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new Picture();
          input.readMessage(newArray[i]);
          pictures = newArray;
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
