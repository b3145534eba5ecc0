/*
 * Defines a message with a single string in field 1, and a nested list message that holds Label3
 * entries as repeated field 1. LabelList grows its items array with each run of entries it parses
 * and skips null slots when sizing and writing. emptyArray hands out one shared zero-length array,
 * which LabelList.reset uses as the starting value of items.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Label3 extends ExtendableMessageNano<Label3> {
  /**
   * Shared zero-length array, built on first use under the library lock. volatile ensures a thread
   * that sees it non-null also sees it fully built.
   */
  private static volatile Label3[] cache;
  public String label;

  @Override
  protected int computeSerializedSize() {
    // No empty check here, so an empty label still costs 2 bytes: one tag byte and a zero length.
    return super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.label);
  }


  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, this.label);
    super.writeTo(output);
  }

  public static Label3[] emptyArray() {
    if (cache == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (cache == null) {
          cache = new Label3[0];
        }
      }
    }
    return cache;
  }

  public Label3() {
    reset();
  }

  public Label3 reset() {
    this.label = "";
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }

  public Label3 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      if (tag == 0) {
        return this;
      }
      // Tag 10 is field 1 length-delimited. A repeated field 1 overwrites, so the last label read
      // wins.
      if (tag == 10) {
        this.label = input.readString();
      } else if (!storeUnknownField(input, tag)) {
        return this;
      }
    }
  }

  public static final class LabelList extends ExtendableMessageNano<LabelList> {
    public Label3[] items;

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Null slots are skipped here and in writeTo alike, so the size matches the bytes written.
      if (this.items != null && this.items.length > 0) {
        for (int i = 0; i < this.items.length; i++) {
          Label3 element = this.items[i];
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
          Label3 element = this.items[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    public LabelList() {
      reset();
    }

    public LabelList reset() {
      this.items = Label3.emptyArray();
      this.unknownFieldData = null;
      this.cachedSize = -1;
      return this;
    }

    public LabelList mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        if (tag == 0) {
          return this;
        }
        if (tag == 10) {
          // Append the run of consecutive repeated entries to the existing items.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          Label3[] oldItems = this.items;
          // i starts at the number of entries already held, so parsed entries land after them. Two
          // held plus a run of three gives an array of five, filled at indices 2, 3 and 4.
          int i = oldItems == null ? 0 : oldItems.length;
          Label3[] newArray = new Label3[(i + arrayLength)];
          if (i != 0) {
            System.arraycopy(oldItems, 0, newArray, 0, i);
          }
          // After each entry but the last, readTag consumes the next tag 10 that
          // getRepeatedFieldArrayLength counted. The tag after the final entry is left for the
          // outer loop, because it may belong to another field.
          while (i < newArray.length - 1) {
            newArray[i] = new Label3();
            input.readMessage(newArray[i]);
            input.readTag();
            i++;
          }
          newArray[i] = new Label3();
          input.readMessage(newArray[i]);
          this.items = newArray;
        } else if (!storeUnknownField(input, tag)) {
          return this;
        }
      }
    }
  }
}
