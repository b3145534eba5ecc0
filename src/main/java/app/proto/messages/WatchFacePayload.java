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
public final class WatchFacePayload extends ExtendableMessageNano<WatchFacePayload> {

  private static volatile WatchFacePayload[] _emptyArray;

  public static WatchFacePayload[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new WatchFacePayload[0]; }
      }
    }
    return _emptyArray;
  }

  public CountedRecord addRequest;
  public CountedResult addResponse;
  public WatchFaceRemoveRequest removeRequest;
  public WatchFaceRemoveResponse removeResponse;
  public Sample.SampleList updateRequest;
  public Sample.Limit updateResponse;
  public EventMessage applyRequest;
  public Event applyResponse;
  public Batch deleteRequest;
  public BatchResult deleteResponse;
  public Metric watchFaceList;
  public WatchFaceInstallResult faceNotice;
  public RegisterPacketResult faceStatus;

  public WatchFacePayload() {
    clear();
  }

  public WatchFacePayload clear() {
    addRequest = null;
    addResponse = null;
    removeRequest = null;
    removeResponse = null;
    updateRequest = null;
    updateResponse = null;
    applyRequest = null;
    applyResponse = null;
    deleteRequest = null;
    deleteResponse = null;
    watchFaceList = null;
    faceNotice = null;
    faceStatus = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (addRequest != null) { output.writeMessage(1, addRequest); }
    if (addResponse != null) { output.writeMessage(2, addResponse); }
    if (removeRequest != null) { output.writeMessage(3, removeRequest); }
    if (removeResponse != null) { output.writeMessage(4, removeResponse); }
    if (updateRequest != null) { output.writeMessage(5, updateRequest); }
    if (updateResponse != null) { output.writeMessage(6, updateResponse); }
    if (applyRequest != null) { output.writeMessage(7, applyRequest); }
    if (applyResponse != null) { output.writeMessage(8, applyResponse); }
    if (deleteRequest != null) { output.writeMessage(9, deleteRequest); }
    if (deleteResponse != null) { output.writeMessage(10, deleteResponse); }
    if (watchFaceList != null) { output.writeMessage(11, watchFaceList); }
    if (faceNotice != null) { output.writeMessage(12, faceNotice); }
    if (faceStatus != null) { output.writeMessage(13, faceStatus); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (addRequest != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, addRequest); }
    if (addResponse != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, addResponse); }
    if (removeRequest != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, removeRequest); }
    if (removeResponse != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, removeResponse); }
    if (updateRequest != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, updateRequest); }
    if (updateResponse != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, updateResponse); }
    if (applyRequest != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, applyRequest); }
    if (applyResponse != null) { size += CodedOutputByteBufferNano.computeMessageSize(8, applyResponse); }
    if (deleteRequest != null) { size += CodedOutputByteBufferNano.computeMessageSize(9, deleteRequest); }
    if (deleteResponse != null) { size += CodedOutputByteBufferNano.computeMessageSize(10, deleteResponse); }
    if (watchFaceList != null) { size += CodedOutputByteBufferNano.computeMessageSize(11, watchFaceList); }
    if (faceNotice != null) { size += CodedOutputByteBufferNano.computeMessageSize(12, faceNotice); }
    if (faceStatus != null) { size += CodedOutputByteBufferNano.computeMessageSize(13, faceStatus); }
    return size;
  }

  @Override
  public WatchFacePayload mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          if (addRequest == null) { addRequest = new CountedRecord(); }
          input.readMessage(addRequest);
          break;
        }
        case 18: {
          if (addResponse == null) { addResponse = new CountedResult(); }
          input.readMessage(addResponse);
          break;
        }
        case 26: {
          if (removeRequest == null) { removeRequest = new WatchFaceRemoveRequest(); }
          input.readMessage(removeRequest);
          break;
        }
        case 34: {
          if (removeResponse == null) { removeResponse = new WatchFaceRemoveResponse(); }
          input.readMessage(removeResponse);
          break;
        }
        case 42: {
          if (updateRequest == null) { updateRequest = new Sample.SampleList(); }
          input.readMessage(updateRequest);
          break;
        }
        case 50: {
          if (updateResponse == null) { updateResponse = new Sample.Limit(); }
          input.readMessage(updateResponse);
          break;
        }
        case 58: {
          if (applyRequest == null) { applyRequest = new EventMessage(); }
          input.readMessage(applyRequest);
          break;
        }
        case 66: {
          if (applyResponse == null) { applyResponse = new Event(); }
          input.readMessage(applyResponse);
          break;
        }
        case 74: {
          if (deleteRequest == null) { deleteRequest = new Batch(); }
          input.readMessage(deleteRequest);
          break;
        }
        case 82: {
          if (deleteResponse == null) { deleteResponse = new BatchResult(); }
          input.readMessage(deleteResponse);
          break;
        }
        case 90: {
          if (watchFaceList == null) { watchFaceList = new Metric(); }
          input.readMessage(watchFaceList);
          break;
        }
        case 98: {
          if (faceNotice == null) { faceNotice = new WatchFaceInstallResult(); }
          input.readMessage(faceNotice);
          break;
        }
        case 106: {
          if (faceStatus == null) { faceStatus = new RegisterPacketResult(); }
          input.readMessage(faceStatus);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setAddRequest(CountedRecord value) {
    clear();
    addRequest = value;
    return this;
  }

  public CountedRecord getAddRequest() {
    return addRequest;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setAddResponse(CountedResult value) {
    clear();
    addResponse = value;
    return this;
  }

  public CountedResult getAddResponse() {
    return addResponse;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setRemoveRequest(WatchFaceRemoveRequest value) {
    clear();
    removeRequest = value;
    return this;
  }

  public WatchFaceRemoveRequest getRemoveRequest() {
    return removeRequest;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setRemoveResponse(WatchFaceRemoveResponse value) {
    clear();
    removeResponse = value;
    return this;
  }

  public WatchFaceRemoveResponse getRemoveResponse() {
    return removeResponse;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setUpdateRequest(Sample.SampleList value) {
    clear();
    updateRequest = value;
    return this;
  }

  public Sample.SampleList getUpdateRequest() {
    return updateRequest;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setUpdateResponse(Sample.Limit value) {
    clear();
    updateResponse = value;
    return this;
  }

  public Sample.Limit getUpdateResponse() {
    return updateResponse;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setApplyRequest(EventMessage value) {
    clear();
    applyRequest = value;
    return this;
  }

  public EventMessage getApplyRequest() {
    return applyRequest;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setApplyResponse(Event value) {
    clear();
    applyResponse = value;
    return this;
  }

  public Event getApplyResponse() {
    return applyResponse;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setDeleteRequest(Batch value) {
    clear();
    deleteRequest = value;
    return this;
  }

  public Batch getDeleteRequest() {
    return deleteRequest;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setDeleteResponse(BatchResult value) {
    clear();
    deleteResponse = value;
    return this;
  }

  public BatchResult getDeleteResponse() {
    return deleteResponse;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setWatchFaceList(Metric value) {
    clear();
    watchFaceList = value;
    return this;
  }

  public Metric getWatchFaceList() {
    return watchFaceList;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setFaceNotice(WatchFaceInstallResult value) {
    clear();
    faceNotice = value;
    return this;
  }

  public WatchFaceInstallResult getFaceNotice() {
    return faceNotice;
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public WatchFacePayload setFaceStatus(RegisterPacketResult value) {
    clear();
    faceStatus = value;
    return this;
  }

  public RegisterPacketResult getFaceStatus() {
    return faceStatus;
  }

  public RegisterPacketResult getStatus() {
    return getFaceStatus();
  }
}
