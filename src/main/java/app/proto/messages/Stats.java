package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Strings and counters are always written, and detail only when set. total uses the UInt32 calls, while
 * the other counters use the SInt32 calls. Each field's size, write and read calls must come from the
 * same set.
 */
public final class Stats extends ExtendableMessageNano<Stats> {
  public String title;
  public String subtitle;
  public int total;
  public int minor;
  public int major;
  public int severe;
  public int fatal;
  public Metric.MetricList detail;

  public Stats() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each line mirrors the matching write in writeTo. Change both together or cachedSize will not
    // match the bytes.
    size += CodedOutputByteBufferNano.computeStringSize(1, title);
    size += CodedOutputByteBufferNano.computeStringSize(2, subtitle);
    size += CodedOutputByteBufferNano.computeUInt32Size(3, total);
    size += CodedOutputByteBufferNano.computeSInt32Size(4, minor);
    size += CodedOutputByteBufferNano.computeSInt32Size(5, major);
    size += CodedOutputByteBufferNano.computeSInt32Size(6, severe);
    size += CodedOutputByteBufferNano.computeSInt32Size(7, fatal);
    if (detail != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(8, detail);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, title);
    output.writeString(2, subtitle);
    output.writeUInt32(3, total);
    output.writeSInt32(4, minor);
    output.writeSInt32(5, major);
    output.writeSInt32(6, severe);
    output.writeSInt32(7, fatal);
    if (detail != null) {
      output.writeMessage(8, detail);
    }
    super.writeTo(output);
  }

  public Stats reset() {
    // Strings start empty rather than null because they are always written.
    title = "";
    subtitle = "";
    total = 0;
    minor = 0;
    major = 0;
    severe = 0;
    fatal = 0;
    detail = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Stats readFrom(CodedInputByteBufferNano input) throws IOException {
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
        // 10 and 18 are strings in fields 1 and 2. 24 to 56 are varints in fields 3 to 7 (field
        // times 8). 66 is field 8 length-delimited.
        case 10: {
          title = input.readString();
          break;
        }
        case 18: {
          subtitle = input.readString();
          break;
        }
        case 24: {
          total = input.readUInt32();
          break;
        }
        case 32: {
          minor = input.readSInt32();
          break;
        }
        case 40: {
          major = input.readSInt32();
          break;
        }
        case 48: {
          severe = input.readSInt32();
          break;
        }
        case 56: {
          fatal = input.readSInt32();
          break;
        }
        case 66: {
          // Repeated field 8 data merges into one MetricList, so its items append.
          if (detail == null) {
            detail = new Metric.MetricList();
          }
          input.readMessage(detail);
          break;
        }
      }
    }
  }

  /**
   * Follows the same split as Stats: rank uses the UInt32 calls, and the other counters use the SInt32
   * calls.
   */
  public static final class Metric extends ExtendableMessageNano<Metric> {
    private static volatile Metric[] cache;
    public String name;
    public int rank;
    public int weight;
    public int size;
    public int depth;
    public int limit;

    /**
     * Returns one shared zero-length array, created lazily under the lock.
     */
    public static Metric[] emptyArray() {
      if (cache == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cache == null) {
            cache = new Metric[0];
          }
        }
      }
      return cache;
    }

    public Metric() {
      reset();
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.computeStringSize(1, name);
      size += CodedOutputByteBufferNano.computeUInt32Size(2, rank);
      size += CodedOutputByteBufferNano.computeSInt32Size(3, weight);
      // this.size is required here because the local size shadows the field. Plain size would pass
      // the running total instead.
      size += CodedOutputByteBufferNano.computeSInt32Size(4, this.size);
      size += CodedOutputByteBufferNano.computeSInt32Size(5, depth);
      size += CodedOutputByteBufferNano.computeSInt32Size(6, limit);
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      return readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      output.writeString(1, name);
      output.writeUInt32(2, rank);
      output.writeSInt32(3, weight);
      // This method has no local named size, so this refers to the field.
      output.writeSInt32(4, size);
      output.writeSInt32(5, depth);
      output.writeSInt32(6, limit);
      super.writeTo(output);
    }

    public Metric reset() {
      name = "";
      rank = 0;
      weight = 0;
      size = 0;
      depth = 0;
      limit = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    public Metric readFrom(CodedInputByteBufferNano input) throws IOException {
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
          case 10: {
            name = input.readString();
            break;
          }
          case 16: {
            rank = input.readUInt32();
            break;
          }
          case 24: {
            weight = input.readSInt32();
            break;
          }
          case 32: {
            // Assigns the field, since this method has no local named size.
            size = input.readSInt32();
            break;
          }
          case 40: {
            depth = input.readSInt32();
            break;
          }
          case 48: {
            limit = input.readSInt32();
            break;
          }
        }
      }
    }

    /**
     * items starts as the shared empty array. Null elements are skipped when sizing and writing.
     */
    public static final class MetricList extends ExtendableMessageNano<MetricList> {
      public Metric[] items;

      public MetricList() {
        reset();
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
          for (int i = 0; i < items.length; i++) {
            Metric element = items[i];
            if (element != null) {
              size += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
          }
        }
        return size;
      }

      @Override
      public MessageNano mergeFrom(CodedInputByteBufferNano input)
          throws IOException {
        return readFrom(input);
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (items != null && items.length > 0) {
          for (int i = 0; i < items.length; i++) {
            Metric element = items[i];
            if (element != null) {
              output.writeMessage(1, element);
            }
          }
        }
        super.writeTo(output);
      }

      public MetricList reset() {
        items = Metric.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
      }

      public MetricList readFrom(CodedInputByteBufferNano input) throws IOException {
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
            case 10: {
              // Appends the whole run of consecutive elements to the existing array.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
              int oldLength = items == null ? 0 : items.length;
              // Example: 1 existing item and a run of 4 give a 5-element array, with slots 1 to 4
              // filled.
              Metric[] newArray = new Metric[arrayLength + oldLength];
              if (oldLength != 0) {
                System.arraycopy(items, 0, newArray, 0, oldLength);
              }
              // The run length counts the element whose tag was just read, so there is at least
              // one new slot. The loop consumes the tag between elements.
              for (; oldLength < newArray.length - 1; ++oldLength) {
                newArray[oldLength] = new Metric();
                input.readMessage(newArray[oldLength]);
                input.readTag();
              }
              // The last element is read without a following readTag, which leaves the next tag
              // for the outer loop.
              newArray[oldLength] = new Metric();
              input.readMessage(newArray[oldLength]);
              items = newArray;
              break;
            }
          }
        }
      }
    }
  }
}
