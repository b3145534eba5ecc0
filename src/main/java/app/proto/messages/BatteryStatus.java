/*
 * Wraps a battery level in a nested Level message that holds one unsigned value, so the outer
 * message can say whether a level is present at all. Level writes its value only when it is
 * non-zero, and the outer type writes level only when it is non-null.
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
public final class BatteryStatus extends ExtendableMessageNano<BatteryStatus> {

  private static volatile BatteryStatus[] _emptyArray;

  /**
   * Lazily creates one shared zero-length array; the volatile read avoids taking the lock after
   * the first call.
   */
  public static BatteryStatus[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new BatteryStatus[0]; }
      }
    }
    return _emptyArray;
  }

  public static final class Level extends ExtendableMessageNano<Level> {

    private static volatile Level[] _emptyArray;

    public static Level[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Level[0]; }
        }
      }
      return _emptyArray;
    }

    public int value;

    public Level() {
      clear();
    }

    public Level clear() {
      value = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Zero is dropped, which leaves Level's own encoding empty.
      if (value != 0) { output.writeUInt32(1, value); }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (value != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, value); }
      return size;
    }

    @Override
    public Level mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // A repeated tag 8 overwrites, so the last value on the wire wins.
          case 8: { value = input.readUInt32(); break; }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  /**
   * Null means no level is sent. A non-null Level with value 0 is still written as tag 10 and a
   * zero length, 2 bytes in all, so the receiver gets a present level of 0 instead of none.
   */
  public BatteryStatus.Level level;

  public BatteryStatus() {
    clear();
  }

  public BatteryStatus clear() {
    level = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (level != null) { output.writeMessage(1, level); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (level != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, level); }
    return size;
  }

  @Override
  public BatteryStatus mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          // An existing Level is reused, so a second occurrence of field 1 merges into the first
          // rather than replacing it; for the single scalar inside, that leaves the later value.
          if (level == null) { level = new BatteryStatus.Level(); }
          input.readMessage(level);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
