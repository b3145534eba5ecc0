package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Message with scalar fields 1 to 6 and repeated Entry field 7. The scalars are written even at
 * their defaults, so a reader always receives all six.
 */
public final class Metric extends com.google.protobuf.nano.ExtendableMessageNano<Metric> {

  public int kind;
  public long timestamp;
  public int level;
  public int count;
  public int duration;
  public int status;
  public Entry[] entries;

  public Metric() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.y(1, kind);
    size += CodedOutputByteBufferNano.A(2, timestamp);
    size += CodedOutputByteBufferNano.l(3, level);
    size += CodedOutputByteBufferNano.y(4, count);
    size += CodedOutputByteBufferNano.y(5, duration);
    size += CodedOutputByteBufferNano.y(6, status);
    // Null slots in entries are skipped here and in writeTo alike, so the computed size matches
    // the bytes written.
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        Entry element = entries[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.n(7, element);
        }
      }
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws IOException {
    return readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
    output.p0(1, kind);
    output.r0(2, timestamp);
    output.W(3, level);
    output.p0(4, count);
    output.p0(5, duration);
    output.p0(6, status);
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        Entry element = entries[i];
        if (element != null) {
          output.Y(7, element);
        }
      }
    }
    // Unknown fields kept from parsing are written after all known fields.
    super.writeTo(output);
  }

  public Metric reset() {
    kind = 0;
    timestamp = 0L;
    // level defaults to 1, not 0, and readFields only accepts 1 to 7, so 0 is never taken from the
    // wire.
    level = 1;
    count = 0;
    duration = 0;
    status = 0;
    entries = Entry.emptyArray();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Metric readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          kind = input.B();
          break;
        }
        // Tag 16 is field 2 as a varint: (2 << 3) | 0.
        case 16: {
          timestamp = input.C();
          break;
        }
        case 24: {
          int value = input.p();
          // Values outside 1 to 7 are dropped and level keeps its previous value.
          switch (value) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              level = value;
              break;
          }
          break;
        }
        case 32: {
          count = input.B();
          break;
        }
        case 40: {
          duration = input.B();
          break;
        }
        case 48: {
          status = input.B();
          break;
        }
        // Tag 58 is field 7, length-delimited: (7 << 3) | 2.
        case 58: {
          int arrayLength = com.google.protobuf.nano.WireFormatNano.a(input, 58);
          int i = entries == null ? 0 : entries.length;
          int newSize = i + arrayLength;
          Entry[] newArray = new Entry[newSize];
          // Entries already held are copied first, so merging appends to the array rather than
          // replacing it.
          if (i != 0) {
            System.arraycopy(entries, 0, newArray, 0, i);
          }
          for (; i < newSize - 1; i++) {
            newArray[i] = new Entry();
            input.readMessage(newArray[i]);
            input.A();
          }
          // The last element is read outside the loop, so the call that follows each element runs
          // only between elements.
          newArray[i] = new Entry();
          input.readMessage(newArray[i]);
          entries = newArray;
          break;
        }
      }
    }
  }
}
