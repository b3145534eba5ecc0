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
public final class Span extends ExtendableMessageNano<Span> {

  private static volatile Span[] _emptyArray;

  public static Span[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Span[0]; }
      }
    }
    return _emptyArray;
  }

  public int hour;
  public int minute;
  /** hour and minute under the names the time-range pages write and read: see {@link #join()}. */
  public int start;
  public int end;
  public int second;

  private int joinedStart;
  private int joinedEnd;

  public Span() {
    clear();
  }

  public Span clear() {
    hour = 0;
    minute = 0;
    start = 0;
    end = 0;
    second = 0;
    joinedStart = 0;
    joinedEnd = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  /** One time under two names: the pair a caller set fills the other before the message is sized or written. */
  private void join() {
    if (start != joinedStart || end != joinedEnd) {
      hour = start;
      minute = end;
    } else {
      start = hour;
      end = minute;
    }
    joinedStart = start;
    joinedEnd = end;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    join();
    if (hour != 0) { output.writeUInt32(1, hour); }
    if (minute != 0) { output.writeUInt32(2, minute); }
    if (start != 0) { output.writeUInt32(3, start); }
    if (end != 0) { output.writeUInt32(4, end); }
    if (second != 0) { output.writeUInt32(5, second); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    join();
    int size = super.computeSerializedSize();
    if (hour != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, hour); }
    if (minute != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, minute); }
    if (start != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, start); }
    if (end != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, end); }
    if (second != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, second); }
    return size;
  }

  @Override
  public Span mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          joinedStart = start;
          joinedEnd = end;
          return this;
        case 8: { hour = input.readUInt32(); break; }
        case 16: { minute = input.readUInt32(); break; }
        case 24: { start = input.readUInt32(); break; }
        case 32: { end = input.readUInt32(); break; }
        case 40: { second = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
