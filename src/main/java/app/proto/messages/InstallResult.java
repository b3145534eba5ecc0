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
public final class InstallResult extends ExtendableMessageNano<InstallResult> {

  private static volatile InstallResult[] _emptyArray;

  public static InstallResult[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new InstallResult[0]; }
      }
    }
    return _emptyArray;
  }

  public int resultCode;
  public String watchFaceId;

  public InstallResult() {
    clear();
  }

  public InstallResult clear() {
    resultCode = 0;
    watchFaceId = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (resultCode != 0) { output.writeUInt32(1, resultCode); }
    if (watchFaceId != null && !watchFaceId.equals("")) { output.writeString(2, watchFaceId); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (resultCode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, resultCode); }
    if (watchFaceId != null && !watchFaceId.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, watchFaceId); }
    return size;
  }

  @Override
  public InstallResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { resultCode = input.readUInt32(); break; }
        case 18: { watchFaceId = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
