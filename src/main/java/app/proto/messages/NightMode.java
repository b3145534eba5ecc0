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
public final class NightMode extends ExtendableMessageNano<NightMode> {

  private static volatile NightMode[] _emptyArray;

  public static NightMode[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new NightMode[0]; }
      }
    }
    return _emptyArray;
  }

  public Span startTime;
  public Span endTime;
  public int mode;

  public NightMode() {
    clear();
  }

  public NightMode clear() {
    startTime = null;
    endTime = null;
    mode = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (startTime != null) { output.writeMessage(1, startTime); }
    if (endTime != null) { output.writeMessage(2, endTime); }
    if (mode != 0) { output.writeUInt32(3, mode); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (startTime != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, startTime); }
    if (endTime != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, endTime); }
    if (mode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, mode); }
    return size;
  }

  @Override
  public NightMode mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          if (startTime == null) { startTime = new Span(); }
          input.readMessage(startTime);
          break;
        }
        case 18: {
          if (endTime == null) { endTime = new Span(); }
          input.readMessage(endTime);
          break;
        }
        case 24: { mode = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
