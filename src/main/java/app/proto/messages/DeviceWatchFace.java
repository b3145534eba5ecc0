/*
 * DeviceWatchFace describes one face with a string id, three boolean flags and two strings about
 * its background, fields 1 to 6 in order. The nested FaceList wraps an array of these as its
 * repeated field. It appends each parsed run to the array and writes back every non-null entry.
 * Both types omit default values on write and size with the same tests they write with, so the
 * sizes cached by the base class match the bytes produced.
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
public final class DeviceWatchFace extends ExtendableMessageNano<DeviceWatchFace> {

  /**
   * Also serves as the reset value of FaceList.list, since FaceList keeps no empty array of its
   * own.
   */
  private static volatile DeviceWatchFace[] _emptyArray;

  public static DeviceWatchFace[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new DeviceWatchFace[0]; }
      }
    }
    return _emptyArray;
  }

  public String id;
  public boolean isCurrent;
  public boolean canRemove;
  public boolean canEdit;
  public String backgroundUrl;
  public String backgroundIndex;

  public DeviceWatchFace() {
    clear();
  }

  public DeviceWatchFace clear() {
    id = "";
    isCurrent = false;
    canRemove = false;
    canEdit = false;
    backgroundUrl = "";
    backgroundIndex = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (id != null && !id.equals("")) { output.writeString(1, id); }
    // Flags are written only when true, so a false flag and an absent one parse the same.
    if (isCurrent) { output.writeBool(2, isCurrent); }
    if (canRemove) { output.writeBool(3, canRemove); }
    if (canEdit) { output.writeBool(4, canEdit); }
    if (backgroundUrl != null && !backgroundUrl.equals("")) { output.writeString(5, backgroundUrl); }
    if (backgroundIndex != null && !backgroundIndex.equals("")) { output.writeString(6, backgroundIndex); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each test mirrors one in writeTo above. A field added to one method and not the other breaks
    // the length the base class caches.
    if (id != null && !id.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, id); }
    if (isCurrent) { size += CodedOutputByteBufferNano.computeBoolSize(2, isCurrent); }
    if (canRemove) { size += CodedOutputByteBufferNano.computeBoolSize(3, canRemove); }
    if (canEdit) { size += CodedOutputByteBufferNano.computeBoolSize(4, canEdit); }
    if (backgroundUrl != null && !backgroundUrl.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, backgroundUrl); }
    if (backgroundIndex != null && !backgroundIndex.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, backgroundIndex); }
    return size;
  }

  @Override
  public DeviceWatchFace mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tags 10, 42 and 50 are strings, (field << 3) | 2 for fields 1, 5 and 6. Tags 16, 24 and
        // 32 are booleans, (field << 3) | 0 for fields 2 to 4.
        case 10: { id = input.readString(); break; }
        case 16: { isCurrent = input.readBool(); break; }
        case 24: { canRemove = input.readBool(); break; }
        case 32: { canEdit = input.readBool(); break; }
        case 42: { backgroundUrl = input.readString(); break; }
        case 50: { backgroundIndex = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }

  /**
   * The faces installed on the watch (repeated field 1).
   */
  public static final class FaceList extends ExtendableMessageNano<FaceList> {

    public DeviceWatchFace[] list;

    public FaceList() {
      clear();
    }

    public FaceList clear() {
      // Reset to the shared empty DeviceWatchFace array, so list is non-null after construction or
      // clear.
      list = DeviceWatchFace.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // A null list and null entries are skipped. An empty array writes nothing beyond the unknown
      // fields.
      if (list != null) {
        for (DeviceWatchFace face : list) {
          if (face != null) { output.writeMessage(1, face); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (list != null) {
        for (DeviceWatchFace face : list) {
          if (face != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, face); }
        }
      }
      return size;
    }

    @Override
    public FaceList mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Counts the run of consecutive tag-10 entries starting at this one, without consuming
            // input. With 4 faces already held and a run of 2, next has 6 slots. Slot 4 is read
            // and its following tag consumed in the loop; slot 5 is read after the loop, leaving
            // the next tag for the outer readTag.
            int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = list == null ? 0 : list.length;
            DeviceWatchFace[] next = new DeviceWatchFace[i + count];
            if (i != 0) { System.arraycopy(list, 0, next, 0, i); }
            for (; i < next.length - 1; i++) {
              next[i] = new DeviceWatchFace();
              input.readMessage(next[i]);
              input.readTag();
            }
            next[i] = new DeviceWatchFace();
            input.readMessage(next[i]);
            list = next;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }
}
