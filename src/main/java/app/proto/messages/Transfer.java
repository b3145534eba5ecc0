/*
 * Describes a transfer as a mode and a type number plus two optional nested messages: Schedule,
 * with a start and end Span, and Detail, with two Spans and its own mode. All three classes follow
 * the same cycle. clear sets defaults, computeSerializedSize and writeTo emit non-default fields
 * in field-number order, and mergeFrom walks tags until the input ends. Nested messages are
 * written with a length prefix, so each nested size must match the bytes that nested writeTo
 * produces.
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
public final class Transfer extends ExtendableMessageNano<Transfer> {

  /**
   * Shared, lazily built zero-length array. Each nested class keeps its own, and all are guarded
   * by the same library lock.
   */
  private static volatile Transfer[] _emptyArray;

  public static Transfer[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Transfer[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Detail is carried in field 4 of Transfer. Its mode is its own field 3 and is separate from the
   * outer mode.
   */
  public static final class Detail extends ExtendableMessageNano<Detail> {

    private static volatile Detail[] _emptyArray;

    public static Detail[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Detail[0]; }
        }
      }
      return _emptyArray;
    }

    public Span primary;
    public Span secondary;
    public int mode;

    public Detail() {
      clear();
    }

    public Detail clear() {
      primary = null;
      secondary = null;
      mode = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (primary != null) { output.writeMessage(1, primary); }
      if (secondary != null) { output.writeMessage(2, secondary); }
      // mode is written as a uint32 and only when non-zero. A Detail with mode 0 and no spans
      // therefore has no bytes of its own and is framed by the outer tag and a length of 0.
      if (mode != 0) { output.writeUInt32(3, mode); }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (primary != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, primary); }
      if (secondary != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, secondary); }
      if (mode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, mode); }
      return size;
    }

    @Override
    public Detail mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // A second field 1 on the wire is merged into the existing primary Span rather than
            // replacing it. The same holds for secondary and for every nested field below.
            if (primary == null) { primary = new Span(); }
            input.readMessage(primary);
            break;
          }
          case 18: {
            if (secondary == null) { secondary = new Span(); }
            input.readMessage(secondary);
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

  /**
   * Schedule sits in field 2 of Transfer and holds only two Spans, so it has no scalar fields to
   * guard.
   */
  public static final class Schedule extends ExtendableMessageNano<Schedule> {

    private static volatile Schedule[] _emptyArray;

    public static Schedule[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Schedule[0]; }
        }
      }
      return _emptyArray;
    }

    public Span startSpan;
    public Span endSpan;

    public Schedule() {
      clear();
    }

    public Schedule clear() {
      startSpan = null;
      endSpan = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (startSpan != null) { output.writeMessage(1, startSpan); }
      if (endSpan != null) { output.writeMessage(2, endSpan); }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (startSpan != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, startSpan); }
      if (endSpan != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, endSpan); }
      return size;
    }

    @Override
    public Schedule mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (startSpan == null) { startSpan = new Span(); }
            input.readMessage(startSpan);
            break;
          }
          case 18: {
            if (endSpan == null) { endSpan = new Span(); }
            input.readMessage(endSpan);
            break;
          }
          default:
            // When storeUnknownField reports false, parsing stops and the fields read so far are
            // kept.
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public int mode;
  public Transfer.Schedule schedule;
  public int type;
  public Transfer.Detail detail;

  public Transfer() {
    clear();
  }

  public Transfer clear() {
    mode = 0;
    // Nested messages reset to null, not to empty instances, so clear drops any Schedule or Detail
    // and writeTo then omits fields 2 and 4.
    schedule = null;
    type = 0;
    detail = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (mode != 0) { output.writeUInt32(1, mode); }
    // Field 2 is written as its tag, then a length prefix taken from schedule's size, then
    // schedule's own fields.
    if (schedule != null) { output.writeMessage(2, schedule); }
    if (type != 0) { output.writeUInt32(3, type); }
    if (detail != null) { output.writeMessage(4, detail); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (mode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, mode); }
    if (schedule != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, schedule); }
    if (type != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, type); }
    if (detail != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, detail); }
    return size;
  }

  @Override
  public Transfer mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint, tags 18 and 34 are fields 2 and 4 length-delimited, and
        // tag 24 is field 3 as a varint.
        case 8: { mode = input.readUInt32(); break; }
        case 18: {
          if (schedule == null) { schedule = new Transfer.Schedule(); }
          input.readMessage(schedule);
          break;
        }
        case 24: { type = input.readUInt32(); break; }
        case 34: {
          if (detail == null) { detail = new Transfer.Detail(); }
          input.readMessage(detail);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
