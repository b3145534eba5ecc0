/*
 * Encodes six scalar fields followed by any number of WatchFaceTemplate messages in field 7.
 * readFields appends field 7 records to the existing entries array instead of replacing it, and
 * accepts only the values 1 to 7 for field 3. computeSerializedSize and writeTo both skip null
 * array elements, so the counted size stays equal to the bytes written.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Message with scalar fields 1 to 6 and repeated WatchFaceTemplate field 7. The scalars are
 * written even at their defaults, so a reader always receives all six.
 */
public final class Metric extends com.google.protobuf.nano.ExtendableMessageNano<Metric> {

  public int kind;
  public long timestamp;
  public int level;
  public int count;
  public int duration;
  public int status;
  public WatchFaceTemplate[] entries;

  public Metric() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeUInt32Size(1, kind);
    size += CodedOutputByteBufferNano.computeUInt64Size(2, timestamp);
    size += CodedOutputByteBufferNano.computeInt32Size(3, level);
    size += CodedOutputByteBufferNano.computeUInt32Size(4, count);
    size += CodedOutputByteBufferNano.computeUInt32Size(5, duration);
    size += CodedOutputByteBufferNano.computeUInt32Size(6, status);
    // Each non-null element costs its own tag, length and body, since message fields have no
    // packed form.
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        WatchFaceTemplate element = entries[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(7, element);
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
    output.writeUInt32(1, kind);
    output.writeUInt64(2, timestamp);
    output.writeInt32(3, level);
    output.writeUInt32(4, count);
    output.writeUInt32(5, duration);
    output.writeUInt32(6, status);
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        WatchFaceTemplate element = entries[i];
        if (element != null) {
          output.writeMessage(7, element);
        }
      }
    }
    super.writeTo(output);
  }

  public Metric reset() {
    kind = 0;
    timestamp = 0L;
    // level starts at 1, so a reader that starts from reset gets 1 back whenever the value written
    // falls outside 1 to 7.
    level = 1;
    count = 0;
    duration = 0;
    status = 0;
    entries = WatchFaceTemplate.emptyArray();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Metric readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
      int tag = input.readTag();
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
          kind = input.readUInt32();
          break;
        }
        case 16: {
          timestamp = input.readUInt64();
          break;
        }
        case 24: {
          int value = input.readInt32();
          // Values outside 1 to 7 are ignored, leaving level at its previous value rather than
          // storing them as unknown data.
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
          count = input.readUInt32();
          break;
        }
        case 40: {
          duration = input.readUInt32();
          break;
        }
        case 48: {
          status = input.readUInt32();
          break;
        }
        case 58: {
          // Counts how many field 7 records follow one another from here, so the array grows once
          // per run instead of once per record.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
          // entries is normally the empty array from reset, but the field is public and a null
          // here counts as zero existing entries.
          int i = entries == null ? 0 : entries.length;
          int newSize = i + arrayLength;
          WatchFaceTemplate[] newArray = new WatchFaceTemplate[newSize];
          if (i != 0) {
            System.arraycopy(entries, 0, newArray, 0, i);
          }
          // Each record except the last is followed by readTag, which consumes the next field 7
          // tag; the last is read after the loop so the tag after the run is left for the outer
          // switch. For 2 existing entries and a run of 3, newSize is 5, the loop fills indices 2
          // and 3, and index 4 is filled below.
          for (; i < newSize - 1; i++) {
            newArray[i] = new WatchFaceTemplate();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new WatchFaceTemplate();
          input.readMessage(newArray[i]);
          entries = newArray;
          break;
        }
      }
    }
  }
}
