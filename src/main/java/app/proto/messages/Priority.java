package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Has two int fields. kind is written even when zero, and count is written only when nonzero.
 */
public final class Priority extends ExtendableMessageNano<Priority> {
  /**
   * Every caller of emptyArray gets this shared zero-length array. volatile plus the second null
   * check inside the lock lets all threads see the one instance.
   */
  private static volatile Priority[] cache;
  public int kind;
  public int count;

  public static Priority[] emptyArray() {
    if (cache == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (cache == null) {
          cache = new Priority[0];
        }
      }
    }
    return cache;
  }

  public Priority() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Must stay in step with writeTo: kind is counted even at zero, count only when nonzero.
    size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
    if (count != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, count);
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
    output.writeInt32(1, kind);
    if (count != 0) {
      output.writeUInt32(2, count);
    }
    super.writeTo(output);
  }

  public Priority reset() {
    kind = 0;
    count = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Priority readFrom(CodedInputByteBufferNano input) throws IOException {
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
          // A value outside 0 to 3 leaves kind at its previous value rather than resetting it to
          // 0.
          int value = input.readInt32();
          // Values outside the known range are ignored.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
              this.kind = value;
              break;
          }
          break;
        }
        case 16: {
          count = input.readUInt32();
          break;
        }
      }
    }
  }

  /**
   * After reset, items is the shared empty array, not null. Null elements are skipped when sizing
   * and writing.
   */
  public static final class PriorityList extends ExtendableMessageNano<PriorityList> {
    public Priority[] items;

    public PriorityList() {
      reset();
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          Priority element = items[i];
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
          Priority element = items[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    public PriorityList reset() {
      items = emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    public PriorityList readFrom(CodedInputByteBufferNano input) throws IOException {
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
            // Example: 2 existing items and a run of 3 give a 5-element array, with slots 2 to 4
            // filled.
            Priority[] newArray = new Priority[arrayLength + oldLength];
            if (oldLength != 0) {
              System.arraycopy(items, 0, newArray, 0, oldLength);
            }
            // getRepeatedFieldArrayLength counts the element whose tag was just read, so there is
            // always at least one new slot. Between elements the loop consumes the repeated tag.
            for (; oldLength < newArray.length - 1; ++oldLength) {
              newArray[oldLength] = new Priority();
              input.readMessage(newArray[oldLength]);
              input.readTag();
            }
            // The last element is read without a following readTag, which leaves the next tag for
            // the outer loop.
            newArray[oldLength] = new Priority();
            input.readMessage(newArray[oldLength]);
            items = newArray;
            break;
          }
        }
      }
    }
  }
}
