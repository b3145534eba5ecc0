/*
 * Holds a watch-face entry and converts it to and from the protobuf wire format with the javanano
 * runtime. The entry has a 64-bit id, a name, a removable flag, a style number and an optional
 * nested BackgroundInfo, which lists BackgroundPhoto messages along with a current index. clear()
 * sets the defaults. writeTo and computeSerializedSize emit only non-default fields, under the
 * same conditions. mergeFrom reads tags until the end of input: it overwrites scalars, merges into
 * an existing nested message and appends repeated entries.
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
public final class WatchFaceTemplate extends ExtendableMessageNano<WatchFaceTemplate> {

  private static volatile WatchFaceTemplate[] _emptyArray;

  /**
   * Returns one shared zero-length array, created on first request. The volatile field and the
   * second null check under the library's lock make concurrent first calls see the same instance.
   */
  public static WatchFaceTemplate[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new WatchFaceTemplate[0]; }
      }
    }
    return _emptyArray;
  }

  public static final class BackgroundInfo extends ExtendableMessageNano<BackgroundInfo> {

    private static volatile BackgroundInfo[] _emptyArray;

    public static BackgroundInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new BackgroundInfo[0]; }
        }
      }
      return _emptyArray;
    }

    /**
     * Field 1. A value of 0 is not written, so after a parse a reader cannot tell 0 from an absent
     * field.
     */
    public int currentIndex;
    public BackgroundPhoto[] backgrounds;

    public BackgroundInfo() {
      clear();
    }

    public BackgroundInfo clear() {
      currentIndex = 0;
      backgrounds = BackgroundPhoto.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (currentIndex != 0) { output.writeUInt32(1, currentIndex); }
      if (backgrounds != null && backgrounds.length > 0) {
        for (int i = 0; i < backgrounds.length; i++) {
          // Null array slots are skipped, so the number of field-2 entries written can be below
          // backgrounds.length. computeSerializedSize skips the same slots.
          if (backgrounds[i] != null) { output.writeMessage(2, backgrounds[i]); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (currentIndex != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, currentIndex); }
      if (backgrounds != null && backgrounds.length > 0) {
        for (int i = 0; i < backgrounds.length; i++) {
          if (backgrounds[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, backgrounds[i]); }
        }
      }
      return size;
    }

    @Override
    public BackgroundInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: { currentIndex = input.readUInt32(); break; }
          case 18: {
            // Counts how many field-2 entries follow back to back, starting with the one whose tag
            // was just read, so the array grows once for the whole run. With 1 photo held and a
            // run of 2, the new array has 3 slots.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = backgrounds == null ? 0 : backgrounds.length;
            BackgroundPhoto[] newArray = new BackgroundPhoto[i + arrayLength];
            if (i != 0) { System.arraycopy(backgrounds, 0, newArray, 0, i); }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new BackgroundPhoto();
              input.readMessage(newArray[i]);
              // Consumes the tag of the next entry in the run. No tag is read after the last
              // element, so the outer loop reads the following tag itself.
              input.readTag();
            }
            newArray[i] = new BackgroundPhoto();
            input.readMessage(newArray[i]);
            backgrounds = newArray;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public long id;
  public String name;
  public boolean canRemove;
  public WatchFaceTemplate.BackgroundInfo backgroundInfo;
  public int styleId;

  public WatchFaceTemplate() {
    clear();
  }

  public WatchFaceTemplate clear() {
    id = 0L;
    name = "";
    canRemove = false;
    backgroundInfo = null;
    styleId = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Default values (0, a null or empty name, false, no background info, 0) are left out.
    // computeSerializedSize must test the same conditions, because a message nested in another is
    // written with its computed size as the length prefix.
    if (id != 0L) { output.writeUInt64(1, id); }
    if (name != null && !name.equals("")) { output.writeString(2, name); }
    if (canRemove) { output.writeBool(3, canRemove); }
    if (backgroundInfo != null) { output.writeMessage(4, backgroundInfo); }
    if (styleId != 0) { output.writeUInt32(5, styleId); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (id != 0L) { size += CodedOutputByteBufferNano.computeUInt64Size(1, id); }
    if (name != null && !name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, name); }
    if (canRemove) { size += CodedOutputByteBufferNano.computeBoolSize(3, canRemove); }
    if (backgroundInfo != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, backgroundInfo); }
    if (styleId != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, styleId); }
    return size;
  }

  @Override
  public WatchFaceTemplate mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { id = input.readUInt64(); break; }
        case 18: { name = input.readString(); break; }
        case 24: { canRemove = input.readBool(); break; }
        case 34: {
          // A repeated field-4 entry merges into the existing BackgroundInfo instead of replacing
          // it, so its photos are appended and its index is overwritten.
          if (backgroundInfo == null) { backgroundInfo = new WatchFaceTemplate.BackgroundInfo(); }
          input.readMessage(backgroundInfo);
          break;
        }
        case 40: { styleId = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
