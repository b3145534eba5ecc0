/*
 * Defines a protobuf nano notice message with nine fields: id and callType as uint32, and the
 * other seven as strings. A nested NoticeBody carries a repeated list of such notices as field 1.
 * In each type, writeTo and computeSerializedSize use identical skip conditions so the size the
 * library caches matches the bytes written. mergeFrom maps wire tags back to fields and keeps tags
 * it does not handle as unknown field data. A NoticeBody decodes each entry by creating a fresh
 * Notice and merging it from its length-delimited slice.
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
public final class Notice extends ExtendableMessageNano<Notice> {

  private static volatile Notice[] _emptyArray;

  /**
   * Shared zero-length array, made on the first call under the library's lazy-init lock.
   * NoticeBody.clear uses it, so every cleared body points at the same empty notices array.
   */
  public static Notice[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Notice[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Holds repeated Notice entries as field 1. Each entry is written as a length-delimited nested
   * message with tag 10.
   */
  public static final class NoticeBody extends ExtendableMessageNano<NoticeBody> {

    private static volatile NoticeBody[] _emptyArray;

    public static NoticeBody[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new NoticeBody[0]; }
        }
      }
      return _emptyArray;
    }

    public Notice[] notices;

    public NoticeBody() {
      clear();
    }

    public NoticeBody clear() {
      notices = Notice.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Null slots are skipped here and in computeSerializedSize alike, so a sparse array still
      // encodes with a matching size. An empty or null array writes nothing.
      if (notices != null && notices.length > 0) {
        for (int i = 0; i < notices.length; i++) {
          if (notices[i] != null) { output.writeMessage(1, notices[i]); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (notices != null && notices.length > 0) {
        for (int i = 0; i < notices.length; i++) {
          if (notices[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, notices[i]); }
        }
      }
      return size;
    }

    @Override
    public NoticeBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // getRepeatedFieldArrayLength counts how many tag-10 entries follow back to back and
            // rewinds, so the array is sized once. New entries are appended after any notices
            // already held. For example, with 2 held and 3 incoming, newArray has 5 slots. The
            // loop fills slots 2 and 3 and reads the next tag 10 after each. Slot 4 is read after
            // the loop without consuming the following tag, which the outer readTag then handles.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = notices == null ? 0 : notices.length;
            Notice[] newArray = new Notice[i + arrayLength];
            if (i != 0) { System.arraycopy(notices, 0, newArray, 0, i); }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Notice();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Notice();
            input.readMessage(newArray[i]);
            notices = newArray;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  /**
   * Field numbers follow declaration order, from 1 for id through 9 for subText.
   */
  public int id;
  public String appId;
  public String text;
  public int callType;
  public String time;
  public String appGroup;
  public String appName;
  public String title;
  public String subText;

  public Notice() {
    clear();
  }

  public Notice clear() {
    id = 0;
    appId = "";
    text = "";
    callType = 0;
    time = "";
    appGroup = "";
    appName = "";
    title = "";
    subText = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (id != 0) { output.writeUInt32(1, id); }
    // Strings are written only when non-null and non-empty, while ints are skipped only at 0. A
    // null string therefore encodes the same as an empty one, and a freshly constructed decoder
    // leaves an absent string as the empty value set by clear.
    if (appId != null && !appId.equals("")) { output.writeString(2, appId); }
    if (text != null && !text.equals("")) { output.writeString(3, text); }
    if (callType != 0) { output.writeUInt32(4, callType); }
    if (time != null && !time.equals("")) { output.writeString(5, time); }
    if (appGroup != null && !appGroup.equals("")) { output.writeString(6, appGroup); }
    if (appName != null && !appName.equals("")) { output.writeString(7, appName); }
    if (title != null && !title.equals("")) { output.writeString(8, title); }
    if (subText != null && !subText.equals("")) { output.writeString(9, subText); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (id != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, id); }
    if (appId != null && !appId.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, appId); }
    if (text != null && !text.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, text); }
    if (callType != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, callType); }
    if (time != null && !time.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, time); }
    if (appGroup != null && !appGroup.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, appGroup); }
    if (appName != null && !appName.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(7, appName); }
    if (title != null && !title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(8, title); }
    if (subText != null && !subText.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(9, subText); }
    return size;
  }

  @Override
  public Notice mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Each tag is the field number times 8 plus the wire type. 8 and 32 are the uint32 fields 1
      // and 4. 18, 26 and 42 through 74 in steps of 8 are the length-delimited string fields. A
      // repeated tag overwrites the earlier value.
      switch (tag) {
        case 0:
          return this;
        case 8: { id = input.readUInt32(); break; }
        case 18: { appId = input.readString(); break; }
        case 26: { text = input.readString(); break; }
        case 32: { callType = input.readUInt32(); break; }
        case 42: { time = input.readString(); break; }
        case 50: { appGroup = input.readString(); break; }
        case 58: { appName = input.readString(); break; }
        case 66: { title = input.readString(); break; }
        case 74: { subText = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
