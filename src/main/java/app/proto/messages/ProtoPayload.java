/*
 * Wraps the watch-face requests, notifications and results in one javanano protobuf envelope with
 * ten optional fields. Senders use the setters, each of which calls clear() before storing its
 * value, so an outgoing payload carries one member. Receivers parse with mergeFrom and read
 * results through the getters. writeTo and computeSerializedSize emit fields 1 to 10 with matching
 * skip tests, so the cached size agrees with the bytes written.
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
public final class ProtoPayload extends ExtendableMessageNano<ProtoPayload> {

  private static volatile ProtoPayload[] _emptyArray;

  public static ProtoPayload[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new ProtoPayload[0]; }
      }
    }
    return _emptyArray;
  }

  public WatchFaceEditRequest editRequest;
  public WatchFaceInstallRequest installRequest;
  public WatchFaceInstallResult installNotification;
  public RegisterPacketResult editNotification;
  /**
   * An empty string counts as absent: writeTo skips it and clear() restores it, so a null or empty
   * id sends no field 5.
   */
  public String watchFaceId;
  public Status2 editResponse;
  public DeviceWatchFace.FaceList watchFaceList;
  public IndexList capacity;
  /**
   * Signed, unlike the unsigned fields elsewhere: writeInt32 sign-extends a negative value, so -1
   * costs ten varint bytes plus the tag.
   */
  public int prepareResult;
  public boolean succeeded;

  public ProtoPayload() {
    clear();
  }

  public ProtoPayload clear() {
    editRequest = null;
    installRequest = null;
    installNotification = null;
    editNotification = null;
    watchFaceId = "";
    watchFaceList = null;
    editResponse = null;
    prepareResult = 0;
    capacity = null;
    succeeded = false;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Sub-messages are written with a length prefix taken from each one's serialized size, which
    // is why computeSerializedSize must stay in step with writeTo in every nested message.
    if (editRequest != null) { output.writeMessage(1, editRequest); }
    if (installRequest != null) { output.writeMessage(2, installRequest); }
    if (installNotification != null) { output.writeMessage(3, installNotification); }
    if (editNotification != null) { output.writeMessage(4, editNotification); }
    if (watchFaceId != null && !watchFaceId.equals("")) { output.writeString(5, watchFaceId); }
    if (watchFaceList != null) { output.writeMessage(6, watchFaceList); }
    if (editResponse != null) { output.writeMessage(7, editResponse); }
    if (prepareResult != 0) { output.writeInt32(8, prepareResult); }
    if (capacity != null) { output.writeMessage(9, capacity); }
    if (succeeded) { output.writeBool(10, succeeded); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (editRequest != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, editRequest); }
    if (installRequest != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, installRequest); }
    if (installNotification != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, installNotification); }
    if (editNotification != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, editNotification); }
    if (watchFaceId != null && !watchFaceId.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(5, watchFaceId); }
    if (watchFaceList != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, watchFaceList); }
    if (editResponse != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, editResponse); }
    if (prepareResult != 0) { size += CodedOutputByteBufferNano.computeInt32Size(8, prepareResult); }
    if (capacity != null) { size += CodedOutputByteBufferNano.computeMessageSize(9, capacity); }
    if (succeeded) { size += CodedOutputByteBufferNano.computeBoolSize(10, succeeded); }
    return size;
  }

  @Override
  public ProtoPayload mergeFrom(CodedInputByteBufferNano input) throws IOException {
    // mergeFrom does not call clear() and sets whatever fields arrive, so a parsed payload can
    // hold several members, and parsing into a reused instance keeps fields the new bytes do not
    // mention.
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          if (editRequest == null) { editRequest = new WatchFaceEditRequest(); }
          input.readMessage(editRequest);
          break;
        }
        case 18: {
          if (installRequest == null) { installRequest = new WatchFaceInstallRequest(); }
          input.readMessage(installRequest);
          break;
        }
        case 26: {
          if (installNotification == null) { installNotification = new WatchFaceInstallResult(); }
          input.readMessage(installNotification);
          break;
        }
        case 34: {
          if (editNotification == null) { editNotification = new RegisterPacketResult(); }
          input.readMessage(editNotification);
          break;
        }
        case 42: { watchFaceId = input.readString(); break; }
        // Tag 50 is (6 << 3) | 2, the length-delimited field 6; as with the other sub-messages, an
        // existing list is merged into rather than replaced.
        case 50: { if (watchFaceList == null) { watchFaceList = new DeviceWatchFace.FaceList(); } input.readMessage(watchFaceList); break; }
        case 58: { if (editResponse == null) { editResponse = new Status2(); } input.readMessage(editResponse); break; }
        // Tag 64 is field 8 as a varint, read back as a signed int to match writeInt32.
        case 64: { prepareResult = input.readInt32(); break; }
        case 74: { if (capacity == null) { capacity = new IndexList(); } input.readMessage(capacity); break; }
        case 80: { succeeded = input.readBool(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public ProtoPayload setEditRequest(WatchFaceEditRequest value) {
    // clear() also drops unknown field data and the cached size, so afterwards the payload holds
    // only the new request.
    clear();
    editRequest = value;
    return this;
  }

  public ProtoPayload setInstallRequest(WatchFaceInstallRequest value) {
    // Same reset as setEditRequest: after setEditRequest(a) then setInstallRequest(b), editRequest
    // is null and only field 2 is written.
    clear();
    installRequest = value;
    return this;
  }

  /**
   * Getters return the stored reference directly, or null when the field did not arrive.
   */
  public WatchFaceInstallResult getInstallNotification() {
    return installNotification;
  }

  public RegisterPacketResult getEditNotification() {
    return editNotification;
  }

  public ProtoPayload setWatchFaceId(String value) {
    // Passing null stores null, which writeTo treats like an empty id and skips.
    clear();
    watchFaceId = value;
    return this;
  }

  public DeviceWatchFace.FaceList getWatchFaceList() {
    return watchFaceList;
  }

  public Status2 getEditResponse() {
    return editResponse;
  }

  /**
   * Returns 0 both when field 8 was absent and when it carried 0.
   */
  public int getPrepareResult() {
    return prepareResult;
  }

  public IndexList getCapacity() {
    return capacity;
  }

  public boolean isSucceeded() {
    return succeeded;
  }
}
