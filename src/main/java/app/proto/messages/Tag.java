/*
 * Holds a key/value pair of strings as a protobuf nano message, and nests TagList, a message whose
 * field 1 repeats Tag. emptyArray hands out one shared zero-length Tag array, which TagList uses
 * as its default so that items starts non-null. TagList.readFrom grows items by copying it into a
 * larger array each time it meets a run of field 1 entries, so entries read across several runs
 * keep their order.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Tag extends ExtendableMessageNano<Tag> {
  public String key;
  public String value;

  public Tag() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeStringSize(1, key);
    size += CodedOutputByteBufferNano.computeStringSize(2, value);
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, key);
    output.writeString(2, value);
    super.writeTo(output);
  }

  public Tag initDefaults() {
    key = "";
    value = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Tag readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10:
          {
            // Tag 10 is field 1, length-delimited, and each occurrence replaces the previous
            // string.
            key = input.readString();
            break;
          }
        case 18:
          {
            value = input.readString();
            break;
          }
        default:
          {
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }

  /**
   * Shared by every caller, since a zero-length array holds nothing to change. volatile makes the
   * array written inside the lock visible to threads that read it in the first, unlocked check.
   */
  private static volatile Tag[] cache;
  public static Tag[] emptyArray() {
    // Lazily initializes the empty array
    if (cache == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (cache == null) {
          cache = new Tag[0];
        }
      }
    }
    return cache;
  }

  public static final class TagList extends ExtendableMessageNano<TagList> {
    /**
     * Defaults to the shared empty array. Null entries are allowed and are skipped on write.
     */
    public Tag[] items;

    public TagList() {
      initDefaults();
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Null entries are skipped in both computeSerializedSize and writeTo, so fewer elements than items.length may be
      // written.
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          Tag element = items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          Tag element = items[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    public TagList initDefaults() {
      items = Tag.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    public TagList readFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10:
            {
              // getRepeatedFieldArrayLength counts how many consecutive field 1 tags follow,
              // starting with the one already read, then rewinds the input to where it was, so the
              // loop below can read them all.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
              int i = this.items == null ? 0 : this.items.length;
              Tag[] newArray = new Tag[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.items, 0, newArray, 0, i);
              }
              // Every element but the last is followed by its own field 1 tag, consumed here so
              // the next readMessage starts at a length. With 2 existing items and 3 in the run,
              // indexes 2 and 3 go through the loop and index 4 is read after it.
              for (; i < newArray.length - 1; i++) {
                newArray[i] = new Tag();
                input.readMessage(newArray[i]);
                input.readTag();
              }
              // Last one without readTag.
              newArray[i] = new Tag();
              input.readMessage(newArray[i]);
              // The old array is left unchanged, and items now points to the larger copy.
              this.items = newArray;
              break;
            }
          default:
            {
              if (storeUnknownField(input, tag)) {
                  break;
              }
              return this;
            }
        }
      }
    }
  }
}
