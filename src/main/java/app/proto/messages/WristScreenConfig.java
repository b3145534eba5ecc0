/*
 * Holds a wake state and start and end Span messages and converts them to and from the protobuf
 * wire format through the javanano base class. writeTo and computeSerializedSize skip the same
 * defaults, zero wakeState and null spans, so the computed size matches the bytes written. Unknown
 * fields read by mergeFrom are written back by the superclass.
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
public final class WristScreenConfig extends ExtendableMessageNano<WristScreenConfig> {

  /**
   * Made once and shared; volatile lets readers outside the lock see the array that was set inside
   * it.
   */
  private static volatile WristScreenConfig[] _emptyArray;

  public static WristScreenConfig[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new WristScreenConfig[0]; }
      }
    }
    return _emptyArray;
  }

  public int wakeState;
  public Span startSpan;
  public Span endSpan;

  public WristScreenConfig() {
    clear();
  }

  public WristScreenConfig clear() {
    wakeState = 0;
    startSpan = null;
    endSpan = null;
    unknownFieldData = null;
    // -1 marks the size as not computed, so the next size query computes it again.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (wakeState != 0) { output.writeUInt32(1, wakeState); }
    if (startSpan != null) { output.writeMessage(2, startSpan); }
    if (endSpan != null) { output.writeMessage(3, endSpan); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (wakeState != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, wakeState); }
    if (startSpan != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, startSpan); }
    if (endSpan != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, endSpan); }
    return size;
  }

  @Override
  public WristScreenConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // A tag is the field number times eight plus the wire type: 8 is field 1 as a varint, 18 and
      // 26 are fields 2 and 3 as embedded messages, and 0 is end of input.
      switch (tag) {
        case 0:
          return this;
        case 8: { wakeState = input.readUInt32(); break; }
        case 18: {
          // An existing span is merged into rather than replaced, so repeated field 2 data
          // combines.
          if (startSpan == null) { startSpan = new Span(); }
          input.readMessage(startSpan);
          break;
        }
        case 26: {
          if (endSpan == null) { endSpan = new Span(); }
          input.readMessage(endSpan);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
