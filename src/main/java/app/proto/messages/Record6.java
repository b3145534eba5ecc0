/*
 * Defines a message with an optional NamePair header (field 1), an unsigned priority (field 2) and
 * a text string (field 3), plus a nested RecordList that carries Record6 entries as repeated field
 * 1. Each Record6 field is left off the wire when it holds its default: null header, priority 0 or
 * empty text. computeSerializedSize and writeTo apply the same tests, so the computed size and the
 * written bytes agree. RecordList appends each parsed run of entries to its array and skips null
 * slots when writing.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Record6 extends ExtendableMessageNano<Record6> {
  private static volatile Record6[] cache;
  /**
   * Null means absent. Parsing creates the object the first time field 1 is seen and merges later
   * copies into it.
   */
  public NamePair header;
  /**
   * Read as uint32 into a Java int, so wire values above 2147483647 appear here as negative. Any
   * nonzero value, negative included, is written.
   */
  public int priority;
  public String text;

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.header != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.header);
    }
    if (this.priority != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, this.priority);
    }
    // text must not be null, because equals is called on it here and in writeTo. The early return
    // adds the same string size the other branches would.
    if (!this.text.equals("")) {
      return size + CodedOutputByteBufferNano.computeStringSize(3, this.text);
    }
    return size;
  }


  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.header != null) {
      output.writeMessage(1, this.header);
    }
    if (this.priority != 0) {
      output.writeUInt32(2, this.priority);
    }
    if (!this.text.equals("")) {
      output.writeString(3, this.text);
    }
    super.writeTo(output);
  }

  public static Record6[] emptyArray() {
    if (cache == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (cache == null) {
          cache = new Record6[0];
        }
      }
    }
    return cache;
  }

  public Record6() {
    reset();
  }

  public Record6 reset() {
    this.header = null;
    this.priority = 0;
    this.text = "";
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }

  public Record6 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      if (tag == 0) {
        return this;
      }
      if (tag == 10) {
        // A second field 1 on the wire merges into the header already read instead of replacing
        // it.
        if (this.header == null) {
          this.header = new NamePair();
        }
        input.readMessage(this.header);
      } else if (tag == 16) {
        this.priority = input.readUInt32();
      } else if (tag == 26) {
        this.text = input.readString();
      } else if (!storeUnknownField(input, tag)) {
        return this;
      }
    }
  }

  public static final class RecordList extends ExtendableMessageNano<RecordList> {
    public Record6[] items;

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Null slots in items are skipped here and in writeTo, so the size and the output stay in
      // step.
      if (this.items != null && this.items.length > 0) {
        for (int i = 0; i < this.items.length; i++) {
          Record6 element = this.items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }


    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (this.items != null && this.items.length > 0) {
        for (int i = 0; i < this.items.length; i++) {
          Record6 element = this.items[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    public RecordList() {
      reset();
    }

    public RecordList reset() {
      this.items = Record6.emptyArray();
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public RecordList mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag == 10) {
          // Append the run of consecutive repeated entries to the existing items.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          Record6[] oldItems = this.items;
          // Example: with 1 entry held and a run of 2, the array grows to 3 and the new entries go
          // to indices 1 and 2.
          int i = oldItems == null ? 0 : oldItems.length;
          Record6[] newArray = new Record6[(i + arrayLength)];
          if (i != 0) {
            System.arraycopy(oldItems, 0, newArray, 0, i);
          }
          // After each entry but the last, readTag consumes the next counted tag 10. The tag that
          // follows the final entry is left for the outer loop to read.
          while (i < newArray.length - 1) {
            newArray[i] = new Record6();
            input.readMessage(newArray[i]);
            input.readTag();
            i++;
          }
          newArray[i] = new Record6();
          input.readMessage(newArray[i]);
          this.items = newArray;
        } else if (!storeUnknownField(input, tag)) {
          return this;
        }
      }
    }
  }
}
