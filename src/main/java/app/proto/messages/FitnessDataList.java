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
public final class FitnessDataList extends ExtendableMessageNano<FitnessDataList> {

  private static volatile FitnessDataList[] _emptyArray;

  public static FitnessDataList[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new FitnessDataList[0]; }
      }
    }
    return _emptyArray;
  }

  public byte[] primaryData;
  public byte[] secondaryData;

  public FitnessDataList() {
    clear();
  }

  public FitnessDataList clear() {
    primaryData = WireFormatNano.EMPTY_BYTES;
    secondaryData = WireFormatNano.EMPTY_BYTES;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (primaryData != null && primaryData.length > 0) { output.writeBytes(1, primaryData); }
    if (secondaryData != null && secondaryData.length > 0) { output.writeBytes(2, secondaryData); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (primaryData != null && primaryData.length > 0) { size += CodedOutputByteBufferNano.computeBytesSize(1, primaryData); }
    if (secondaryData != null && secondaryData.length > 0) { size += CodedOutputByteBufferNano.computeBytesSize(2, secondaryData); }
    return size;
  }

  @Override
  public FitnessDataList mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: { primaryData = input.readBytes(); break; }
        case 18: { secondaryData = input.readBytes(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }

  /** Holds one of the two id lists at a time, as a oneof does. */
  public boolean hasPrimaryData() {
    return primaryData.length > 0;
  }

  public byte[] getPrimaryData() {
    return primaryData;
  }

  public boolean hasSecondaryData() {
    return secondaryData.length > 0;
  }

  public byte[] getSecondaryData() {
    return secondaryData;
  }
}
